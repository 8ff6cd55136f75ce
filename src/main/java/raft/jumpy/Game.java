/*
 * Runs one play session of a Level. The constructor scans the grid once to link each tile to this
 * game, number tiles and items, find the single start tile and the elevation range, and check the
 * end, teleport and start tiles. After that, update is called once per frame: it applies a pending
 * restart, advances animated tiles, then the player and the camera, then the clock and the
 * teleport cooldown. Contact events arrive through handleEntity, collectItem, setCurrentTile and
 * loseLife, which change score, lives, open flags and completion, and report to an optional
 * listener.
 */
package raft.jumpy;

import com.selnorex.engine.Vector3;
import com.selnorex.engine.World;

import java.util.LinkedList;
import java.util.List;
import java.util.Random;

public class Game {
	public final LevelStats score;
	public final Level level;
	public final PlayerMotion player;
	public final CameraController camera;
	public final World world;

	Tile currentTile;
	private Tile pendingTile;
	private GameEventListener listener;
	/**
	 * lives starts at 3, so the third loseLife call ends the game.
	 */
	private int lives = 3, elapsedTicks = 0, teleportCooldown = 0;
	private boolean completed = false, gameOver = false, restartPending = false;
	private final Tile startTile;
	private final Tile[] endTiles, teleportTiles, updatableTiles;
	private int remainingExitItems;
	private int collectedItems, itemCount;
	private Vector3 scratch = new Vector3((byte) 0);
	private final Random random = new Random();
	private boolean endsReached;

	public final float maxHeight, minHeight, topLimit,cameraTop;
	
	public Game(Level level) {		
		this.score = new LevelStats();
		this.level = level;
		// tile type 4: end tiles, 64: teleport tiles
		this.endTiles = (Tile[]) this.level.getTilesOfType(4).toArray(new Tile[0]);
		this.teleportTiles = (Tile[]) this.level.getTilesOfType(64).toArray(new Tile[0]);
		
		if (endTiles.length == 0) throw new IllegalArgumentException("no end tiles");
		// Zero teleport tiles is allowed, but exactly one is rejected because teleport keeps
		// drawing a random destination until it differs from the source tile, which one tile could
		// never satisfy.
		if (teleportTiles.length == 1) throw new IllegalArgumentException("there is exactly one teleport tile");		
				
		world = new World();
		world.setAmbientLight(210, 210, 180);
		
		Tile start = null; 
		int highTile = Integer.MIN_VALUE;
		float maxh = -Float.MAX_VALUE, minh = Float.MAX_VALUE;
		
		List updatable = new LinkedList();
		int tileIndex = 0, itemIndex = 0, itemCount = 0;
		
		Tile[] currTiles;
		Item[] items;
		
		// Scans column by column, so tile and item indices grow in x-major order. Each tile is
		// also marked moving and open, and each item visible, before play starts.
		for (int x = 0; x < level.width; x++) {
			for (int y = 0; y < level.height; y++) {
				currTiles = this.level.getTiles(x, y);
				
				if (currTiles != null) {
					for (Tile currTile : currTiles) {
						if (currTile == null) continue;
						currTile.game = this;
						
						if (currTile.animated) updatable.add(currTile);
						// tile type 2: start tile
						if (currTile.type == 2) {
							if (start != null) throw new IllegalArgumentException("multiple start tiles");
							start = currTile;
						}
						if (currTile.elevation > highTile) highTile = currTile.elevation;
						if (currTile.elevation > maxh) maxh = currTile.elevation;
						if (currTile.elevation < minh) minh = currTile.elevation;
						
						currTile.index = tileIndex++;		
						currTile.moving = true;
						currTile.open = true;
					}	
				}
				
				items = this.level.getItems(x, y);
				if (items != null) {
					for (Item cItem : items) {
						if (cItem == null) continue;
						
						cItem.index = itemIndex++;
						cItem.visible = true;
						itemCount++;
					}
				}
			}
		}
		
		if (start == null) throw new IllegalArgumentException("no start tile");
		startTile = start;
		updatableTiles = (Tile[])updatable.toArray(new Tile[0]);
		this.itemCount = itemCount;
		// End tiles start closed only when the level has exit items; collectItem opens them once
		// all of those are collected.
		remainingExitItems = this.level.getExitItems().size();
		endsReached = remainingExitItems == 0;
		for (Tile endTile : endTiles) {
			endTile.open = remainingExitItems == 0;
		}
		// topLimit sits half a unit past the highest tile elevation and cameraTop ten more, so a
		// highest elevation of 7 gives 7.5 and 17.5. A start tile exists at this point, so at
		// least one elevation was seen.
		topLimit = highTile + 0.5f;
		cameraTop = topLimit + 10;
		this.maxHeight = maxh;
		this.minHeight = minh;
		
		player = new PlayerMotion(this);
		player.respawnAt(startTile);
		
		camera = new CameraController(world, this, this.level.facing);
		world.getCamera().setPosition(startTile.x, startTile.elevation - 10, startTile.z - 50);
	}
	
	/**
	 * Draws random teleport tiles until one differs from the source, warps the player there and
	 * closes every teleport tile. The caller then sets the cooldown after which update reopens
	 * them.
	 */
	private void teleport(Tile from) {
		int count = teleportTiles.length;
		Tile dest = from;
		while (dest == from) dest = teleportTiles[random.nextInt(count)];
		
		player.startWarp(dest);
		for (Tile tp : teleportTiles) {
			tp.open = false;
		}		
	}
	
