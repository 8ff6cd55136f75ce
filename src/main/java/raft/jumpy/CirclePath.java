package raft.jumpy;

import com.selnorex.engine.Vector3;

/**
 * Path around a circle in the x/z plane.
 */
public final class CirclePath implements VectorPath
{
    /** Center of the circle */
    private final Vector3 center = new Vector3((byte) 0);
    /** Radius of the circular path */
    private final float radius;

    /** Scratch vector for keeping position */
    private final Vector3 position = new Vector3((byte) 0);

    /** Animation that supplies the angle over time. */
    private final Path timeline;

    /** Copy of the last point on the circle, starts at an angle of -PI/2 */
    private final Vector3 lastPoint = new Vector3((byte) 0);

    /**
     * Construct a new CirclePath for the defined circle.
     *
     * @param center center of the circle.
     * @param radius radius of the circle.
     */
    public CirclePath( final Vector3 center, final float radius )
    {
        this.radius = radius;
        this.center.set(center);

        this.timeline = AngleSweepPath.create();

        // Computed once at the angle -PI/2. Every sample call overwrites it afterwards.
        this.lastPoint.set(pointOnCircle(-((float) Math.PI * 0.5f)));
    }

    /**
     * Return position vector on the circle in the x/z plane and translated to the center position.
     *
     * @param angleRads angle in radians.
     * @return the point. modifying it will affect internal {@link #position} vector.
     */
    private Vector3 pointOnCircle(final float angleRads)
    {
    	position.x = (float) Math.cos(angleRads) * radius;
    	position.z = (float) Math.sin(angleRads) * radius;
    	position.y = 0;
    	position.add(center);
        return position;
    }

    /**
     * Return the position on the circle at the given time.
     *
     * @param time time of path to sample
     * @return position where the object will be at specified
     *         time.
     */
    @Override
    public final Vector3 sample(final float time)
    {
        // The animation's value is used as the angle in radians. The returned vector is the shared
        // scratch position and changes on the next sample, so copy it if it must be kept.
        lastPoint.set( pointOnCircle( ((PathSample)timeline.sample( time )).value ) );
        return position;
    }

    /** @return true while the underlying animation runs */
    @Override
    public final boolean isRunning()
    {
        return timeline.isRunning();
    }
}
