package com.selnorex.engine;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;

/**
 * Stand-in for the 3D engine's object loader (the engine itself is not part of this project). It
 * reads the stand-in's own mesh files, whatever their name ends with (.ser here): UTF-8 text in which
 * each line "o" is one object; other lines, such as # comments, are skipped. No geometry is kept, as
 * nothing is drawn.
 *
 * Both methods read the whole stream and close it.
 */
public final class Loader
{

   /** One object for the whole stream. */
   public static SceneObject loadObject(InputStream in)
   {
      try
      {
         count(in);
      }
      catch (IOException e)
      {
         throw new UncheckedIOException(e);
      }
      return new SceneObject(0);
   }

   /** One object for each "o" line of the stream; the scale is not kept. */
   public static SceneObject[] loadObjects(InputStream in, float scale) throws IOException
   {
      SceneObject[] objects = new SceneObject[count(in)];
      for (int i = 0; i < objects.length; i++)
         objects[i] = new SceneObject(0);
      return objects;
   }

   private static int count(InputStream in) throws IOException
   {
      int objects = 0;
      try (BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8)))
      {
         for (String line; (line = reader.readLine()) != null;)
            if (line.trim().equals("o"))
               objects++;
      }
      return objects;
   }
}
