package raft.jumpy;

import com.selnorex.engine.Vector3;

/**
 * Per-frame player movement. The vertical axis y grows downward: jump steps are negative, fall
 * steps positive, and the resting height is a surface top minus 0.3.
 */
public class PlayerMotion {
    public boolean strafeRight;
    public boolean strafeLeft;
    public boolean moveNorth;
    public boolean moveSouth;
    public boolean jumpRequested;
    public boolean frozen;
    private Entity ground;
    private boolean inAir;
    private boolean jumping;
    private float jumpProgress;
    private Direction facing;
    private Vector3 forward;
    private Vector3 right;
    private Vector3 delta;
    private Vector3 position;
    private float velocityX;
    private float velocityZ;
    private float fallDistance;
    private float verticalSpeed;
    private float height;
    private float bounceSpeed;
    private boolean bouncing;
    private boolean falling;
    private boolean landedHard;
    private boolean jumpStarted;
    private float maxSpeed;
    private ScalarPath jumpPath;
    private ScalarPath fallPath;
    private final Game world;
    private final Vector3 respawnPoint = new Vector3((byte) 0);
    private boolean warpingIn;
    private boolean warpedIn;
    private float stateTime;

    public PlayerMotion(final Game game) {
        this.strafeRight = false;
        this.strafeLeft = false;
        this.moveNorth = false;
        this.moveSouth = false;
        this.jumpRequested = false;
        this.frozen = false;
        this.inAir = false;
        this.jumping = false;
        this.jumpProgress = 0.0f;
        this.facing = Direction.NORTH;
        this.forward = new Vector3(0.0f, 0.0f, 1.0f);
        this.right = new Vector3(1.0f, 0.0f, 0.0f);
        this.delta = new Vector3((byte) 0);
        this.position = new Vector3((byte) 0);
        this.velocityX = 0.0f;
        this.velocityZ = 0.0f;
        this.fallDistance = 0.0f;
        this.verticalSpeed = 0.0f;
        this.height = 0.0f;
        this.bounceSpeed = 0.0f;
        this.bouncing = false;
        this.falling = false;
        this.landedHard = false;
        this.jumpStarted = false;
        this.maxSpeed = 10.0f;
        this.warpingIn = false;
        this.warpedIn = false;
        this.stateTime = 0.0f;
        this.world = game;
    }

    // Returns the allowed downward step, shortened when the step would go below a surface.
    private float probeGround(final Vector3 vector3, final float n) {
        // Every probe overwrites ground, including with null, and the landing step in update reads
        // the last result.
        this.ground = this.world.level.findHitEntity(vector3.x, vector3.y, vector3.z);
        if (this.ground != null) {
            // This is the gap from the current height down to the resting height. Example: with
            // top 5 and y 4.6, n2 is 0.1, so a step of 0.2 is cut to 0.1 and the surface is
            // reported as hit.
            final float n2 = this.ground.getTop() - vector3.y - 0.3f;
            if (n2 > n) {
                return n;
            }
            this.world.handleEntity(this.ground, true);
            return n2;
        }
        return n;
    }

    /**
     * Each held key adds 0.288 per frame, and a released axis decays by 0.288 toward zero without
     * crossing it. Both axes clamp to ±1.8, which is reached from rest in 7 frames. Holding both
     * opposite keys leaves that axis unchanged.
     */
    private void updateVelocity() {
        if (this.strafeRight) {
            this.velocityX += 0.28800002f;
        }
        if (this.strafeLeft) {
            this.velocityX -= 0.28800002f;
        }
        if (this.moveNorth) {
            this.velocityZ -= 0.28800002f;
        }
        if (this.moveSouth) {
            this.velocityZ += 0.28800002f;
        }
        if (!this.strafeRight && !this.strafeLeft) {
            if (this.velocityX > 0.0f) {
                this.velocityX = Math.max(0.0f, this.velocityX - 0.28800002f);
            }
            else if (this.velocityX < 0.0f) {
                this.velocityX = Math.min(0.0f, this.velocityX + 0.28800002f);
            }
        }
        if (!this.moveNorth && !this.moveSouth) {
            if (this.velocityZ > 0.0f) {
                this.velocityZ = Math.max(0.0f, this.velocityZ - 0.28800002f);
            }
            else if (this.velocityZ < 0.0f) {
                this.velocityZ = Math.min(0.0f, this.velocityZ + 0.28800002f);
            }
        }
        if (this.velocityX < -1.8f) {
            this.velocityX = -1.8f;
        }
        if (this.velocityX > 1.8f) {
            this.velocityX = 1.8f;
        }
        if (this.velocityZ < -1.8f) {
            this.velocityZ = -1.8f;
        }
        if (this.velocityZ > 1.8f) {
            this.velocityZ = 1.8f;
        }
    }

