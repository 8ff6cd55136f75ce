/*
 * Drives each OpenGL frame for the game and its menus. onSurfaceChanged recreates the viewport,
 * places the FPS counter and lays out the input handler and HUD. It then blocks until the activity
 * reports its resources loaded and arms a two-frame warm-up: onDrawFrame first shows one black
 * frame, then prewarms textures under the activity's load lock and calls onRendererReady. After
 * that, each frame either draws the menu state or runs fixed-step game updates and the HUD.
 * Package-visible flags are read and cleared here, and a dispose request is served at the end of a
 * frame.
 */
package raft.jumpy.android;

import android.graphics.Point;
import android.opengl.GLSurfaceView;
import android.util.Log;

import raft.jumpy.SkyboxLoader;
import raft.jumpy.android.graphics.Rect;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

final class GameRenderer implements GLSurfaceView.Renderer {

	final JumpyActivity activity;

	/**
	 * Each of these flags is consumed in onDrawFrame, where it triggers one action and is reset;
	 * hideHint is the exception and keeps dropping the overlay until StartGameTask clears it.
	 */
	boolean	compileObjects		= false;
	boolean	pendingPathCancel	= false;
	boolean	hideHint			= false;

	boolean unusedFlag		= false;

	boolean	backgroundChanged	= false;

	/**
	 * The only volatile flag, so a write made on another thread becomes visible to the render
	 * thread.
	 */
	volatile boolean	disposeRequested	= false;
	boolean		showFps				= true;
	
	int			screenHeight;
	
	private int screenWidth;

	com.selnorex.engine.GLViewport	glBuffer			= null;
	GL10		gl;

	/**
	 * 2 after a surface change means one black frame comes next, 1 means prewarm, and 0 means
	 * normal drawing.
	 */
	private int prewarmStage;

	private int								livesX;
	private int								livesY;
	private int								clockX;
	private int								clockY;
	private char[]							clockDigits			= new char[4];
	
	private int								frameCounter		= 0;
	private int								fps					= 0;
	private boolean							needsLayout			= true;
	private long							fpsTimestamp		= System
																.currentTimeMillis();
	private int								fpsX;
	private int								fpsY;

	private Rect							textBounds			= new Rect();
	private Point							tmpPoint			= new Point();

	GameRenderer(JumpyActivity activity)
	{
		this.activity = activity;

		// init settings
		com.selnorex.engine.Config.d = 10000;
		com.selnorex.engine.Config.n = 1500f;
		com.selnorex.engine.Config.w = 0.001f;
		com.selnorex.engine.Config.v = 0.0f;
		com.selnorex.engine.Config.N = false;
		com.selnorex.engine.Config.J = false;
		com.selnorex.engine.Config.O = true;
		com.selnorex.engine.Config.P = true;
	}

	private void drawGame()
	{
		// The depth buffer is cleared after the skybox, so world geometry always draws over it.
		activity.skybox.renderWithEnvironment(glBuffer, activity.game.world.getCamera().getOrientation());
		activity.skybox.render(glBuffer);
		
		glBuffer.clearDepth();

		// render 2D stuff on top of the 3D world
		activity.game.world.draw(glBuffer);
		activity.game.world.drawOverlay(glBuffer);
	}

	private void initLayout()
	{
		needsLayout = false;
		// With width 800 and scale 1, livesX = (400 - 110) / 2 = 145 and clockX = 400 + 145 = 545,
		// the same offset into the right half.
		livesX = (int) ((screenWidth / 2 - 110 * activity.inputHandler.screenScale) / 2);
		livesY = activity.inputHandler.edgeMarginY;

		clockX = (int) (screenWidth / 2 + ((screenWidth / 2 - 110 * activity.inputHandler.screenScale) / 2));
		clockY = livesY;

		Log.v("SkyMaze3D", "lives: " + livesX + ", " + livesY + ", clockX: " + clockX + ", "
				+ clockY);
	}

