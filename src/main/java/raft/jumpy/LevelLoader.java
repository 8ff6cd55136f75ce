/*
 * Locates level resources under /levels/NNN/, where NNN is a number padded to three digits, and
 * reads them. Serialized scene objects go to Loader.loadObject, index tables are read as
 * big-endian shorts, and loadLevel hands the directory to LevelParser. getLevelList loads the
 * shared level table once from levels.list and renumbers its entries on every call, and indexOf
 * searches that table.
 */
package raft.jumpy;

import com.selnorex.engine.Loader;
import com.selnorex.engine.SceneObject;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Properties;

public final class LevelLoader {
	static LevelInfo[] levels;

	/**
	 * The pack index is padded the same way and put into the file name, so level 5, pack 2 reads
	 * /levels/005/tiles_002.ser.
	 */
	public static SceneObject loadTiles(int levelId, int packIndex) {
		String packId = padLevelId(packIndex), levelPath = padLevelId(levelId);
		InputStream in = ResourceLoader.open("/levels" + "/" + levelPath + "/" + "tiles" + "_" + packId + ".ser");
		return Loader.loadObject(in);
	}
	
	public static Level loadLevel(int levelId) throws IOException {
		final String levelPath = "/levels" + "/" + padLevelId(levelId);
		return new LevelParser(levelPath, levelId).level;
	}
	
	public static synchronized LevelInfo[] getLevelList() throws IOException {
		// The table is loaded lazily under the class lock. Properties iterates in no fixed order,
		// so the array is sorted with LevelInfoComparator before use. Each key must parse as an
		// int id, or parseInt throws.
		if (levels == null) {
			Properties p = new Properties();			
			InputStream in = ResourceLoader.open("/levels/levels.list");
			try {
				p.load(in);
			} finally {
				in.close();
			}
			levels = new LevelInfo[p.size()];
			
			int index = 0;
			for (Map.Entry e: p.entrySet()) {
				levels[index] = new LevelInfo(Integer.parseInt(e.getKey().toString()), e.getValue().toString());
				index++;
			}
			
			Arrays.sort(levels, new LevelInfoComparator());
		}
		
		// index is rewritten on every call to match each entry's position in the sorted array.
		int next = 0; 
		for (LevelInfo info : levels) {
			info.index = next++;
		}
		
		return levels;
	}
	
	private static short[] readShortArray(String path) throws IOException {
		InputStream in = ResourceLoader.open(path);			
		try {
			DataInputStream rdr = new DataInputStream(in);
			// Format: a signed 16-bit count followed by that many shorts, so at most 32767
			// entries. The stream is closed even when reading fails.
			final short[] arr = new short[rdr.readShort()];
			for (int i = 0; i < arr.length; i++) {
				arr[i] = rdr.readShort();
			}
			
			return arr;
		} finally {
			in.close();
		}
	}
	
	public static SceneObject loadStatic(int levelId) {		
		final String levelPath = "/levels" + "/" + padLevelId(levelId), fileName = "static.ser";
		final InputStream in = ResourceLoader.open(levelPath + "/" + fileName);
		return Loader.loadObject(in);
	}
	
	public static SceneObject loadItems(int levelId, int packIndex) {
		String packId = padLevelId(packIndex), levelPath = padLevelId(levelId);
		InputStream in = ResourceLoader.open("/levels" + "/" + levelPath + "/" + "items" + "_" + packId + ".ser");
		return Loader.loadObject(in);
	}	
	
	private static IndexPair readIndexPair(String path) throws IOException {
		InputStream in = ResourceLoader.open(path);			
		try {
			DataInputStream rdr = new DataInputStream(in);
			// Format: one count, then the first array, then the second array of the same length.
			final short[] first = new short[rdr.readShort()], second = new short[first.length];
			for (int i = 0; i < first.length; i++) {
				first[i] = rdr.readShort();
			}
			for (int i = 0; i < first.length; i++) {
				second[i] = rdr.readShort();
			}
			
			return new IndexPair(first, second);
		} finally {
			in.close();
		}
	}
	
	public static IndexPair loadStaticIndices(int levelId) throws IOException {
		String levelPath = padLevelId(levelId);
		return readIndexPair("/levels" + "/" + levelPath + "/" + "static_tile_indices.ser");
	}
	
	public static IndexPair loadItemIndices(int levelId, int packIndex) throws IOException {
		String packId = padLevelId(packIndex), levelPath = padLevelId(levelId);
		return readIndexPair("/levels" + "/" + levelPath + "/" + "item_indices" + "_" + packId + ".ser");
	}
	
	public static IndexPair loadTileIndices(int levelId, int packIndex) throws IOException {
		String packId = padLevelId(packIndex), levelPath = padLevelId(levelId);
		return readIndexPair("/levels" + "/" + levelPath + "/" + "tile_indices" + "_" + packId + ".ser");
	}

	public static short[] loadTileBatchIndices(int levelId) throws IOException {
		String levelPath = padLevelId(levelId);
		return readShortArray("/levels" + "/" + levelPath + "/" + "tile_batch_indices.ser");
	}
	
	public static short[] loadItemBatchIndices(int levelId) throws IOException {
		String levelPath = padLevelId(levelId);
		return readShortArray("/levels" + "/" + levelPath + "/" + "item_batch_indices.ser");
	}
	
	/** Position of the level with the given id in the sorted level list. */
	static int indexOf(int levelId) {
		// Needs getLevelList to have filled levels first, since before that the loop dereferences
		// null. An absent id throws NoSuchElementException.
		int index = 0;
		for (LevelInfo info : levels) {
			if (info.id == levelId) return index;
			index++;
		}
		
		throw new NoSuchElementException(String.valueOf(levelId));
	}
	
	private static String padLevelId(int levelId) {
		String padded = String.valueOf(levelId);
		// Left-pads with zeros to at least three characters: 7 becomes 007, 42 becomes 042, and
		// 1234 stays as it is.
		while (padded.length() < 3) {
			padded = "0" + padded;
		}
		
		return padded;
	}
}
