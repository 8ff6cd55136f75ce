/*
 * Stores a level as a width by height grid of cells, each holding its own tile and item arrays; a
 * cell is created only when addTile or addItem first touches it. Float positions map to cells by
 * rounding, and the lookup methods search only that one cell. findHitEntity and findEntityAbove
 * choose between the nearest tile and the first matching interactive item, while findItemAt
 * matches items by height alone. The list methods rescan the whole grid, column by column, on
 * every call, and the add methods keep counts and type bitmasks of what was added.
 */
package raft.jumpy;

import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

public final class Level {
	private final Cell[][] cells;  
	private boolean itemsChanged = false;
	private int activeTiles = 0, tileTypes = 0, itemTypes = 0; // number of active tiles (those with a changing state); bitmasks of the tile and item types present
	
	public Float introRotationHeight, introRotationRadius;
	public Direction facing = Direction.NORTH;
	public final int timeLimit, width, height;
	public final String name, androidHint, ouyaHint, desktopHint;
	
	public Level(int width, int height, String name, int timeLimit, String androidHint, String ouyaHint, String desktopHint) {
		this.width = width;
		this.height = height;
		
		cells = new Cell[width][height];
		this.name = name;
		this.timeLimit = timeLimit;
		this.androidHint = androidHint;
		this.ouyaHint = ouyaHint;
		this.desktopHint = desktopHint;
	}	
	
	/**
	 * Rounds to the nearest cell and returns null outside the grid: x 2.6 maps to column 3, -0.4
	 * to 0, and -0.6 to -1, which is rejected.
	 */
	private Cell cellAt(float x, float y) {
		int cellX = Math.round(x), cellY = Math.round(y);
		if (cellX < 0 || cellX >= width || cellY < 0 || cellY >= height) return null;
		return cells[cellX][cellY];
	}
	
	public final List getAllTiles() {
		List tiles = new LinkedList();
		Cell cell;
		
		for (int x = 0; x < width; x++) {
			for (int y = 0; y < height; y++) {
				cell = cells[x][y];
				if (cell != null && cell.tiles != null) {
					for (Tile tile : cell.tiles) {
						tiles.add(tile);
					}
				}
			}
		}
		
		return tiles;
	}
	
	public final List getTilesOfType(int type) {
		List tiles = new LinkedList();
		Cell cell;
		
		for (int x = 0; x < width; x++) {
			for (int y = 0; y < height; y++) {
				cell = cells[x][y];
				if (cell != null && cell.tiles != null) {
					for (Tile tile : cell.tiles) {
						if (tile.type == type) tiles.add(tile);
					}
				}
			}
		}
		
		return tiles;
	}

	public final Tile getTileAbove(float x, float height, float y) {
		Cell cell = cellAt(x, y);
		return cell == null ? null : cell.getTileAbove(height);
	}

	/**
	 * Coordinates are used as array indices with no bounds check. A second tile at the same
	 * elevation in one cell is rejected; otherwise the array grows by one slot through a copy and
	 * is re-sorted with TileSorter after each insert.
	 */
	public final void addTile(Tile value) {
		Cell cell = cells[value.x][value.z];
		
		if (cell == null) {
			cell = new Cell(value.x, value.z);
			cells[value.x][value.z] = cell;
		}
		
		if (cell.tiles != null) {
			for (Tile tile : cell.tiles) {
				if (tile.elevation == value.elevation) throw new IllegalArgumentException("there is already a tile at elevation: " + value.elevation + " (" + value.x + "," + value.z + ")");
			}
		}
		
		if (cell.tiles == null) {
			cell.tiles = new Tile[1];
		} else {
			Tile[] tiles = new Tile[cell.tiles.length + 1];
			System.arraycopy(cell.tiles, 0, tiles, 0, cell.tiles.length);
			cell.tiles = tiles;
		}
		
		cell.tiles[cell.tiles.length - 1] = value;		
		Arrays.sort(cell.tiles, new TileSorter(cell));
		
		if (value.isActive()) activeTiles++;
		tileTypes |= value.type;
	}

	/**
	 * Follows the same rules as addTile. Each addition also sets itemsChanged, which nothing in
	 * this class resets.
	 */
	public final void addItem(Item value) {
		Cell cell = cells[value.x][value.z];
		
		if (cell == null) {
			cell = new Cell(value.x, value.z);
			cells[value.x][value.z] = cell;
		}
		
		if (cell.items != null) {
			for (Item item : cell.items) {
				if (item.elevation == value.elevation) throw new IllegalArgumentException("there is already an item at elevation: " + value.elevation + " (" + value.x + "," + value.z + ")");
			}
		}
		
		if (cell.items == null) {
			cell.items = new Item[1];
		} else {
			Item[] items = new Item[cell.items.length + 1];
			System.arraycopy(cell.items, 0, items, 0, cell.items.length);
			cell.items = items;
		}
		
		cell.items[cell.items.length - 1] = value;		
		Arrays.sort(cell.items, new ItemSorter(cell));
		itemsChanged = true;
		itemTypes |= value.type;
	}

