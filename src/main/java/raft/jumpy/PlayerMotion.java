/*
 * Moves the player by one fixed frame per update call. Callers set the move and jump flags, and
 * update runs one of four modes in priority order: frozen does nothing, dying counts down to a
 * lost life, warping moves out to a respawn point and back in, and the normal mode applies input.
 * In normal mode, horizontal speed ramps up and is clamped, and the position moves along the
 * facing's axes. Vertical motion comes from either a jump path or a fall path, and level probes
 * cut those steps at ceilings and floors. Landings, item pickups, tile changes and hits are
 * reported back to Game.
 */
package raft.jumpy;

import com.selnorex.engine.Vector3;

/**
 * Per-frame player movement. The vertical axis y grows downward: jump steps are negative, fall
 * steps positive, and the resting height is a surface top minus 0.3.
 */
public class PlayerMotion {
    /**
     * update reads these input flags but never clears them; reset clears all five, and
     * clearMoveInput clears the four move flags.
     */
    public boolean moveForward;
    public boolean moveBack;
    public boolean moveLeft;
    public boolean moveRight;
    public boolean jumpRequested;
    /**
     * While this is true, update returns at once and nothing moves.
     */
    public boolean frozen;
    /**
     * Entity found under the player by the last probeGround call; the landing branch of update
     * reads it after the vertical step.
     */
    private Entity ground;
    private boolean inAir;
    private boolean dying;
    private float deathProgress;
    private Direction facing;
    private Vector3 forward;
    private Vector3 right;
    private Vector3 delta;
    private Vector3 position;
    private float forwardVelocity;
    private float rightVelocity;
    /**
     * Downward distance covered by the current fall, compared against 1.5 on landing.
     */
    private float fallDistance;
    private float verticalSpeed;
    private float height;
    /**
     * Speed for the next bounce, taken from the landing speed; it is negative, so it points
     * upward.
     */
    private float bounceSpeed;
    private boolean bouncing;
    private boolean launching;
    private boolean landedHard;
    private boolean jumpStarted;
    private float gravity;
    /**
     * A jump starts only when neither path is set, and a jump that ends or hits a ceiling is
     * replaced by a fall path starting from zero.
     */
    private ScalarPath jumpPath;
    private ScalarPath fallPath;
    private final Game game;
    /**
     * Where a warp places the player: 0.33 above the tile's elevation, since y grows downward.
     */
    private final Vector3 respawnPoint = new Vector3((byte) 0);
    private boolean warpingIn;
    private boolean warpedIn;
    private float stateTime;

    public PlayerMotion(final Game game) {
        this.moveForward = false;
        this.moveBack = false;
        this.moveLeft = false;
        this.moveRight = false;
        this.jumpRequested = false;
        this.frozen = false;
        this.inAir = false;
        this.dying = false;
        this.deathProgress = 0.0f;
        this.facing = Direction.NORTH;
        this.forward = new Vector3(0.0f, 0.0f, 1.0f);
        this.right = new Vector3(1.0f, 0.0f, 0.0f);
        this.delta = new Vector3((byte) 0);
        this.position = new Vector3((byte) 0);
        this.forwardVelocity = 0.0f;
        this.rightVelocity = 0.0f;
        this.fallDistance = 0.0f;
        this.verticalSpeed = 0.0f;
        this.height = 0.0f;
        this.bounceSpeed = 0.0f;
        this.bouncing = false;
        this.launching = false;
        this.landedHard = false;
        this.jumpStarted = false;
        this.gravity = 10.0f;
        this.warpingIn = false;
        this.warpedIn = false;
        this.stateTime = 0.0f;
        this.game = game;
    }

    // Returns the allowed downward step, shortened when the step would go below a surface.
    private float probeGround(final Vector3 point, final float step) {
        // The found entity stays in ground even when the step is not cut, so the landing check
        // later in update still sees it.
        this.ground = this.game.level.findHitEntity(point.x, point.y, point.z);
        if (this.ground != null) {
            // This is the gap from the current height down to the resting height. Example: with
            // top 5 and y 4.6, gap is 0.1, so a step of 0.2 is cut to 0.1 and the surface is
            // reported as hit.
            final float gap = this.ground.getTop() - point.y - 0.3f;
            if (gap > step) {
                return step;
            }
            this.game.handleEntity(this.ground, true);
            return gap;
        }
        return step;
    }