    public final float getVelocityX() {
        return this.velocityX;
    }

    public final Vector3 copyPositionTo(final Vector3 vector3) {
        vector3.set(this.position);
        return vector3;
    }

    /**
     * The jump path is rebuilt from its current velocity with the new acceleration. The fall path
     * keeps running with only its acceleration changed.
     */
    final void setMaxSpeed(final float maxSpeed) {
        if (this.maxSpeed != maxSpeed) {
            this.maxSpeed = maxSpeed;
            if (this.fallPath != null) {
                this.fallPath.setAcceleration(maxSpeed);
            }
            if (this.jumpPath != null) {
                this.jumpPath = ScalarPaths.create(this.jumpPath.getVelocity(), this.maxSpeed);
            }
        }
    }

    /**
     * This only records a target 0.33 above the tile. The position moves when the warp-in phase
     * finishes.
     */
    final void startWarp(final Tile tile) {
        this.respawnPoint.set(tile.x, tile.elevation - 0.33f, tile.z);
        this.warpingIn = true;
        this.warpedIn = false;
        this.stateTime = 0.0f;
    }

    /**
     * forward and right stay unit vectors on the X/Z plane. Any other Direction value throws
     * AssertionError.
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
        else if (this.jumping) {
            this.reset();
            this.updateVelocity();
            if ((this.jumpProgress += 0.016129032f) >= 1.0f) {
                this.jumping = false;
                game.loseLife();
                return;
            }
            return;
        }
        else if (this.warpingIn) {
            // Each warp phase lasts 50 frames at 0.02 per frame. The position snaps to the respawn
            // point at the end of the first phase.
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
            // jumpStarted is true only during the frame that creates a jump path.
            this.jumpStarted = false;
            // New paths start only when neither a jump nor a fall is running. jumpRequested is not
            // cleared here, so while it stays set, a new jump starts as soon as a landing leaves
            // both paths null. A request is checked before a pending bounce.
            if (this.jumpPath == null && this.fallPath == null) {
                if (this.jumpRequested) {
                    if (!this.bouncing || this.height < 1.5f) {
                        if (this.maxSpeed == 10.0f) {
                            this.jumpPath = ScalarPaths.createAccelerating(-1.5f, Settings.minBound);
                        }
                        else {
                            this.jumpPath = ScalarPaths.create(-Settings.minBoundScaled, this.maxSpeed);
                        }
                        this.jumpStarted = true;
                    }
                }
                else if (this.bouncing) {
                    final float bounce = this.bounceSpeed;
                    // bounceSpeed is negative, meaning upward, as set by the landing step below.
                    assert bounce < 0.0f;
                    this.jumpPath = ScalarPaths.create(bounce, this.maxSpeed);
                }
            }
            // bouncing and landedHard are one-frame flags. They are cleared here and set again
            // only by the landing step at the end of this frame.
            this.bouncing = false;
            this.landedHard = false;
            this.updateVelocity();
            // velocityX moves along forward and velocityZ along right, each scaled by the 0.016
            // frame time. Example: facing NORTH with velocityX 1.8 gives a step of 0.0288 on Z.
            this.delta.set(this.forward);
            this.delta.scale(this.velocityX * 0.016f);
            final float b = this.delta.x + 0.0f;
            final float d = this.delta.z + 0.0f;
            this.delta.set(this.right);
            this.delta.scale(this.velocityZ * 0.016f);
            final float b2 = this.delta.x + b;
            final float d2 = d + this.delta.z;
            // Adding the horizontal step before the vertical branch means the ceiling and ground
            // probes see the new X/Z.
            this.position.x += b2;
            this.position.z += d2;
            // vertical step: jump arc, fall, or a probe for ground below
            float dy;
            // A jump step that would pass the nearest tile's bottom is cut to that tile, and the
            // tile is handled with false. The jump then turns into a fall.
            if (this.jumpPath != null) {
                this.falling = false;
                dy = this.jumpPath.step().value;
                final Vector3 position = this.position;
                final Entity nearestTile = this.world.level.findNearestTile(position.x, position.y, position.z);
                float n2;
                if (nearestTile == null) {
                    n2 = dy;
                }
                else {
                    final float n3 = nearestTile.getBottom() - position.y + 0.3f;
                    if (n3 < dy) {
                        n2 = dy;
                    }
                    else {
                        n2 = n3;
                        this.world.handleEntity(nearestTile, false);
                    }
                }
                if (dy != n2) {
                    assert n2 > dy : "actual: " + n2 + ", ty: " + dy;
                    this.jumpPath = null;
                    dy = n2;
                }
                if (this.jumpPath != null) {
                    if (!this.jumpPath.isRunning()) {
                        this.jumpPath = null;
                    }
                }
                // A fall starts whether the jump was blocked or its path ran out, and fallDistance
                // restarts at zero.
                if (this.jumpPath == null) {
                    this.fallPath = ScalarPaths.create(this.maxSpeed);
                    this.fallDistance = 0.0f;
                }
            }
            else if (this.fallPath != null) {
                dy = this.fallPath.step().value + 0.0f;
                final float probeGround = this.probeGround(this.position, dy);
                this.fallDistance += probeGround;
                // The speed is kept so the landing step can decide on a bounce.
                this.verticalSpeed = this.fallPath.getVelocity();
                // A shortened step means ground was reached. Dropping fallPath lets the landing
                // step run.
                if (dy != probeGround) {
                    assert probeGround < dy : "actual: " + probeGround + ", ty: " + dy;
                    this.fallPath = null;
                }
            }
            else {
                // With no path, a 0.03 probe checks for support. Nothing within reach starts a
                // fall; ground within reach is snapped to by the landing step.
                final float probeGround2 = this.probeGround(this.position, 0.030000001f);
                if (probeGround2 == 0.030000001f) {
                    this.fallPath = ScalarPaths.create(this.maxSpeed);
                    this.fallDistance = 0.0f;
                }
                dy = 0.0f;
            }
            final Vector3 position3 = this.position;
            position3.y += dy;
            // Going past topLimit sets inAir until reset. Going past cameraTop costs a life.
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
            game.setCurrentTile(game.level.getTileNear(this.position.x, this.position.y, this.position.z));
            // Landing runs only when ground was found and no path is active. It runs on every
            // standing frame, but zeroing fallDistance and verticalSpeed makes the hard-landing
            // and bounce checks fire only on the first frame.
            if (this.ground == null || this.jumpPath != null) {
                return;
            }
            if (this.fallPath != null) {
                return;
            }
            else {
                final float n4 = this.ground.getTop() - 0.3f;
                if (n4 != this.position.y) {
                    this.position.y = n4;
                }
                if (this.fallDistance > 1.5f) {
                    this.landedHard = true;
                }
                // Example: landing at verticalSpeed 10 bounces back with bounceSpeed -8. A type 16
                // tile never bounces.
                if (this.verticalSpeed > 8.0f && !this.jumping && (this.ground.kind != 1 || ((Tile)this.ground).type != 16)) {
                    this.bounceSpeed = -this.verticalSpeed * 0.8f;
                    this.bouncing = true;
                }
                this.fallDistance = 0.0f;
                this.verticalSpeed = 0.0f;
                return;
            }
        }
    }

    public final float getVelocityZ() {
        return this.velocityZ;
    }

    /**
     * This takes effect immediately and clears paths and input, unlike startWarp.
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

    public final boolean isJumping() {
        return this.jumping;
    }

    public final float getJumpProgress() {
        return this.jumpProgress;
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
        this.strafeRight = false;
        this.strafeLeft = false;
        this.moveNorth = false;
        this.moveSouth = false;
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
     * Launches upward through a jump path. falling stays true only until the next normal update
     * steps that path.
     */
    final void startFalling() {
        this.jumpPath = ScalarPaths.createAccelerating(-5.5f, Settings.maxBound);
        this.falling = true;
    }

    /**
     * Enters the state that ignores input and costs a life after about 62 frames.
     */
    final void startJump() {
        this.jumping = true;
        this.jumpProgress = 0.0f;
    }

    /**
     * Position, velocity, facing, and the warp and jumping states are left unchanged.
     */
    final void reset() {
        this.jumpPath = null;
        this.fallPath = null;
        this.fallDistance = 0.0f;
        this.verticalSpeed = 0.0f;
        this.jumpRequested = false;
        this.strafeLeft = false;
        this.strafeRight = false;
        this.moveNorth = false;
        this.moveSouth = false;
        this.bouncing = false;
        this.inAir = false;
    }

    public final boolean isJumpPending() {
        return this.jumpRequested || this.jumpPath != null;
    }

    public final boolean isFalling() {
        return this.falling;
    }
}