	private void drawClock()
	{
		final int duration = activity.game.level.timeLimit;
		final int ticks = activity.game.getElapsedTicks();
		// Elapsed ticks are divided by 1000 before subtracting: a limit of 125 with 10500 ticks
		// leaves 115 seconds, so s = 55, m = 1 and h = 0.
		int seconds = duration - ticks / 1000;

		int s;
		int m;
		int h;
		if (seconds <= 0)
		{
			h = m = s = 0;
		}
		else
		{
			s = seconds % 60;
			m = (seconds / 60) % 60;
			h = seconds / 3600;
		}

		JumpyActivity.timeTemplate[4] = (char) ('0' + (s % 10));
		JumpyActivity.timeTemplate[3] = (char) ('0' + (s / 10));
		JumpyActivity.timeTemplate[1] = (char) ('0' + (m % 10));
		// A blank replaces the tens of minutes below ten minutes with no hours. Hours are never
		// drawn, so 3700 seconds fills the slots with 0, 1, 4, 0. Index 2 is never written here.
		JumpyActivity.timeTemplate[0] = m <= 9 && h <= 0 ? ' ' : (char) ('0' + (m / 10));

		int next_x = clockX;
		int next_y = clockY;

		// an unknown character keeps the previous glyph index
		int number = 0;
		for (char c : JumpyActivity.timeTemplate)
		{
			switch (c)
			{
				case ' ':
					number = 11;
					break;
				case ':':
					number = 10;
					break;
				case '0':
				case '1':
				case '2':
				case '3':
				case '4':
				case '5':
				case '6':
				case '7':
				case '8':
				case '9':
					number = c - '0';
					break;
				default:
					break;
			}

			// Small screens draw each glyph scaled by screenScale and advance by the scaled width;
			// otherwise draw returns the glyph size and its x is the advance.
			if (activity.inputHandler.isSmallScreen)
			{
				JumpyActivity.clockImages.getSize(number, tmpPoint);
				JumpyActivity.clockImages.draw(glBuffer, number, next_x, next_y,
						(int) (tmpPoint.x * activity.inputHandler.screenScale),
						(int) (tmpPoint.y * activity.inputHandler.screenScale), 1000,
						com.selnorex.engine.RGBColor.WHITE);
				next_x += tmpPoint.x * activity.inputHandler.screenScale;
			}
			else
			{
				next_x += JumpyActivity.clockImages.draw(glBuffer, number, next_x, next_y).x;
			}
		}
	}

	void changeBackground()
	{
		Log.v("SkyMaze3D", "changing background to: " + activity.themeName);

		// When SB_BACK.JPG is loaded, the six skybox faces are unloaded from this viewport before
		// the skybox of activity.themeName is loaded and the textures are prewarmed.
		final com.selnorex.engine.GLViewport buffer = glBuffer;
		final com.selnorex.engine.TextureManager textures = com.selnorex.engine.TextureManager.getInstance();
		if (textures.containsTexture("SB_BACK.JPG"))
		{
			System.out.println("unloading skybox");
			com.selnorex.engine.TextureManager.unloadTexture(buffer, textures.getTexture("SB_BACK.JPG"));
			com.selnorex.engine.TextureManager.unloadTexture(buffer, textures.getTexture("SB_FRONT.JPG"));
			com.selnorex.engine.TextureManager.unloadTexture(buffer, textures.getTexture("SB_LEFT.JPG"));
			com.selnorex.engine.TextureManager.unloadTexture(buffer, textures.getTexture("SB_RIGHT.JPG"));
			com.selnorex.engine.TextureManager.unloadTexture(buffer, textures.getTexture("SB_BOTTO.JPG"));
			com.selnorex.engine.TextureManager.unloadTexture(buffer, textures.getTexture("SB_TOP.JPG"));
		}

		com.selnorex.engine.MemoryHelper.compact();
		SkyboxLoader.load(activity.assetManager, activity.themeName);
		com.selnorex.engine.MemoryHelper.compact();
		com.selnorex.engine.TextureManager.getInstance().preWarm(activity.renderer.glBuffer);

		Log.i("SkyMaze3D", "changed background to: " + activity.themeName);
	}

