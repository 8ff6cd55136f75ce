package raft.jumpy;

public final class ScalarPath implements TimedPath {

    /**
     * f is the end value, f1 the initial velocity, f2 the acceleration and f3 the duration. flag
     * makes the path run without end.
     */
    private ScalarPath(float f, float f1, float f2, float f3, boolean flag) {
        elapsed = 0.0F;
        result = new PathSample();
        // the end value must match the distance covered with the given velocity and acceleration
        float f4 = 0.0F + (f1 * 2.0F + f2 * f3) * f3 / 2.0F;
        // Example: v0 2, a 2, t 1 gives (4 + 2) * 1 / 2 = 3. A mismatch passes within 0.01, or
        // within 1% of the larger value.
        float f5 = Math.abs(f4 - f);
        assert f4 == f || f5 < 0.01F || f5 < Math.abs(Math.max(f4, f) * 0.01F);
        startX = 0.0F;
        endValue = f;
        initialVelocity = f1;
        acceleration = f2;
        duration = f3;
        infinite = flag;
        velocity = initialVelocity;
        position = startX;
        elapsed = 0.0F;
    }

    ScalarPath(float f, float f1, float f2, float f3, boolean flag, byte byte0) {
        this(f, f1, f2, f3, flag);
    }

    /**
     * Integrates with the average of the old and new velocity, which is exact for constant
     * acceleration. Past the duration, a finite path returns endValue exactly and velocity stops
     * changing.
     */
    private PathSample advance(float f) {
        elapsed += f;
        PathSample pathsample;
        if (!infinite && elapsed > duration) {
            elapsed = duration;
            if (infinite)
                pathsample = null;
            else {
                pathsample = result;
                pathsample.value = position = endValue;
            }
        } else {
            float f1 = velocity + acceleration * f;
            position = position + (velocity + f1) / 2.0F * f;
            velocity = f1;
            pathsample = result;
            pathsample.value = position;
        }
        return pathsample;
    }

    /**
     * Only later steps change; endValue and duration stay as built.
     */
    public final void setAcceleration(float f) {
        acceleration = f;
    }

    public final boolean isRunning() {
        return infinite || duration > elapsed;
    }

    public final Object sample(float f) {
        return advance(f);
    }

    /**
     * Returns the change since the previous call over a fixed 0.016 step. The same PathSample is
     * reused, so the next call overwrites a returned sample.
     */
    public final PathSample step() {
        float f = position;
        PathSample pathsample = result;
        pathsample.value = advance(0.016F).value - f;
        return pathsample;
    }

    public final float getVelocity() {
        return velocity;
    }

    public final String toString() {
        StringBuilder stringbuilder = (new StringBuilder()).append("AScalarPath xO: ").append(startX).append(", v0: ");
        StringBuilder stringbuilder1 = stringbuilder.append(initialVelocity).append(", a: ").append(acceleration);
        String s;
        if (infinite)
            s = " infinite";
        else
            s = (new StringBuilder()).append(", t: ").append(duration).toString();
        return stringbuilder1.append(s).toString();
    }

    private float elapsed;
    private final float startX;
    private final float duration;
    private float position;
    private float velocity;
    private final float initialVelocity;
    private final float endValue;
    private final PathSample result;
    private float acceleration;
    private final boolean infinite;

}