	/**
	 * Unlike cellAt, this indexes the grid directly, so x and y must lie inside it. It returns the
	 * cell's own array.
	 */
	public final Tile[] getTiles(int x, int y) {
		Cell cell = cells[x][y];
		return cell == null ? null : cell.tiles;
	}
	
	public final List getAllItems() {
		List items = new LinkedList();
		Cell cell;
		
		for (int x = 0; x < width; x++) {
			for (int y = 0; y < height; y++) {
				cell = cells[x][y];
				if (cell != null && cell.items != null) {
					for (Item item : cell.items) {
						items.add(item);
					}
				}
			}
		}
		
		return items;
	}

	/**
	 * Unlike {@link #findHitEntity(float, float, float)}, never returns items.
	 * @param x
	 * @param height
	 * @param y
	 */
	public final Tile getTileBelow(float x, float height, float y) {
		Cell cell = cellAt(x, y);		
		return cell == null ? null : cell.getTileBelow(height);
	}
	
	public final Item[] getItems(int x, int y) {
		Cell cell = cells[x][y];		
		return cell == null ? null : cell.items;
	}	
	
	/**
	 * @param x
	 * @param height
	 * @param y
	 * @return the hit tile or item at the given position, or null if nothing
	 */
	public final Entity findHitEntity(float x, float height, float y) {
		Cell cell = cellAt(x, y);
		if (cell == null) return null;

		// dx and dy are the offsets from the cell centre, each at most 0.5 after rounding.
		float dx = Math.abs(x - cell.x), dy = Math.abs(y - cell.y);
		Item item = null;
		Tile tile = cell.getTileBelow(height);
		Entity result = null;
		
		if (cell.items != null) {
			for (Item cItem : cell.items) {
				if (!cItem.visible || !cItem.interactive) continue;
				// The offset is compared against the half extent. For example, halfWidth 0.5
				// accepts dx up to 0.5, the whole cell.
				if (dx > cItem.getHalfWidth() || dy > cItem.getHalfHeight()) continue;
				// The first item in the cell's sorted order with height < top wins. For example, a
				// type 4 item at elevation 3 has top 2.5, so height 2.0 hits it and 2.6 does not.
				if (cItem.isBeyondTop(height)) {
					item = cItem;
					result = cItem;
					break;
				}
			}
		}
		
		if (tile != null) {
			if (result == null) {
				result = tile;
			} else {
				// item is set whenever result is, so this comparison is reached only with both
				// candidates, and the tile wins when its top is smaller.
				if (tile.getTop() < item.getTop()) result = tile;				
			}
		}
		
		return result;
	}
	
	public final boolean hasActiveTiles() { return activeTiles > 0; }
	public final int getActiveCount() {	return activeTiles; }
	
	/**
	 * @param x 
	 * @param height of the player feet
	 * @param y
	 * @return nearest tile or item above the given height, or null if nothing
	 */
	public final Entity findEntityAbove(float x, float height, float y) {
		Cell cell = cellAt(x, y);
		if (cell == null) return null;

		float dx = Math.abs(x - cell.x), dy = Math.abs(y - cell.y);
		Item item = null;
		Tile tile = cell.getTileAbove(height);
		Entity result = null;
		
		if (cell.items != null) {
			for (Item cItem : cell.items) {
				if (!cItem.visible || !cItem.interactive) continue;
				if (dx > cItem.getHalfWidth() || dy > cItem.getHalfHeight()) continue;
				// This mirrors findHitEntity: an item matches when height > bottom, and the tile
				// then wins only if its bottom is greater than the item's.
				if (cItem.isBeyondBottom(height)) {
					item = cItem;
					result = cItem;
					break;
				}
			}
		}
		
		if (tile != null) {
			if (result == null) {
				result = tile;
			} else {
				if (tile.getBottom() > item.getBottom()) result = tile;				
			}
		}
		
		return result;
	}
	
	public final Item findItemAt(float x, float height, float y) {
		Cell cell = cellAt(x, y);
		
		if (cell == null || cell.items == null) return null;
		
		for (Item item : cell.items) {
			if (!item.visible) continue;
			// Checks any visible item, interactive or not, with no footprint test. A type 1 item
			// at elevation 3 has top 2.64, so height 3 matches with a difference of 0.36.
			if (Math.abs(item.getTop() - height) < .4f) return item;				
		}
		
		return null;
	}
	
	public final boolean isItemsChanged() {
		return itemsChanged;
	}
	
	/**
	 * Collects type 2 items whether visible or not; Game calls this once at construction to count
	 * them.
	 */
	public final List getExitItems() {
		List items = new LinkedList();
		Cell cell;
		
		for (int x = 0; x < width; x++) {
			for (int y = 0; y < height; y++) {
				cell = cells[x][y];
				if (cell != null && cell.items != null) {
					for (Item item : cell.items) {
						// item type 2: exit item
						if (item.type == 2) items.add(item);
					}
				}
			}
		}
		
		return items;
	}
}