	@Override
	public final void onDrawFrame(GL10 gl)
	{

		// No viewport exists until the first onSurfaceChanged, so frames before it draw nothing.
		if (glBuffer == null)
			return;

		if (prewarmStage > 0)
		{
			if (prewarmStage > 1)
			{
				Log.i("SkyMaze3D", "will prewarm in next cycle");
				glBuffer.clear(com.selnorex.engine.RGBColor.BLACK);
				glBuffer.display();
				prewarmStage = 1;
				return;
			}

			synchronized (activity.loadLock)
			{
				long ts = System.currentTimeMillis();
				Log.i("SkyMaze3D", "prewarming textures");
				com.selnorex.engine.TextureManager.getInstance().preWarm(glBuffer);
				Log.i("SkyMaze3D", "prewarming completed in "
						+ (System.currentTimeMillis() - ts) + " millis");

				prewarmStage = 0;
				// Cleared here because onRendererReady is called in this path anyway.
				backgroundChanged = false;
				JumpyActivity.onRendererReady(activity);
			}

			return;
		}

		if (backgroundChanged)
		{
			backgroundChanged = false;
			JumpyActivity.onRendererReady(activity);
		}

		long currentMillis = System.currentTimeMillis();

		long frameLength = currentMillis - activity.resumeTimeMillis;
		activity.frameTimeMillis += frameLength;
		activity.resumeTimeMillis = currentMillis;

		// More than a second of backlog, such as after a stall, is dropped rather than simulated.
		if (activity.frameTimeMillis > 1000)
		{
			JumpyActivity.resetFrameTime(activity);
		}

		// Checked exceptions, such as InterruptedException from the sleeps, leave the method
		// wrapped in a RuntimeException; unchecked ones pass through unchanged.
		try
		{
			// In any GUI state other than NONE, the game is drawn behind the menu if one exists,
			// and the frame time is reset every frame, so that menu time is never simulated.
			if (activity.appliedGuiState != GameState.NONE)
			{
				glBuffer.clear(com.selnorex.engine.RGBColor.BLACK);

				if (activity.game != null)
					drawGame();

				boolean showBackdrop = false;
				switch (activity.appliedGuiState)
				{
					case OPTIONS:
						// OPTIONS shows the backdrop only when no game exists. LOADING, GAME_PAUSED,
						// LEVEL_COMPLETED and LEVEL_FAILED never show it.
						showBackdrop = activity.game == null;
						break;

					case MAIN_MENU:
					case SELECT_LEVEL:
					case HIGH_SCORES:
					case ABOUT:
						showBackdrop = true;
						break;
				}

				if (showBackdrop && activity.menuBackdrop != null)
				{
					activity.menuBackdrop.update(activity.frameTimeMillis);
					activity.menuBackdrop.render(glBuffer);
				}

				JumpyActivity.resetFrameTime(activity);
				
				glBuffer.display();

				// Without the backdrop, these frames are limited to about five per second.
				if (!showBackdrop)
					Thread.sleep(200);
			}
			else
			{
				// Whether or not assertions are enabled, the null case below is still handled by
				// displaying a black frame and sleeping 100 ms.
				assert activity.game != null : "game is null";

				glBuffer.clear(com.selnorex.engine.RGBColor.BLACK);

				if (activity.game == null)
				{
					Log.w("SkyMaze3D", "game is null");
					glBuffer.display();
					Thread.sleep(100);
				}
				else
				{
					if (compileObjects)
					{
						Log.i("SkyMaze3D", "compiling all objects");

						activity.game.world.compileAll();
						compileObjects = false;
					}

					// run fixed 16 ms steps until the elapsed frame time is used up
					while (activity.frameTimeMillis >= 16)
					{
						// The loop ends only once consumeFrameTime brings frameTimeMillis below
						// 16; each step updates the game and then the level data.
						JumpyActivity.consumeFrameTime(activity);
						activity.game.update();
						activity.levelData.update();
					}

					drawGame();

					// While the intro path plays, the skip hint and message replace the HUD, and a
					// pending skip is applied once.
					if (activity.game.camera.isPathing())
					{
						int dy;
						// The hint sits dy below its label height: screenHeight / 20 + 5 in the
						// inset layout, e.g. 45 for height 800, or 10 otherwise.
						if (activity.app.useInsetLayout())
							dy = screenHeight / 20 + 5;
						else
							dy = 10;
						JumpyActivity.smallTextRenderer.drawString(glBuffer, activity.skipHintText,
								(screenWidth - activity.skipHintLabel.width) / 2, activity.skipHintLabel.height
										+ dy, JumpyActivity.grayColor);

						// show the message below the hint
						JumpyActivity.largeTextRenderer.measure(activity.levelName,
								textBounds);
						JumpyActivity.largeTextRenderer.drawString(glBuffer,
								activity.levelName, (screenWidth - textBounds.width)
										/ 2, textBounds.height + activity.skipHintLabel.height + dy
										+ 10, JumpyActivity.yellowColor);

						// A skip request is honoured only while the path is playing; otherwise it
						// stays set until the next path or until StartGameTask clears it.
						if (pendingPathCancel)
						{
							activity.game.camera.cancelPath();
							pendingPathCancel = false;
						}
					}
					else
					{
						activity.inputHandler.render(glBuffer);

						// draw HUD
						if (needsLayout)
							initLayout();

						int livesIndex;
						// Only 3, 2 or 1 lives have an icon; any other count draws no lives image.
						switch (activity.game.getLives())
						{
							case 3:
								livesIndex = JumpyActivity.livesIcon3;
								break;
							case 2:
								livesIndex = JumpyActivity.livesIcon2;
								break;
							case 1:
								livesIndex = JumpyActivity.livesIcon1;
								break;
							default:
								livesIndex = -1;
								break;
						}

						if (livesIndex != -1)
						{
							if (activity.inputHandler.isSmallScreen)
							{
								JumpyActivity.livesImages.getSize(livesIndex, tmpPoint);
								JumpyActivity.livesImages.draw(
										glBuffer,
										livesIndex,
										livesX,
										livesY,
										(int) (activity.inputHandler.screenScale * tmpPoint.x),
										(int) (activity.inputHandler.screenScale * tmpPoint.y), 1000,
										com.selnorex.engine.RGBColor.WHITE);
							}
							else
								JumpyActivity.livesImages.draw(glBuffer, livesIndex, livesX, livesY);
						}

						drawClock();

						if (showFps)
						{
							String fpsString;
							// Rates above 150 display as 150, so numberStrings must hold at least
							// 151 entries.
							if (fps < 151)
								fpsString = JumpyActivity.numberStrings[fps];
							else
								fpsString = JumpyActivity.numberStrings[150];

							JumpyActivity.smallTextRenderer.drawString(glBuffer, fpsString, fpsX, fpsY,
									JumpyActivity.lightGrayColor);
						}
					}

					if (activity.overlay != null && !activity.game.camera.isPathing())
					{
						try
						{
							// With hideHint set, the overlay is dropped for good rather than drawn.
							if (hideHint)
								activity.overlay = null;
							else
								activity.overlay.draw(glBuffer);
						}
						catch (NullPointerException ex)
						{
							System.out.println("buffer: " + glBuffer);
							throw ex;
						}
					}

					glBuffer.display();

					if (System.currentTimeMillis() - fpsTimestamp >= 1000)
					{
						// The new rate averages the previous value with the frames counted in a
						// window of at least a second: 60 and 40 give 50.
						fps = ((fps + frameCounter) >> 1);
						frameCounter = 0;
						fpsTimestamp = System.currentTimeMillis();
					}

					++frameCounter;

					Thread.yield();
				}
			}

			// Disposal runs on the render thread after the frame was displayed, whichever state
			// path drew it, so the world is not freed mid-draw.
			if (disposeRequested)
			{
				Log.i("SkyMaze3D", "disposing game");
				disposeRequested = false;

				activity.levelData = null;
				if (activity.game != null)
				{
					activity.game.world.clear();
					activity.game.world.dispose();
				}
				activity.game = null;
			}

		}
		 catch (RuntimeException e) { throw e; } 
		 catch (Exception ex) { throw new RuntimeException(ex); }
	}

