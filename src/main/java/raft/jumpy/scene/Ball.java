package raft.jumpy.scene;

import com.selnorex.engine.af;
import com.selnorex.engine.ak;
import com.selnorex.engine.at;
import com.selnorex.engine.av;
import raft.jumpy.Direction;
import raft.jumpy.PlayerMotion;
import raft.jumpy.ResourceLoader;

/**
 * Drives the ball meshes each frame from PlayerMotion. It shows the animated mesh while warping
 * and the static mesh otherwise, and triggers sounds and particles on state changes. The static
 * scratch vectors are shared by all Ball instances.
 */
public class Ball extends Updatable
{
    /** Scratch vector for setting particle velocity */
    private static final av particleVelocity = new av((byte) 0);

    /** Scratch for spawning effect at a location */
    private static final av particleOrigin = new av((byte) 0);

    /** Scratch vector for the movement direction. */
    private final av moveDirection = new av((byte) 0);

    /** Current position of the ball. Set by update() */
    private static final av ballPosition = new av((byte) 0);

    /** Particle acceleration for the glass shards */
    private static final av glassAcceleration = new av(0.0f, 0.05f, 0.0f);

    /** Particle acceleration for the sparks. */
    private static final av sparkAcceleration = new av(0.0f, -0.03f, 0.0f);

    /** True once the warp sound has been played. Reset in the second warp phase */
    private boolean warpSoundPlayed = false;

    /** True once sound 10 has been played. Reset when the dying state ends */
    private boolean hitSoundPlayed = false;

    /** True once sound 11 has been played. Reset when the ball is no longer in the air */
    private boolean inAirSoundPlayed = false;

    /** True once the spark effect has been played. Reset when the dying state ends */
    private boolean sparkEffectPlayed = false;

    final PlayerMotion controller;
    final ak staticMesh;

    /** Animated mesh shown while the ball is warping */
    final ak animMesh;

    /** Reference to the containing scene level */
    final LevelData world;

    /** Create a new unit ball attached to the world and player motion controller */
    Ball(final LevelData world, final PlayerMotion controller) {

    	this.controller = controller;

        staticMesh = af.b( ResourceLoader.open("/meshes/ball.ser") );

        animMesh = new AnimatedMesh( af.b( ResourceLoader.open("/meshes/ball_anim.ser") ) );

        staticMesh.b( "ball" );
        staticMesh.a( -1 );
        staticMesh.i();

        animMesh.b( "ball" );
        animMesh.a( -1 );
        animMesh.g().a();
        animMesh.i();

        animMesh.a (1.0f, 1);

        this.world = world;

        world.game.world.b( staticMesh );
        world.game.world.b( animMesh );

        // The animated mesh starts disabled and is enabled only while the controller reports
        // warping.
        animMesh.a( false );
    }

    /** Spawn glass shard particles at the player position. */
    private void spawnGlassShards()
    {
        final ParticlePool pool = world.particlePool;

        controller.copyPositionTo( particleOrigin );
        particleOrigin.c += 0.3f;

        // Spawns six shards per call. Two velocity components are random in [-0.5, 0.5), the third
        // is in (-0.3, 0], and the size is in [0.03, 0.07).
        for (int i = 6; --i >= 0;)
        {
            particleVelocity.b = (float) Math.random() - 0.5f;
            particleVelocity.d = (float) Math.random() - 0.5f;
            particleVelocity.c = -(float) Math.random() * 0.3f;

          	final long duration = 1500;
            final float fallHeight = 0.50f;
            final boolean retainAlpha = false;
            final float particleSize = 0.03f + (float) Math.random() * 0.04f;
            pool.spawn( particleOrigin , particleVelocity, glassAcceleration,
                                 fallHeight, duration, "particle_glass", particleSize, retainAlpha, 500, at.b);
        }
    }