	public final int getLives() {
		return lives; 
	}
	
	final void setCurrentTile(Tile value) {
		if (value != currentTile) {
			if (value != null) {
				switch (value.type) {
					// Gravity changes only when the player moves to a different tile, and a null
					// tile leaves it as it is. An open type 128 tile sets 25; every other tile
					// sets 10.
					case 128: player.setGravity(value.open?25f:10f); break;
					default: player.setGravity(10f);
				}
			}
			
			currentTile = value;
		}
	}
	
	public final void setListener(GameEventListener listener) {
		this.listener = listener;
	}
	
	final void handleEntity(Entity obj, boolean surface) {
		Tile tile;
		Item item;
		
		switch (obj.kind) {
			case 1: // tile
				tile = (Tile)obj;
				switch (tile.type) {
					case 4: // end tile
						// Completion happens once, on a surface contact with an open end tile.
						// Time bonus example: timeLimit 60 and elapsedTicks 20500 pass 20500 <
						// 60000, then give (60 - 20) * 5 = 200, since the division truncates.
						if (surface && !completed && tile.open) {
							assert !completed : "already completed";							
							completed = true;
							score.bonusScore += 250;
							if (itemCount > 0 && collectedItems == itemCount) score.bonusScore += 100;
							if (elapsedTicks < level.timeLimit * 1000) score.timeScore += (level.timeLimit - (elapsedTicks / 1000)) * 5;
							if (listener != null) listener.onLevelCompleted();
						}
						
						break;
						
					case 8:
						if (surface) player.startDying();
						break;
						
					case 16:
						if (surface && tile.open)
							tile.open = false;
						
						break;
						
					// Unlike the other tile cases, this launches whether or not the contact is a
					// surface one.
					case 32:
						player.startLaunch();
						
						break;
						
					case 64: // teleport tile
						if (surface && teleportCooldown <= 0) {
							teleport(tile);
							// While the cooldown is above zero no teleport fires. update counts it
							// down once per call and reopens all teleport tiles when it reaches
							// zero, 248 calls later.
							teleportCooldown = 248;
						}
						
						break;
						
					case 256:
						if (tile.open) player.startLaunch();
						
						break;
						
				}
				
				break;
				
			case 2: // item
				item = (Item)obj;
				assert item.interactive && item.visible;
				
				switch (item.type) {
					// Item type 4 needs three non-surface contacts, and it is scored and counted
					// here directly, not through collectItem.
					case 4:
						if (!surface) {
							item.hits++;
							if (item.hits >= 3) {
								item.visible = false;
								score.itemScore += item.value;
								collectedItems++;
							}
						}
						
						break;				
				}
				
				break;
			default: throw new AssertionError(obj.kind);
		}
	}
	
	/** Adds items score, disables autocollected items and opens end tiles if applicable. */
	final void collectItem(Item item) {
		// A hidden item returns early even with assertions disabled, so an auto-collected item is
		// not scored or counted a second time.
		if (!item.visible) { assert false : "item not visible: " + item; return; }
		
		if (item.autoCollect) {
			item.visible = false;
			score.itemScore += item.value;
			collectedItems++;			
		}
		
		switch (item.type) {
			case 2: // exit item
				// Exit items are autoCollect, so each is hidden above and reaches here once. The
				// last one sets endsReached and opens every end tile.
				remainingExitItems--;				
				if (remainingExitItems == 0) {
					endsReached = true;
					for (Tile endTile : endTiles) {
						endTile.open = true;						
					}
				}
				
				break;
		}
	}
	
	public final int getElapsedTicks() { return elapsedTicks; }
	public final boolean isCompleted() { return completed; }
	public final boolean isGameOver() { return gameOver; }
	public final boolean allEndsReached() { return endsReached; }		
	
	public final void update() {
		// A restart requested by loseLife is applied at the start of the next update, before
		// animations and the player move.
		if (restartPending) {
			player.reset();
			player.respawnAt(startTile);
			restartPending = false;
		}
		
		for (Tile updTile : updatableTiles) {
			updTile.updateAnimation();
		}
		
		player.update(this);	
		camera.update();		
		
		if (pendingTile != null) {
			player.respawnAt(pendingTile);
			pendingTile = null;
		}
		
		// The clock advances by 16 per update and stays frozen while the camera is pathing.
		if (!camera.isPathing()) elapsedTicks += 16;		
		
		if (teleportCooldown > 0) {
			teleportCooldown--;
			if (teleportCooldown <= 0) {
				for (Tile tp : teleportTiles) {
					tp.open = true;
				}
			}
		}
	}	
	
	public final Tile getCurrentTile() {
		return currentTile;
	}
	
	/**
	 * Both branches request a restart; only reaching zero lives also sets gameOver. onLifeLost
	 * fires before onGameOver.
	 */
	final void loseLife() {
		lives--;
		if (listener != null) listener.onLifeLost();
		if (lives > 0) {
			restartPending = true;
		} else {
			restartPending = true;
			gameOver = true;
			if (listener != null) listener.onGameOver();
		}
	}
}
