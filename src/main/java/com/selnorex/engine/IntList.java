/*
 * Growable list of primitive ints.
 */
package com.selnorex.engine;

public final class IntList
{

   private int[] data = new int[10];
   private int size = 0;

   public final int getSize()
   {
      return size;
   }

   public final void add(int value)
   {
      if (size >= data.length)
      {
         // Capacity doubles while size is at most 32768, then grows by 32768 each time; from the
         // initial 10 it goes 20, 40, 80.
         int[] newData = new int[size + Math.min(32768, size)];
         System.arraycopy(data, 0, newData, 0, size);
         data = newData;
      }
      data[size] = value;
      size++;
   }

   public final int get(int index)
   {
      if (index >= size)
         throw new ArrayIndexOutOfBoundsException(index);
      return data[index];
   }
}
