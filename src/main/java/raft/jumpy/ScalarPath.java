/*
 * Moves a scalar away from 0 under constant acceleration from an initial velocity, either forever
 * or for a set duration, after which it stays at the end value. sample returns the running
 * position, and step returns only the change over one 0.016 frame. Both return the same shared
 * PathSample. setAcceleration changes the rate partway through a path, which PlayerMotion uses
 * when gravity changes.
 */
package raft.jumpy;

public final class ScalarPath implements TimedPath {

    /**
     * end is the end value, startVelocity the initial velocity, accel the acceleration and time
     * the duration. endless makes the path run without end.
     */
    private ScalarPath(float end, float startVelocity, float accel, float time, boolean endless) {
        elapsed = 0.0F;
        result = new PathSample();
        // the end value must match the distance covered with the given velocity and acceleration
        float covered = 0.0F + (startVelocity * 2.0F + accel * time) * time / 2.0F;
        float mismatch = Math.abs(covered - end);
        assert covered == end || mismatch < 0.01F || mismatch < Math.abs(Math.max(covered, end) * 0.01F);
        startX = 0.0F;
        endValue = end;
        initialVelocity = startVelocity;
        acceleration = accel;
        duration = time;
        infinite = endless;
        velocity = initialVelocity;
        position = startX;
        elapsed = 0.0F;
    }

    ScalarPath(float end, float startVelocity, float accel, float time, boolean endless, byte ignored) {
        this(end, startVelocity, accel, time, endless);
    }

    private PathSample advance(float step) {
        elapsed += step;
        PathSample pathsample;
        // Once past the duration, the value snaps to endValue and velocity stops updating.
        if (!infinite && elapsed > duration) {
            elapsed = duration;
            if (infinite)
                pathsample = null;
            else {
                pathsample = result;
                pathsample.value = position = endValue;
            }
        } else {
            float newVelocity = velocity + acceleration * step;
            // Averaging the old and new velocity is exact for constant acceleration. From v 0 with
            // a of 10 and a step of 0.016, velocity becomes 0.16 and position becomes 0.00128.
            position = position + (velocity + newVelocity) / 2.0F * step;
            velocity = newVelocity;
            pathsample = result;
            pathsample.value = position;
        }
        return pathsample;
    }

    public final void setAcceleration(float accel) {
        acceleration = accel;
    }

    public final boolean isRunning() {
        return infinite || duration > elapsed;
    }

    public final Object sample(float step) {
        return advance(step);
    }

    public final PathSample step() {
        float previous = position;
        PathSample pathsample = result;
        // previous is read before advancing, so the sample holds this frame's change rather than
        // the position.
        pathsample.value = advance(0.016F).value - previous;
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