    /**
     * Each held direction adds or removes 0.288 per call. An axis with neither of its keys held
     * decays by 0.288 toward zero without crossing it, and both speeds are then clamped to ±1.8.
     * Holding forward from rest gives 1.728 after six calls and 1.8 on the seventh. Holding both
     * keys of one axis cancels out and also skips the decay, so that speed stays as it is.
     */
    private void updateVelocity() {
        if (this.moveForward) {
            this.forwardVelocity += 0.28800002f;
        }
        if (this.moveBack) {
            this.forwardVelocity -= 0.28800002f;
        }
        if (this.moveLeft) {
            this.rightVelocity -= 0.28800002f;
        }
        if (this.moveRight) {
            this.rightVelocity += 0.28800002f;
        }
        if (!this.moveForward && !this.moveBack) {
            if (this.forwardVelocity > 0.0f) {
                this.forwardVelocity = Math.max(0.0f, this.forwardVelocity - 0.28800002f);
            }
            else if (this.forwardVelocity < 0.0f) {
                this.forwardVelocity = Math.min(0.0f, this.forwardVelocity + 0.28800002f);
            }
        }
        if (!this.moveLeft && !this.moveRight) {
            if (this.rightVelocity > 0.0f) {
                this.rightVelocity = Math.max(0.0f, this.rightVelocity - 0.28800002f);
            }
            else if (this.rightVelocity < 0.0f) {
                this.rightVelocity = Math.min(0.0f, this.rightVelocity + 0.28800002f);
            }
        }
        if (this.forwardVelocity < -1.8f) {
            this.forwardVelocity = -1.8f;
        }
        if (this.forwardVelocity > 1.8f) {
            this.forwardVelocity = 1.8f;
        }
        if (this.rightVelocity < -1.8f) {
            this.rightVelocity = -1.8f;
        }
        if (this.rightVelocity > 1.8f) {
            this.rightVelocity = 1.8f;
        }
    }

    public final float getForwardVelocity() {
        return this.forwardVelocity;
    }

    public final Vector3 copyPositionTo(final Vector3 target) {
        target.set(this.position);
        return target;
    }

    /**
     * A running fall keeps its position and takes the new acceleration, while a running jump is
     * replaced by a new path that starts at its current velocity. A type 128 tile calls this when
     * it toggles under the player.
     */
    final void setGravity(final float gravity) {
        if (this.gravity != gravity) {
            this.gravity = gravity;
            if (this.fallPath != null) {
                this.fallPath.setAcceleration(gravity);
            }
            if (this.jumpPath != null) {
                this.jumpPath = ScalarPaths.create(this.jumpPath.getVelocity(), this.gravity);
            }
        }
    }

    /**
     * The position does not move here; update moves it to respawnPoint when the warping-in phase
     * ends.
     */
    final void startWarp(final Tile tile) {
        this.respawnPoint.set(tile.x, tile.elevation - 0.33f, tile.z);
        this.warpingIn = true;
        this.warpedIn = false;
        this.stateTime = 0.0f;
    }

    /**
     * forward and right stay unit vectors on the ground plane, with right a quarter turn from
     * forward, so the side inputs stay sideways to the view for every facing.
     */
    public final void setFacing(final Direction facing) {
        if (this.facing != facing) {
            this.facing = facing;
            switch (facing) {
                case NORTH: {
                    this.forward.set(0.0f, 0.0f, 1.0f);
                    this.right.set(1.0f, 0.0f, 0.0f);
                    break;
                }
                case SOUTH: {
                    this.forward.set(0.0f, 0.0f, -1.0f);
                    this.right.set(-1.0f, 0.0f, 0.0f);
                    break;
                }
                case WEST: {
                    this.forward.set(-1.0f, 0.0f, 0.0f);
                    this.right.set(0.0f, 0.0f, 1.0f);
                    break;
                }
                case EAST: {
                    this.forward.set(1.0f, 0.0f, 0.0f);
                    this.right.set(0.0f, 0.0f, -1.0f);
                    break;
                }
                default: {
                    throw new AssertionError(facing);
                }
            }
        }
    }