    /**
     * Each sound or effect flag lets its event fire once per continuous state and re-arms when
     * that state ends, so calling this every frame does not repeat them.
     */
    public final void update()
    {
        // retrieve the player position
        final av ballPos = controller.copyPositionTo( ballPosition );

        ballPos.c += 0.02f;

        staticMesh.y();

        float spinProgress;
        boolean staticMeshShown;
        // animMeshShown and staticMeshShown are always opposite. The warping branch below sets both.
        boolean animMeshShown;

        if( controller.isWarping() )
        {
            final float walkAnimationRate = 1.0f;

            if( controller.isWarpingIn() )
            {
                if( ! warpSoundPlayed && world.soundsEnabled )
                {
                    warpSoundPlayed = true;
                    world.sounds.play( 7 );
                }

                spinProgress = controller.getStateTime();
            }
            else
            {
                assert controller.isWarpedIn();

                // Clearing the flag lets the warp sound play again on the next warp.
                warpSoundPlayed = false;

                // The second phase, at the target, plays the same animation in reverse by inverting
                // the progress, so progress 0.25 is shown as 0.75.
                spinProgress = 1.0f - controller.getStateTime();
            }

            animMesh.a( true );
            staticMesh.a( false );

            animMesh.y();
            animMesh.a( ballPos );
            animMesh.w().d( staticMesh.w() );

            animMesh.a( spinProgress * walkAnimationRate, 1 );

            animMeshShown = true;
            staticMeshShown = false;
        }
        else
        {
            animMesh.a( false );
            staticMesh.a( true );

            animMeshShown = false;
            staticMeshShown = true;
        }

        if( controller.isInAir() )
        {
            if( world.soundsEnabled && ! inAirSoundPlayed )
            {
                inAirSoundPlayed = true;
                world.sounds.play( 11 );
            }
        }
        else
        {
            inAirSoundPlayed = false;
        }

        if( controller.isDying() )
        {
            // transparency follows the death progress
            staticMesh.a( at.c );
            // The value falls as death progress rises: progress 0 gives 1000, 0.25 gives 750, and
            // 1 gives 0. It is set back to 1000 when the dying state ends.
            staticMesh.a( (int) (1000.0f * (1.0f - controller.getDeathProgress())) );
            staticMesh.c();

            if( world.sparksEnabled && ! sparkEffectPlayed )
            {
                // trigger the effect only once
                sparkEffectPlayed = true;
                final int sparkCount = 10;
                final ParticlePool pool = world.particlePool;

                particleOrigin.b( ballPos.b, ballPos.c + 0.3f, ballPos.d );
                for( int i = sparkCount; --i >= 0; )
                {
                    particleVelocity.c = 0;
                    particleVelocity.b = (float) ( Math.random() - 0.5f ) * 1.4f;
                    particleVelocity.d = (float) ( Math.random() - 0.5f ) * 1.4f;

                    final long duration = 992;
                    final boolean retainAlpha = true;
                    // Spark sizes are random in [0.2, 1.7).
                    final float particleSize = 0.2f + ( (float) Math.random() ) * 1.5f;

                    pool.spawn( particleOrigin , particleVelocity, sparkAcceleration, 1.0f, duration, "particle_spark",
                                            particleSize, retainAlpha, 661, at.c);
                }
            }

            if( world.soundsEnabled && ! hitSoundPlayed )
            {
                hitSoundPlayed = true;
                world.sounds.play( 10 );
            }
        }
        else
        {
            // Leaving the dying state re-arms both the spark effect and sound 10.
            sparkEffectPlayed = hitSoundPlayed = false;

            staticMesh.s();
            staticMesh.a( 1000 );
        }

        if( staticMeshShown )
        {
            // read input direction from controller to determine which way it is going

            float forwardVelocity = controller.getForwardVelocity();
            float rightVelocity = controller.getRightVelocity();
            // Each facing maps the input differently. A Direction constant without a case throws
            // AssertionError.
            final Direction facing = controller.getFacing();

            // ignore zero length inputs
            if( forwardVelocity != 0 || rightVelocity != 0 )
            {
                // map the input onto the facing direction
            	switch (facing) {
				case NORTH:
	                moveDirection.b(forwardVelocity, 0.0f, -rightVelocity);
					break;
				case SOUTH:
	                moveDirection.b(-forwardVelocity, 0.0f, rightVelocity);
					break;
				case WEST:
	                moveDirection.b(rightVelocity, 0.0f, forwardVelocity);
					break;
				case EAST:
	                moveDirection.b(-rightVelocity, 0.0f, -forwardVelocity);
					break;
			default:
				throw new AssertionError(facing);           
				}

                final float deltaSpeed = 0.053333335f * moveDirection.b();

                staticMesh.a( moveDirection, deltaSpeed );
            }
        }

        staticMesh.a( ballPos );

        // Glass shards and the landing sound are skipped while warping, because animMeshShown is
        // true only then.
        if( world.sparksEnabled && ! animMeshShown )
        {
            // spawn glass shards on impact events
            if( controller.hasLandedHard() || ( controller.hasJumpStarted() ) ||
                    ( controller.isJumpPending() &&  controller.isLaunching() ) )
            {
                spawnGlassShards();
            }
        }

        if( world.soundsEnabled )
        {
            // Sound 5 plays at a jump start whether or not the ball is warping.
            if( controller.hasJumpStarted() )
            {
                world.sounds.play( 5 );
            }

            if( ! animMeshShown && ( controller.hasLandedHard() || controller.isBouncing() ) )
            {
                world.sounds.play( 6 );
            }
        }
    }
}
