/*
 * Boxed Integer cache for -2000 to 1999. For example, 5 reads cache[2005], and values outside the
 * range fall back to Integer.valueOf.
 */
package com.selnorex.engine;

final class SmallIntCache
{

   private static final Integer[] cache;

   public static Integer valueOf(int i)
   {
      if (i < -2000 || i > 1999)
         return Integer.valueOf(i);
      else
         return cache[i + 2000];
   }

   static
   {
      cache = new Integer[4000];
      for (int i = 0; i < cache.length; i++)
         cache[i] = Integer.valueOf(i - 2000);
   }
}
