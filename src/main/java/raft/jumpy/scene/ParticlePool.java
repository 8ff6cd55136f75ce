package raft.jumpy.scene;

import com.selnorex.engine.RGBColor;
import com.selnorex.engine.Vector3;
import com.selnorex.engine.World;

/**
 * Recyclable pool of particle effects.
 */
public final class ParticlePool
{
    /**
     * Number of slots. The constructor fills every slot, and both arrays have this length.
     */
    private int capacity;

    /** Reference to the scene particles will render into */
    private final World scene;

    /** Reusable list of nullable particles */
    private Particle[] particles;

    /** Whether each particle has been added to the scene. */
    private boolean[] inUse;

    public ParticlePool( final World scene, final int capacity )
    {
        this.capacity = capacity;

        this.scene = scene;
        this.particles = new Particle[ this.capacity ];
        this.inUse = new boolean[ this.capacity ];

        // Every slot is filled here. A particle is added to the scene only when spawn first uses
        // it, and inUse records that.
        for( int i = 0; i < this.particles.length; i++ )
        {
            final Particle particle = new Particle();
            particle.setVisible( false );
            this.particles[ i ] = particle;
        }
    }

    /**
     * Bang! Spawns a particle and returns the retained reference to it for further configuration. If no hidden
     * particle is in the pool a new one is created in an empty slot; if there is none, null is returned.
     *
     * @param position location vector of the particle origin
     * @param velocity direction and speed of movement
     * @param acceleration acceleration and direction of travel
     * @param maximumFallHeight height at which the particle is removed
     * @param lifetime how many ms to allow the particle to live
     * @param meshName texture name of the particle
     * @return A particle configured with the specified parameters, or null
     */
    public final Particle spawn( final Vector3 position, final Vector3 velocity, final Vector3 acceleration,
            final float maximumFallHeight, final long lifetime, final String meshName, final float meshScale,
            final boolean retainAlphaTransparency, final int fadingDuration, RGBColor blendMode )
    {
        Particle particle = null;

        // search for a free particle
        int i = 0;
        int freeSlot = -1;
        // Reuses the first slot whose particle reports isVisible() as false. Null slots and particles
        // reporting isVisible() are skipped, and the first null slot is remembered for the fallback below.
        while( i < this.capacity )
        {
            particle = particles[ i ];
            if( particle == null || particle.isVisible() )
            {
                if( particle == null && freeSlot == -1 )
                {
                    // remember the first empty slot
                    freeSlot = i;
                }
                i++;
                continue;
            }

            // add it to the scene once, then make it visible
            if( ! inUse[ i ] )
            {
                inUse[ i ] = true;
                this.scene.addObject( particle );
            }
            particle.setVisible( true );
            break;
        }

        // no free particle found: create one in an empty slot
        if( i == this.capacity )
        {
            // Reached only when nothing could be reused. Returns null when no slot is null, so
            // callers must accept a null result.
            i = freeSlot == -1 ? 0 : freeSlot;
            particle = null;

            // stays null if there is no empty slot
            while( i < this.capacity )
            {
                if( particles[ i ] == null )
                {
                    particle = new Particle();
                    this.scene.addObject( particle );
                    particles[ i ] = particle;
                    break;
                }

                i++;
            }
        }

        // Every setting is overwritten so nothing carries over from the particle's previous use.
        // reset() runs last to zero the elapsed time and frame count.
        if( particle != null )
        {
            particle.setOrigin( position );
            particle.setVelocity( velocity );
            particle.setAcceleration( acceleration );
            particle.setLifetime( lifetime );
            particle.setFloorY( maximumFallHeight );

            particle.setTexture( meshName );

            // A null blend mode falls back to RGBColor.BLACK.
            if( blendMode == null )
            {
                blendMode = RGBColor.BLACK;
            }
            particle.setBlendMode( blendMode );

            if( retainAlphaTransparency )
            {
                particle.setTransparencyMode(1);
            }
            else
            {
                particle.setTransparencyMode( 0 );
            }
            particle.scale( meshScale );
            particle.setFadeTime( fadingDuration );
            particle.setGroup( 0 );
            particle.reset();
        }

        return particle;
    }

    /**
     * Spawns a particle with default floor height, lifetime, transparency and no fading.
     *
     * @param position location vector of the particle origin
     * @param velocity direction and speed of movement
     * @param acceleration acceleration and direction of travel
     * @param meshName texture name of the particle
     * @param meshScale scale to apply to the particle before assigning it
     * @return A particle configured with the specified parameters, or null
     */
    public final Particle spawnDefault( final Vector3 position, final Vector3 velocity, final Vector3 acceleration,
            final String meshName, final float meshScale, RGBColor blendMode )
    {
        // A fade time of -1 means no fading. 0.2 becomes the floor level and 2000 the lifetime.
        return spawn( position, velocity, acceleration, 0.2f, 2000, meshName, meshScale, true, -1, blendMode );
    }

    /**
     * Progress the time on all current particles.
     */
    public final void updateAll()
    {
        final Particle[] arr = this.particles;
        for( int i = 0; i < arr.length; i++ )
        {
            final Particle p = arr[ i ];
            if( p != null )
            {
                p.update();
            }
        }
    }

    /**
     * Hide the visible particles of the group id specified.
     *
     * @param id group id of the particles to remove.
     */
    public final void removeGroup( int id )
    {
        for( final Particle particle : particles )
        {
            if( particle.isVisible() )
            {
                // spawn always sets group 0, so a non-zero id matches only particles regrouped
                // with setGroup after spawning.
                if( particle.getGroup() == id )
                {
                    particle.setVisible( false );
                }
            }
        }
    }

    /** Hide all particles. */
    public final void clear()
    {
        for( final Particle particle : particles )
        {
            particle.setVisible( false );
        }
    }
}
