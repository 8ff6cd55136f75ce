package raft.jumpy.scene;

import com.selnorex.engine.SceneObject;
import com.selnorex.engine.RGBColor;
import com.selnorex.engine.Vector3;

/**
 * A single particle in the scene.
 * @see ParticlePool
 */
public final class Particle extends SceneObject
{
    /**
     * Template mesh of one triangle, rotated by 45 degrees. It is of unit size so it should be scaled by the desired
     * size.
     */
    private static final SceneObject blastMesh;

    /**
     * The shared template is a single triangle, and every Particle is constructed from it.
     */
    static
    {
        blastMesh = new SceneObject( 1 );

        final float length = 1;

        blastMesh.addTriangle(
                new Vector3( -1 * length, -1 * length, 0 ),
                new Vector3( 1 * length, 1 * length, 0 ),
                new Vector3( 1 * length, -1 * length, 0 ) );

        blastMesh.setTexture( "particle_blast" );
        blastMesh.rotateZ( (float) ( Math.PI / 4f ) );
        blastMesh.rotateMesh();
        blastMesh.clearRotation();
        blastMesh.getMesh().finish();
        blastMesh.d();
        blastMesh.build();
    }

    /** Group id of this object. [0 by default] */
    private int group;

    /** Movement applied each frame. */
    private Vector3 velocity;
    /** Change of velocity for each frame. Does not autoscale by the timestep. */
    private Vector3 acceleration;

    private String meshName;

    /** Holds the current elapsed time that this particle has been alive. It is incremented with each call of update() */
    private long elapsed;

    /** Count of updates applied to the particle. used for preventing false collision detection */
    private int frameCount;

    /** Elapsed time in ms after which the particle starts to fade out, or a value of 0 or less for no fading */
    private long fadeTime;

    /**
     * Total time that the particle should exist before it is automatically reset or -1 for no lifetime. In ms. Note
     * that particles land on the ground and are reset regardless of lifetime.
     */
    private long lifetime;

    /** At which level on the y axis the particle should be considered dead. */
    private float floorY;

    public Particle() {

        super( blastMesh, true );

        // random initial rotation
        rotateZ( ((float) Math.random() ) * 6.0f );
        rotateMesh();
        clearRotation();
        t();
        setVisible( true );
        m();
        setAdditionalColor( RGBColor.WHITE );
        n();
        v();

        this.velocity = new Vector3( (byte) 0 );
        this.acceleration = new Vector3( (byte) 0 );

        // set the initial state
        this.meshName = "";
        this.elapsed = 0;
        // -1 turns off both fading and lifetime expiry. A floorY of 1e16f turns off the floor
        // check until setFloorY is called.
        this.fadeTime = this.lifetime = -1;
        this.floorY = 1e16f;
        this.frameCount = 0;
        reset();
        shareMesh(blastMesh);
        build();
        // Set after the mesh is applied, so a later setTexture("particle_blast") skips the redundant
        // superclass call.
        meshName = "particle_blast";
    }

    public final void reset()
    {
        this.elapsed = 0;
        clearTranslation();
        frameCount = 0;
        setTransparency( 1000 );
    }

    /** Used by {@link ParticlePool } to group particles that are likely to be removed at the same time. */
    public final int getGroup()
    {
        return group;
    }

    /**
     * Time advances a fixed 16 per update regardless of real frame time. A lifetime of 2000
     * therefore ends on the 126th update (elapsed 2016 > 2000).
     */
    public final void update()
    {
    	
        if( isVisible() )
        {
            final long deltaTime = 16;
            elapsed += deltaTime;
            frameCount += 1;

            velocity.add( acceleration );
            translate( velocity );

            int alpha;
            // fade out step by step once the fade time has passed
            if( ( fadeTime > 0 ) && ( elapsed > fadeTime ) )
            {
                // Drops 50 per update. Starting from the 1000 set by reset, it reaches 0 after 20
                // updates past fadeTime.
                alpha = getTransparency() - 50;
                setTransparency( alpha );
                if( alpha <= 0 )
                {
                    reset();
                    setVisible( false );
                }
            }

            // expire when the lifetime is over
            if( ( lifetime != -1 && elapsed > lifetime  ) ||
                    // check for floor hit
                frameCount > 10 && floorY != 1e16f && toWorld( zeroVector ).y >= floorY)
            {
                reset();
                setVisible( false );
            }
        }
    }

    /**
     * Set the amount of positive time this particle should live. But be cut short if it lands on the ground.
     *
     * @param timespan time in ms that this object should live. Set to -1 for no timer.
     */
    public final void setLifetime( final long timespan )
    {
        this.lifetime = timespan;
    }

    /**
     * Set the blending attributes for rendering the particle.
     *
     * @param drawFlags the flags to use for the mesh
     */
    public final void setBlendMode( final RGBColor drawFlags )
    {
        setAdditionalColor( drawFlags );
    }

    @Override
    public final void setTexture( final String meshName )
    {
    	
        // Calls the superclass only when the name changes, so respawning with the same mesh name
        // skips that call.
        if( !this.meshName.equals( meshName ) )
        {
            super.setTexture( meshName );
            this.meshName = meshName;
        }
    }

    /**
     * A value of 0 or less turns fading off.
     */
    public final void setFadeTime( final int fadeTime )
    {
        this.fadeTime = fadeTime;
    }

    public final void setGroup( final int group )
    {
        this.group = group;
    }

    public final void setFloorY( final float floorY )
    {
        this.floorY = floorY;
    }

    public final void setVelocity( final Vector3 velocity )
    {
        this.velocity.set(velocity);
        this.velocity.scale( 0.016f );
    }

    public final void setAcceleration( final Vector3 acceleration )
    {
        this.acceleration.set(acceleration);
        this.acceleration.scale( 0.016f );
    }

    static final Vector3 scratchVector = new Vector3();
    private static final Vector3 zeroVector = new Vector3( (byte) 0 );
}
