package com.selnorex.engine;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the 3D engine's object loader (the engine itself is not part of this project). It
 * reads the stand-in's own mesh files, whatever their name ends with (.ser here):
 *
 * UTF-8 text, one entry a line, numbers separated by blanks. Blank lines and lines starting with #
 * are skipped. A line "o" starts a new object (a file without one holds one object). Any other line
 * is one triangle: nine numbers x1 y1 z1 x2 y2 z2 x3 y3 z3 (y grows downward).
 *
 * Both methods read the whole stream and close it.
 */
public final class af
{

   /** One object holding every triangle of the stream. */
   public static ak b(InputStream in)
   {
      try
      {
         return read(in, 1.0F, false).get(0);
      }
      catch (IOException e)
      {
         throw new UncheckedIOException(e);
      }
   }

   /** The objects of the stream, their coordinates multiplied by scale. */
   public static ak[] a(InputStream in, float scale) throws IOException
   {
      return read(in, scale, true).toArray(new ak[0]);
   }

   private static List<ak> read(InputStream in, float scale, boolean split) throws IOException
   {
      List<ak> objects = new ArrayList<>();
      if (!split)
         objects.add(new ak(0));
      try (BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8)))
      {
         for (String line; (line = reader.readLine()) != null;)
         {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#"))
               continue;
            if (line.equals("o"))
            {
               if (split)
                  objects.add(new ak(0));
               continue;
            }
            if (objects.isEmpty())
               objects.add(new ak(0));
            String[] n = line.split("\\s+");
            if (n.length != 9)
               throw new IOException("a triangle needs 9 numbers: " + line);
            av[] v = new av[3];
            for (int i = 0; i < 3; i++)
               v[i] = new av(Float.parseFloat(n[3 * i]) * scale, Float.parseFloat(n[3 * i + 1]) * scale,
                     Float.parseFloat(n[3 * i + 2]) * scale);
            objects.get(objects.size() - 1).a(v[0], v[1], v[2]);
         }
      }
      return objects;
   }
}
