/*
 * A surface config chooser with two attempts: first RGB 565 with a 16-bit depth buffer, then any
 * config with a depth buffer. If both fail, it throws.
 */
package raft.jumpy.android;

import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLDisplay;

/**
 * Picks an RGB 565 configuration with a 16-bit depth buffer, or else the first one with any depth
 * buffer.
 */
final class EglConfigChooser implements GLSurfaceView.EGLConfigChooser {
    final JumpyActivity activity;
    EglConfigChooser(JumpyActivity activity) {
        this.activity = activity;
    }

    @Override public final EGLConfig chooseConfig(EGL10 egl, EGLDisplay display) {
        // The arrays hold one result, so only the best match is kept.
        final int[] count = new int[1];
        final EGLConfig[] configs = new EGLConfig[1];
        // eglChooseConfig treats the sizes as minimums and sorts its matches, so configs[0] is its
        // top pick. A true return with a count of 0 means no match.
        if (egl.eglChooseConfig(display, new int[] { EGL10.EGL_RED_SIZE, 5, EGL10.EGL_GREEN_SIZE, 6,
                EGL10.EGL_BLUE_SIZE, 5, EGL10.EGL_DEPTH_SIZE, 16, EGL10.EGL_NONE }, configs, 1, count)
                && count[0] > 0) {
            return configs[0];
        }
        // The colour sizes are left free here; only a depth buffer of at least one bit is
        // required.
        if (egl.eglChooseConfig(display, new int[] { EGL10.EGL_DEPTH_SIZE, 1, EGL10.EGL_NONE },
                configs, 1, count) && count[0] > 0) {
            return configs[0];
        }
        // Thrown during GL setup when even the fallback finds nothing.
        throw new IllegalArgumentException("no EGL config with a depth buffer");
    }
}
