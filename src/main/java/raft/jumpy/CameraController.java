package raft.jumpy;

import com.selnorex.engine.av;
import com.selnorex.engine.bg;

public final class CameraController {

    /**
     * With Settings.showLevelAnimation, an orbit path starts around the level centre. The radius
     * defaults to 1.5 times the larger dimension, for example 15 for a 10×6 level.
     * introRotationHeight replaces the centre height and introRotationRadius replaces the radius.
     */
    public CameraController(bg world, Game game, Direction direction) {
        facing = Direction.NORTH;
        cameraOffset = new av((byte) 0);
        smoothedPosition = new av((byte) 0);
        target = new av((byte) 0);
        scene = world;
        player = game.player;
        if (direction != null)
            setFacing(direction);
        if (Settings.showLevelAnimation) {
            lookAt.b = (float) game.level.width / 2.0F;
            lookAt.d = (float) game.level.height / 2.0F;
            lookAt.c = (game.maxHeight + game.minHeight) / 2.0F - 2.0F;
            float defaultRadius = Math.max(game.level.width, game.level.height) * 3 / 2.0F;
            if (game.level.introRotationHeight != null)
                lookAt.c = game.level.introRotationHeight.floatValue();
            float radius;
            if (game.level.introRotationRadius != null)
                radius = game.level.introRotationRadius.floatValue();
            else
                radius = defaultRadius;
            cameraPath = new CirclePath(lookAt, radius);
        }
    }

    /**
     * Also turns the player, so the movement axes match the view.
     */
    private void setFacing(Direction direction) {
        if (facing != direction) {
            facing = direction;
            player.setFacing(direction);
        }
    }

    /**
     * Steps forward through Direction.values() order, wrapping from last to first.
     * rotateCounterClockwise does the reverse.
     */
    public final void rotateClockwise() {
        int next = 1 + facing.ordinal();
        int index;
        if (next == directions.length)
            index = 0;
        else
            index = next;
        setFacing(directions[index]);
    }

    public final void rotateCounterClockwise() {
        int previous = facing.ordinal() - 1;
        int index;
        if (previous < 0)
            index = -1 + directions.length;
        else
            index = previous;
        setFacing(directions[index]);
    }

    public final void cancelPath() {
        cameraPath = null;
    }

    public final boolean isPathing() {
        return cameraPath != null;
    }

    /**
     * While an orbit path runs, it drives the camera and player-following is suspended. The path
     * is dropped once it finishes.
     */
    public final void update() {
        com.selnorex.engine.f camera = scene.b();
        if (cameraPath != null) {
            camera.c(cameraPath.sample(0.016F));
            camera.b(lookAt);
            if (!cameraPath.isRunning())
                cameraPath = null;
        } else {
            switch (facing) {
                case NORTH:
                    // For every facing, the camera sits 7 units behind the player's forward vector
                    // and 6 units toward negative c.
                    cameraOffset.b(0.0F, -6F, -7F);
                    break;

                case SOUTH:
                    cameraOffset.b(0.0F, -6F, 7F);
                    break;

                case WEST:
                    cameraOffset.b(7F, -6F, 0.0F);
                    break;

                case EAST:
                    cameraOffset.b(-7F, -6F, 0.0F);
                    break;

                default:
                    throw new AssertionError(facing);
            }
            av playerPosition = player.copyPositionTo(lookAt);
            smoothedPosition.a(playerPosition);
            smoothedPosition.f(cameraOffset);
            // move the camera a small step from its current position towards the follow position
            av current = camera.a(target);
            // Each frame closes 9% of the gap. A gap of 10 shrinks to 9.1, then to 8.28.
            target.b(current.b * 0.90999997F + smoothedPosition.b * 0.09F, current.c * 0.90999997F + smoothedPosition.c * 0.09F, current.d * 0.90999997F + smoothedPosition.d * 0.09F);
            camera.c(target);
            camera.b(playerPosition);
            return;
        }
    }

    private static final Direction directions[] = Direction.values();
    /**
     * Static, so all controllers share it. In follow mode it is overwritten each frame with the
     * player position.
     */
    private static final av lookAt = new av((byte) 0);
    private final av cameraOffset;
    private final av smoothedPosition;
    private final av target;
    private final PlayerMotion player;
    private final bg scene;
    private Direction facing;
    private VectorPath cameraPath;
}