    final void update(final Game game) {
        if (this.frozen) {
            return;
        }
        else if (this.dying) {
            // Each dying frame clears paths and input, so updateVelocity only decays speed toward
            // zero. deathProgress grows by 1/62 per frame, so loseLife runs after about 62 frames.
            this.reset();
            this.updateVelocity();
            if ((this.deathProgress += 0.016129032f) >= 1.0f) {
                this.dying = false;
                game.loseLife();
                return;
            }
            return;
        }
        else if (this.warpingIn) {
            // Each warp half lasts 50 updates at 0.02. The player moves to respawnPoint when the
            // first half ends, and stateTime restarts for the second half.
            this.stateTime += 0.020f;
            if (this.stateTime >= 1.0f) {
                this.warpingIn = false;
                this.warpedIn = true;
                this.stateTime = 0.0f;
                this.position.set(this.respawnPoint);
                return;
            }
            return;
        }
        else if (this.warpedIn) {
            this.stateTime += 0.020f;
            if (this.stateTime >= 1.0f) {
                this.warpedIn = false;
                return;
            }
            return;
        }
        else {
            // jumpStarted reports only a jump begun in this same update.
            this.jumpStarted = false;
            // A jump or bounce can begin only while neither a jump nor a fall is running, that is,
            // while standing.
            if (this.jumpPath == null && this.fallPath == null) {
                if (this.jumpRequested) {
                    // While bouncing, a request starts a jump only if height is below 1.5;
                    // otherwise the request stays set and waits.
                    if (!this.bouncing || this.height < 1.5f) {
                        // The jump shape depends on gravity: exactly 10 uses the fixed rise time,
                        // and any other value, such as the 25 from a type 128 tile, uses jumpSpeed
                        // against that gravity.
                        if (this.gravity == 10.0f) {
                            this.jumpPath = ScalarPaths.createAccelerating(-1.5f, Settings.jumpRiseTime);
                        }
                        else {
                            this.jumpPath = ScalarPaths.create(-Settings.jumpSpeed, this.gravity);
                        }
                        this.jumpStarted = true;
                    }
                }
                else if (this.bouncing) {
                    // A pending bounce with no jump request becomes a jump path that starts at
                    // bounceSpeed.
                    final float bounce = this.bounceSpeed;
                    assert bounce < 0.0f;
                    this.jumpPath = ScalarPaths.create(bounce, this.gravity);
                }
            }
            // bouncing was consumed above, and landedHard describes only this update's landing, so
            // both are cleared before the landing code can set them again.
            this.bouncing = false;
            this.landedHard = false;
            this.updateVelocity();
            // forwardVelocity moves along forward and rightVelocity along right, each scaled by the
            // 0.016 frame time. Example: facing NORTH with forwardVelocity 1.8 gives a step of 0.0288
            // on Z.
            this.delta.set(this.forward);
            this.delta.scale(this.forwardVelocity * 0.016f);
            final float forwardX = this.delta.x + 0.0f;
            final float forwardZ = this.delta.z + 0.0f;
            this.delta.set(this.right);
            this.delta.scale(this.rightVelocity * 0.016f);
            final float stepX = this.delta.x + forwardX;
            final float stepZ = forwardZ + this.delta.z;
            this.position.x += stepX;
            this.position.z += stepZ;
            // vertical step: jump arc, fall, or a probe for ground below
            float dy;
            if (this.jumpPath != null) {
                // The first frame that steps the jump path ends the launching flag.
                this.launching = false;
                dy = this.jumpPath.step().value;
                final Vector3 position = this.position;
                final Entity ceiling = this.game.level.findEntityAbove(position.x, position.y, position.z);
                float allowedStep;
                if (ceiling == null) {
                    allowedStep = dy;
                }
                else {
                    // dy is negative while rising, so the ceiling is reached when gap is not below
                    // dy. Example: y 5 and a ceiling bottom of 4.5 give a gap of -0.2, so a step
                    // of -0.3 is cut to -0.2 and the ceiling is reported.
                    final float gap = ceiling.getBottom() - position.y + 0.3f;
                    if (gap < dy) {
                        allowedStep = dy;
                    }
                    else {
                        allowedStep = gap;
                        this.game.handleEntity(ceiling, false);
                    }
                }
                // A cut step ends the jump at once.
                if (dy != allowedStep) {
                    assert allowedStep > dy : "actual: " + allowedStep + ", ty: " + dy;
                    this.jumpPath = null;
                    dy = allowedStep;
                }
                if (this.jumpPath != null) {
                    if (!this.jumpPath.isRunning()) {
                        this.jumpPath = null;
                    }
                }
                // When the jump ends, either naturally or at a ceiling, a fall begins from zero
                // distance under the current gravity.
                if (this.jumpPath == null) {
                    this.fallPath = ScalarPaths.create(this.gravity);
                    this.fallDistance = 0.0f;
                }
            }
            else if (this.fallPath != null) {
                dy = this.fallPath.step().value + 0.0f;
                // fallDistance counts only the step actually taken. A cut step means ground was
                // hit, so the fall ends and the landing code below runs in this same update.
                final float allowedStep = this.probeGround(this.position, dy);
                this.fallDistance += allowedStep;
                // The speed at the last fall step is kept for the bounce test on landing.
                this.verticalSpeed = this.fallPath.getVelocity();
                if (dy != allowedStep) {
                    assert allowedStep < dy : "actual: " + allowedStep + ", ty: " + dy;
                    this.fallPath = null;
                }
            }
            else {
                // While standing, the code probes 0.03 down without moving. If nothing shortens
                // the probe, there is no ground within reach and a fall begins.
                final float allowedStep = this.probeGround(this.position, 0.030000001f);
                if (allowedStep == 0.030000001f) {
                    this.fallPath = ScalarPaths.create(this.gravity);
                    this.fallDistance = 0.0f;
                }
                dy = 0.0f;
            }
            this.position.y += dy;
            // A y beyond topLimit, which is lower in the world, marks the player as in the air;
            // beyond cameraTop it also costs a life.
            if (this.position.y > game.topLimit) {
                this.inAir = true;
                if (this.position.y > game.cameraTop) {
                    game.loseLife();
                }
            }
            final Item item = game.level.findItemAt(this.position.x, this.position.y, this.position.z);
            if (item != null) {
                game.collectItem(item);
            }
            game.setCurrentTile(game.level.getTileBelow(this.position.x, this.position.y, this.position.z));
            // The landing code runs only with a found entity and no jump or fall path left, which
            // includes the frame in which a fall is cut.
            if (this.ground == null || this.jumpPath != null) {
                return;
            }
            if (this.fallPath != null) {
                return;
            }
            else {
                // Snapping keeps a standing player exactly 0.3 above the top even when that top
                // moves, as a type 16 tile's top does.
                final float restHeight = this.ground.getTop() - 0.3f;
                if (restHeight != this.position.y) {
                    this.position.y = restHeight;
                }
                if (this.fallDistance > 1.5f) {
                    this.landedHard = true;
                }
                // Landing faster than 8 sets a bounce at 80% of that speed, pointing upward: a
                // speed of 10 gives -8. A type 16 tile is the exception, and kind 1 marks a Tile.
                if (this.verticalSpeed > 8.0f && !this.dying && (this.ground.kind != 1 || ((Tile)this.ground).type != 16)) {
                    this.bounceSpeed = -this.verticalSpeed * 0.8f;
                    this.bouncing = true;
                }
                // Clearing both values here means the next fall counts from zero.
                this.fallDistance = 0.0f;
                this.verticalSpeed = 0.0f;
                return;
            }
        }
    }

