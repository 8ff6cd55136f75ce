package raft.jumpy;

public final class Tile extends Entity {

    /**
     * The elevation is the base height, and bottomHeight lies 0.1 under it, as the vertical axis
     * grows downward. A type outside the listed values always throws, even with assertions off.
     */
    public Tile(int type, short x, short z, short elevation) {
        super(1, x, z, elevation);
        open = true;
        moving = true;
        this.type = type;
        baseHeight = elevation;
        bottomHeight = elevation + 0.1F;
        switch (type) {
            case 16:
            case 128:
            case 256:
                animated = true;
                return;

            case 1:
            case 2:
            case 4:
            case 8:
            case 32:
            case 64:
                animated = false;
                return;
        }
        throw new AssertionError(type);
    }

    /**
     * The result moves with heightOffset, while getBottom stays fixed at baseHeight + 0.1.
     */
    public final float getTop() {
        return baseHeight + heightOffset;
    }

    public final void advanceTimer(int ticks) {
        tick += ticks;
    }

    public final boolean isAbove(float height) {
        return height > bottomHeight;
    }

    public final float getBottom() {
        return bottomHeight;
    }

    public final void setCycleLength(int ticks) {
        cycleLength = ticks;
    }

    public final boolean isBelow(float height) {
        return height < baseHeight;
    }

    public final int getTileIndex() {
        return index;
    }

    public final void setActiveWindow(int ticks) {
        activeWindow = ticks;
    }

    /**
     * Unknown types throw; the accepted set matches the constructor's.
     */
    public final boolean isActive() {
        switch (type) {
            case 1:
            case 2:
            case 8:
            case 32:
                return false;

            case 4:
            case 16:
            case 64:
            case 128:
            case 256:
                return true;
        }
        throw new AssertionError((new StringBuilder()).append("tile type: ").append(type).toString());
    }

    final void updateAnimation() {
        switch (type) {
            // Toggles open every 125 calls, since tick wraps once it exceeds 124. If the player's
            // current tile is this one, gravity follows: 25 when open, 10 when closed.
            case 128:
                tick = tick + 1;
                if (tick > 124) {
                    tick = tick - 124;
                    open = !open;
                    if (game.currentTile == this)
                        game.player.setGravity(open ? 25F : 10F);
                }
                break;

            case 16:
                // heightOffset grows by 0.0053 per call while moving and closed, 0.32 over 60
                // calls, so getTop keeps changing.
                if (moving && !open)
                    heightOffset = heightOffset + 0.0053333337F;
                break;

            case 256:
                tick = 1 + tick;
                // The tile opens again when tick passes cycleLength and closes once tick passes
                // activeWindow. Example: with cycle 100 and window 30, it is open for 30 of every
                // 100 calls. With cycleLength left at 0, it wraps on every call and stays open.
                if (tick > cycleLength) {
                    tick = tick - cycleLength;
                    open = true;
                    break;
                }
                if (open && tick > activeWindow)
                    open = false;
                break;

            default:
                break;
        }
    }

    public final String toString() {
        return (new StringBuilder()).append("Tile ").append(type).append(" (").append(x).append(",").append(z).append(") @ ").append(elevation).toString();
    }

    /**
     * Transient fields are left out of serialization and must be set again afterwards. game is
     * read when a type 128 tile toggles.
     */
    transient Game game;
    transient int index;
    public final int type;
    public boolean open;
    public boolean moving;
    private transient float heightOffset;
    private transient int tick;
    private transient int cycleLength;
    private transient int activeWindow;
    final float baseHeight;
    final float bottomHeight;
    final boolean animated;
}
