/*
 * Sweeps an angle at a fixed rate for a fixed time. Each sample adds angularSpeed times the step,
 * and once elapsed reaches duration the value is pinned to endAngle. With the defaults the angle
 * starts at -π/2, turns at π/2 per second for 4 seconds and ends at 3π/2.
 */
package raft.jumpy;

public final class AngleSweepPath implements Path {

    private AngleSweepPath() {
        elapsed = 0.0F;
        result = new PathSample();
        duration = 4F;
        endAngle = 4.712389F;
        angularSpeed = 1.5707964F;
        infinite = false;
        angle = -1.5707964F;
        startAngle = -1.5707964F;
    }

    public static Path create() {
        return new AngleSweepPath();
    }

    public final boolean isRunning() {
        return infinite || duration > elapsed;
    }

    /**
     * The returned PathSample is the same object on every call, so a caller must read its value
     * before sampling again.
     */
    public final Object sample(float step) {
        if (step < 0.0F)
            throw new IllegalArgumentException((new StringBuilder()).append("time: ").append(step).toString());
        elapsed += step;
        PathSample pathsample;
        if (infinite || elapsed < duration) {
            angle = angle + angularSpeed * step;
            pathsample = result;
            pathsample.value = angle;
        } else {
            elapsed = duration;
            pathsample = result;
            pathsample.value = endAngle;
        }
        return pathsample;
    }

    private float elapsed;
    private final float startAngle;
    private final float duration;
    private final float endAngle;
    private final float angularSpeed;
    private final PathSample result;
    private final boolean infinite;
    private float angle;
}