	@Override
	public final void onSurfaceChanged(GL10 gl, int w, int h)
	{
		Log.i("SkyMaze3D", "onSurfaceChanged, " + w + "x" + h);

		// A surface change replaces the viewport: the old one is disposed and memory is compacted
		// before the new one is created.
		if (glBuffer != null)
		{
			glBuffer.dispose();
			glBuffer = null;
			com.selnorex.engine.MemoryHelper.compact();
		}

		glBuffer = new com.selnorex.engine.GLViewport(gl, w, h);

		screenWidth = w;
		screenHeight = h;

		// The inset layout puts the FPS text at w / 20 and 95% of the height less 5, e.g. 40 and
		// 451 on 800x480; otherwise it goes at 5 and h - 5.
		if (activity.app.useInsetLayout())
		{
			fpsX = w / 20;
			fpsY = 95 * h / 100 - 5;
		}
		else
		{
			fpsX = 5;
			fpsY = h - 5;
		}

		// Setup only happens when a controller exists; otherwise layout waits for needsLayout,
		// which is true only until initLayout first runs.
		if (activity.inputHandler != null)
		{
			activity.inputHandler.initialize(glBuffer, gl, activity.app.getSettings());
			initLayout();
		}

		// Blocks the GL thread in 500 ms sleeps; interrupts are ignored, so only resourcesLoaded
		// ends the wait.
		while (!activity.resourcesLoaded)
		{
			Log.i("SkyMaze3D", "waiting for load resources completed");
			try
			{
				Thread.sleep(500);
			}
			catch (InterruptedException e)
			{
			}
		}

		prewarmStage = 2;
	}

	@Override
	public final void onSurfaceCreated(GL10 gl, EGLConfig config)
	{
		Log.i("SkyMaze3D", "onSurfaceCreated");
		this.gl = gl;
	}
}