    public final float getRightVelocity() {
        return this.rightVelocity;
    }

    /**
     * Moves the player 0.33 above the tile at once and clears motion, whereas startWarp waits
     * until the warp ends.
     */
    final void respawnAt(final Tile tile) {
        this.position.set(tile.x, tile.elevation - 0.33f, tile.z);
        this.reset();
    }

    public final Direction getFacing() {
        return this.facing;
    }

    public final boolean isInAir() {
        return this.inAir;
    }

    public final boolean isDying() {
        return this.dying;
    }

    public final float getDeathProgress() {
        return this.deathProgress;
    }

    public final boolean isWarping() {
        return this.warpingIn || this.warpedIn;
    }

    public final boolean isWarpingIn() {
        return this.warpingIn;
    }

    public final boolean isWarpedIn() {
        return this.warpedIn;
    }

    public final float getStateTime() {
        return this.stateTime;
    }

    public final void clearMoveInput() {
        this.moveForward = false;
        this.moveBack = false;
        this.moveLeft = false;
        this.moveRight = false;
    }

    public final boolean hasLandedHard() {
        return this.landedHard;
    }

    public final boolean isBouncing() {
        return this.bouncing;
    }

    public final boolean hasJumpStarted() {
        return this.jumpStarted;
    }

    /**
     * Launches upward through a jump path. launching stays true only until the next normal update
     * steps that path.
     */
    final void startLaunch() {
        this.jumpPath = ScalarPaths.createAccelerating(-5.5f, Settings.launchRiseTime);
        this.launching = true;
    }

    /**
     * From here update takes over, clearing input each frame until loseLife.
     */
    final void startDying() {
        this.dying = true;
        this.deathProgress = 0.0f;
    }

    /**
     * Position, velocity, facing, and the warp and dying states are left unchanged.
     */
    final void reset() {
        this.jumpPath = null;
        this.fallPath = null;
        this.fallDistance = 0.0f;
        this.verticalSpeed = 0.0f;
        this.jumpRequested = false;
        this.moveBack = false;
        this.moveForward = false;
        this.moveLeft = false;
        this.moveRight = false;
        this.bouncing = false;
        this.inAir = false;
    }

    /**
     * True from the request until the jump path ends, so launches count as well.
     */
    public final boolean isJumpPending() {
        return this.jumpRequested || this.jumpPath != null;
    }

    public final boolean isLaunching() {
        return this.launching;
    }
}
