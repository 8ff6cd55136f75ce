/*
 * Drives the world camera once per frame. While an intro orbit path exists, the camera moves along
 * that path and faces the level centre. Otherwise it eases toward a point offset from the player
 * by the current facing and looks at the player. The facing changes in quarter turns, and each
 * change is passed on to PlayerMotion so that the movement axes follow the view. Paths are stepped
 * by a fixed 0.016, so update is meant to run once per frame.
 */
package raft.jumpy;

import com.selnorex.engine.Vector3;
import com.selnorex.engine.World;

public final class CameraController {

    /**
     * With Settings.showLevelAnimation, an orbit path starts around the level centre. The radius
     * defaults to 1.5 times the larger dimension, for example 15 for a 10×6 level.
     * introRotationHeight replaces the centre height and introRotationRadius replaces the radius.
     */
    public CameraController(World world, Game game, Direction direction) {
        facing = Direction.NORTH;
        cameraOffset = new Vector3((byte) 0);
        smoothedPosition = new Vector3((byte) 0);
        target = new Vector3((byte) 0);
        scene = world;
        player = game.player;
        // A null direction keeps NORTH and does not notify the player.
        if (direction != null)
            setFacing(direction);
        if (Settings.showLevelAnimation) {
            lookAt.x = game.level.width / 2.0F;
            lookAt.z = game.level.height / 2.0F;
            lookAt.y = (game.maxHeight + game.minHeight) / 2.0F - 2.0F;
            float defaultRadius = Math.max(game.level.width, game.level.height) * 3 / 2.0F;
            if (game.level.introRotationHeight != null)
                lookAt.y = game.level.introRotationHeight.floatValue();
            float radius;
            if (game.level.introRotationRadius != null)
                radius = game.level.introRotationRadius.floatValue();
            else
                radius = defaultRadius;
            cameraPath = new CirclePath(lookAt, radius);
        }
    }

    private void setFacing(Direction direction) {
        if (facing != direction) {
            facing = direction;
            player.setFacing(direction);
        }
    }

    /**
     * Steps to the next Direction in declaration order and wraps the last one round to the first.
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

    /**
     * Steps to the previous Direction and wraps the first one round to the last.
     */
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

    public final void update() {
        com.selnorex.engine.Camera camera = scene.getCamera();
        if (cameraPath != null) {
            // The path advances 0.016 per call and is dropped once it stops running, so player
            // following takes over on the next update.
            camera.setPosition(cameraPath.sample(0.016F));
            camera.lookAt(lookAt);
            if (!cameraPath.isRunning())
                cameraPath = null;
        } else {
            switch (facing) {
                case NORTH:
                    // For every facing, the camera sits 7 units behind the player's forward vector
                    // and 6 units toward negative y.
                    cameraOffset.set(0.0F, -6F, -7F);
                    break;

                case SOUTH:
                    cameraOffset.set(0.0F, -6F, 7F);
                    break;

                case WEST:
                    cameraOffset.set(7F, -6F, 0.0F);
                    break;

                case EAST:
                    cameraOffset.set(-7F, -6F, 0.0F);
                    break;

                default:
                    throw new AssertionError(facing);
            }
            // lookAt is static, so this overwrites the point shared by every CameraController;
            // here it becomes the player's position, which is then also the look target.
            Vector3 playerPosition = player.copyPositionTo(lookAt);
            smoothedPosition.set(playerPosition);
            smoothedPosition.add(cameraOffset);
            // move the camera a small step from its current position towards the follow position
            Vector3 current = camera.getPosition(target);
            // Each frame keeps 91% of the current position and takes 9% of the follow position.
            // For x heading from 0 toward 10, the camera reaches 0.9 and then about 1.72, closing
            // 9% of the remaining gap each frame.
            target.set(current.x * 0.90999997F + smoothedPosition.x * 0.09F, current.y * 0.90999997F + smoothedPosition.y * 0.09F, current.z * 0.90999997F + smoothedPosition.z * 0.09F);
            camera.setPosition(target);
            camera.lookAt(playerPosition);
            return;
        }
    }

    /**
     * Cached values, indexed by ordinal in the rotate methods.
     */
    private static final Direction directions[] = Direction.values();
    private static final Vector3 lookAt = new Vector3((byte) 0);
    private final Vector3 cameraOffset;
    private final Vector3 smoothedPosition;
    private final Vector3 target;
    private final PlayerMotion player;
    private final World scene;
    private Direction facing;
    private VectorPath cameraPath;
}
