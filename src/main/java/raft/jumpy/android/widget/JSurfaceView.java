/*
 * GL surface view that adds only logging: each surface callback first runs the GLSurfaceView
 * handling, then writes an info log line.
 */
package raft.jumpy.android.widget;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceHolder;

public class JSurfaceView extends GLSurfaceView {
	public JSurfaceView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
		super.surfaceChanged(holder, format, w, h);
		Log.i("SkyMaze3D", "surfaceChanged");
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		super.surfaceCreated(holder);
		// The created message also includes the holder's Surface.
		Log.i("SkyMaze3D", "surfaceCreated, holder: " + holder.getSurface());
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		super.surfaceDestroyed(holder);
		Log.i("SkyMaze3D", "surfaceDestroyed");
	}
}
