package raft.jumpy.scene;

import com.selnorex.engine.Loader;
import com.selnorex.engine.SceneObject;
import com.selnorex.engine.RGBColor;
import com.selnorex.engine.Vector3;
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
    private static final Vector3 particleVelocity = new Vector3((byte) 0);

    /** Scratch for spawning effect at a location */
    private static final Vector3 particleOrigin = new Vector3((byte) 0);

    /** Scratch vector for the movement direction. */
    private final Vector3 moveDirection = new Vector3((byte) 0);

    /** Current position of the ball. Set by update() */
    private static final Vector3 ballPosition = new Vector3((byte) 0);

    /** Particle acceleration for the glass shards */
    private static final Vector3 glassAcceleration = new Vector3(0.0f, 0.05f, 0.0f);

    /** Particle acceleration for the sparks. */
    private static final Vector3 sparkAcceleration = new Vector3(0.0f, -0.03f, 0.0f);

    /** True once the warp sound has been played. Reset in the second warp phase */
    private boolean warpSoundPlayed = false;

    /** True once sound 10 has been played. Reset when the dying state ends */
    private boolean hitSoundPlayed = false;

    /** True once sound 11 has been played. Reset when the ball is no longer in the air */
    private boolean inAirSoundPlayed = false;

    /** True once the spark effect has been played. Reset when the dying state ends */
    private boolean sparkEffectPlayed = false;

    final PlayerMotion controller;
    final SceneObject staticMesh;

    /** Animated mesh shown while the ball is warping */
    final SceneObject animMesh;

    /** Reference to the containing scene level */
    final LevelData world;

    /** Create a new unit ball attached to the world and player motion controller */
    Ball(final LevelData world, final PlayerMotion controller) {

    	this.controller = controller;

        staticMesh = Loader.loadObject( ResourceLoader.open("/meshes/ball.ser") );

        animMesh = new AnimatedMesh( Loader.loadObject( ResourceLoader.open("/meshes/ball_anim.ser") ) );

        staticMesh.setTexture( "ball" );
        staticMesh.setTransparency( -1 );
        staticMesh.build();

        animMesh.setTexture( "ball" );
        animMesh.setTransparency( -1 );
        animMesh.getAnimation().enableLoop();
        animMesh.build();

        animMesh.animate (1.0f, 1);

        this.world = world;

        world.game.world.addObject( staticMesh );
        world.game.world.addObject( animMesh );

        // The animated mesh starts disabled and is enabled only while the controller reports
        // warping.
        animMesh.setVisible( false );
    }

    /** Spawn glass shard particles at the player position. */
    private void spawnGlassShards()
    {
        final ParticlePool pool = world.particlePool;

        controller.copyPositionTo( particleOrigin );
        particleOrigin.y += 0.3f;

        // Spawns six shards per call. Two velocity components are random in [-0.5, 0.5), the third
        // is in (-0.3, 0], and the size is in [0.03, 0.07).
        for (int i = 6; --i >= 0;)
        {
            particleVelocity.x = (float) Math.random() - 0.5f;
            particleVelocity.z = (float) Math.random() - 0.5f;
            particleVelocity.y = -(float) Math.random() * 0.3f;

          	final long duration = 1500;
            final float fallHeight = 0.50f;
            final boolean retainAlpha = false;
            final float particleSize = 0.03f + (float) Math.random() * 0.04f;
            pool.spawn( particleOrigin , particleVelocity, glassAcceleration,
                                 fallHeight, duration, "particle_glass", particleSize, retainAlpha, 500, RGBColor.WHITE);
        }
    }

    /**
     * Each sound or effect flag lets its event fire once per continuous state and re-arms when
     * that state ends, so calling this every frame does not repeat them.
     */
    public final void update()
    {
        // retrieve the player position
        final Vector3 ballPos = controller.copyPositionTo( ballPosition );

        ballPos.y += 0.02f;

        staticMesh.clearTranslation();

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

            animMesh.setVisible( true );
            staticMesh.setVisible( false );

            animMesh.clearTranslation();
            animMesh.translate( ballPos );
            animMesh.getRotationMatrix().set( staticMesh.getRotationMatrix() );

            animMesh.animate( spinProgress * walkAnimationRate, 1 );

            animMeshShown = true;
            staticMeshShown = false;
        }
        else
        {
            animMesh.setVisible( false );
            staticMesh.setVisible( true );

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
            staticMesh.setAdditionalColor( RGBColor.RED );
            // The value falls as death progress rises: progress 0 gives 1000, 0.25 gives 750, and
            // 1 gives 0. It is set back to 1000 when the dying state ends.
            staticMesh.setTransparency( (int) (1000.0f * (1.0f - controller.getDeathProgress())) );
            staticMesh.enableAdditionalColor();

            if( world.sparksEnabled && ! sparkEffectPlayed )
            {
                // trigger the effect only once
                sparkEffectPlayed = true;
                final int sparkCount = 10;
                final ParticlePool pool = world.particlePool;

                particleOrigin.set( ballPos.x, ballPos.y + 0.3f, ballPos.z );
                for( int i = sparkCount; --i >= 0; )
                {
                    particleVelocity.y = 0;
                    particleVelocity.x = (float) ( Math.random() - 0.5f ) * 1.4f;
                    particleVelocity.z = (float) ( Math.random() - 0.5f ) * 1.4f;

                    final long duration = 992;
                    final boolean retainAlpha = true;
                    // Spark sizes are random in [0.2, 1.7).
                    final float particleSize = 0.2f + ( (float) Math.random() ) * 1.5f;

                    pool.spawn( particleOrigin , particleVelocity, sparkAcceleration, 1.0f, duration, "particle_spark",
                                            particleSize, retainAlpha, 661, RGBColor.RED);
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

            staticMesh.disableAdditionalColor();
            staticMesh.setTransparency( 1000 );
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
	                moveDirection.set(forwardVelocity, 0.0f, -rightVelocity);
					break;
				case SOUTH:
	                moveDirection.set(-forwardVelocity, 0.0f, rightVelocity);
					break;
				case WEST:
	                moveDirection.set(rightVelocity, 0.0f, forwardVelocity);
					break;
				case EAST:
	                moveDirection.set(-rightVelocity, 0.0f, -forwardVelocity);
					break;
			default:
				throw new AssertionError(facing);           
				}

                final float deltaSpeed = 0.053333335f * moveDirection.length();

                staticMesh.rotateAxis( moveDirection, deltaSpeed );
            }
        }

        staticMesh.translate( ballPos );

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
