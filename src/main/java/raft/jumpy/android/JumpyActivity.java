/*
 * Runs the game's single Android activity: it owns the GL surface and renderer, shows one menu
 * widget at a time for the current GUI state, and routes key, touch and controller input either to
 * that widget or to the running game. The first instance starts ActivityInitThread and fills the
 * shared textures, sounds and text renderers in loadResources under loadLock. A recreated instance
 * copies that state from the previous static instance instead. onResume always shows LOADING until
 * onRendererReady posts the state held in guiState back to the UI thread. Menu buttons arrive as
 * integer codes in handleMenuAction, and each lifecycle override runs its own body before the
 * matching Kiwi call.
 */
package raft.jumpy.android;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.graphics.Point;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Toast;

import com.amazon.android.Kiwi;

import java.io.IOException;
import java.math.BigDecimal;
import java.net.URLEncoder;
import java.util.Set;

import raft.jumpy.Binding;
import raft.jumpy.Game;
import raft.jumpy.GameEventListener;
import raft.jumpy.Quality;
import raft.jumpy.ResourceLoader;
import raft.jumpy.Settings;
import raft.jumpy.SkyboxLoader;
import raft.jumpy.WidgetListener;
import raft.jumpy.android.graphics.ImageStrip;
import raft.jumpy.android.graphics.Rect;
import raft.jumpy.android.graphics.TextRenderer;
import raft.jumpy.android.widget.AboutWidget;
import raft.jumpy.android.widget.FuckViewFlipper;
import raft.jumpy.android.widget.GamePausedWidget;
import raft.jumpy.android.widget.HighScoresWidget;
import raft.jumpy.android.widget.LevelCompletedWidget;
import raft.jumpy.android.widget.LevelFailedWidget;
import raft.jumpy.android.widget.MainMenuWidget;
import raft.jumpy.android.widget.OptionsWidget;
import raft.jumpy.android.widget.SelectLevelWidget;
import raft.jumpy.scene.LevelData;
import raft.jumpy.scene.MenuBackdrop;
import raft.jumpy.scene.Skybox;

/**
 * guiState is the screen to show once the renderer is ready, pendingGuiState the one to restore on
 * resume or recreation, and appliedGuiState the one whose widget is on screen now.
 */
public class JumpyActivity extends Activity {

	/**
	 * Assigned in the static block rather than here; static initializers run in textual order, so
	 * grayColor is already built when the block copies it.
	 */
	static final com.selnorex.engine.RGBColor defaultColor;

	static final com.selnorex.engine.RGBColor tealColor;
	static final com.selnorex.engine.RGBColor grayColor = new com.selnorex.engine.RGBColor(0xcc, 0xcc, 0xcc);
	static final com.selnorex.engine.RGBColor yellowColor = new com.selnorex.engine.RGBColor(0xfb, 0xff, 0xb3);
	static final com.selnorex.engine.RGBColor lightGrayColor = new com.selnorex.engine.RGBColor(0xf0, 0xf0, 0xf0);

	static ImageStrip clockImages;
	/**
	 * Cached text for every int from 0 to 150, so numberStrings[42] is "42" with no new String
	 * built; 151 or a negative index throws.
	 */
	static final String[] numberStrings = new String[151];
	/**
	 * Slot indices returned by livesImages.add in loadResources; they mean nothing until that
	 * method has run.
	 */
	static int livesIcon1, livesIcon2, livesIcon3, hintBackground;
	static final ImageStrip livesImages = new ImageStrip();
	static Point livesIconSize;
	/**
	 * A shared, mutable five-character buffer; anything that writes digits into it changes it for
	 * every other user.
	 */
	static final char[] timeTemplate = "00:00".toCharArray();

	/**
	 * Static, so it outlives a recreated activity in the same process; onCreate reads it to tell a
	 * first launch from a recreation before overwriting it with the new activity.
	 */
	private static JumpyActivity instance = null;

	static {
		defaultColor = grayColor;
		for (int i = 0; i < 151; ++i) {
			numberStrings[i] = String.valueOf(i);
		}
		tealColor = new com.selnorex.engine.RGBColor(0xc6, 0xe7, 0xe2);

	}

	Jumpy app;
	GLSurfaceView glView;
	View currentView;
	private FuckViewFlipper viewFlipper;
	private View hideContainer;

	private MainMenuWidget mainMenuWidget;
	SelectLevelWidget selectLevelWidget;
	private GamePausedWidget gamePausedWidget;
	LevelCompletedWidget levelCompletedWidget;
	private LevelFailedWidget levelFailedWidget;
	OptionsWidget optionsWidget;
	private HighScoresWidget highScoresWidget;
	private AboutWidget aboutWidget;
	private View loadingView;
	private View emptyView;
	MediaPlayer ambientMusic;

	/**
	 * One renderer per activity instance; on recreation only its glBuffer is taken from the old
	 * renderer, which is disposed.
	 */
	GameRenderer renderer = new GameRenderer(this);

	Game game;
	LevelData levelData;
	private boolean supportsMultiTouch = true;
	String skipHintText, closeHintText;
	Rect skipHintLabel;

	String levelName;

	/**
	 * Level that loadLevel last started; retry reloads it and next level asks the app for the one
	 * after it.
	 */
	int currentLevel = 1;
	/**
	 * Stored on the settings scale and divided by 10 for MediaPlayer gain, so a setting of 7 plays
	 * at 0.7f; 0 means the music is paused.
	 */
	int musicVolume;
	int effectsVolume;
	boolean particlesEnabled = true;
	boolean glowEnabled = true;
	String themeName;

	Skybox skybox;

	MenuBackdrop menuBackdrop;

	/**
	 * Set only once loadResources finishes or a previous instance is restored; onResume checks it
	 * before starting ambientMusic, which is null until then.
	 */
	boolean resourcesLoaded = false;
	/**
	 * True right after MediaPlayer.create, because create returns an already prepared player;
	 * refreshSettings calls prepare only when this is false.
	 */
	boolean musicPrepared = false;
	SoundPlayer assetManager;

	/**
	 * Cached copy of the controller setting; refreshSettings compares it with the stored setting
	 * and connects or disconnects only when the two differ.
	 */
	private boolean ixriliaEnabled = false;

	private boolean isResumed = false;

	com.ixrilia.controller.Controller controllerManager;
	JoystickBallController inputHandler;
	private IxriliaUi ixriliaUi;
	MessageBox overlay;

	/**
	 * loadResources holds this for its whole run, so any other code synchronizing on it waits
	 * until every resource is in place.
	 */
	final Object loadLock = new Object();

	private com.ixrilia.zc.d.JoystickDirectionAdapter controllerEventSource = new com.ixrilia.zc.d.JoystickDirectionAdapter();
	GameState guiState = GameState.MAIN_MENU;
	/**
	 * Written by every setGuiState call and by onCreate; onResume copies it into guiState, and a
	 * recreated activity takes it from the old instance.
	 */
	private GameState pendingGuiState = null;
	GameState appliedGuiState = null;

	/**
	 * Reset to 0 in onResume and by resetFrameTime, and lowered 16 ms at a time by
	 * consumeFrameTime.
	 */
	long frameTimeMillis;
	long resumeTimeMillis;
	private final boolean debugMode = false;
	/**
	 * True when assertions are disabled for this class; the explicit AssertionError throws below
	 * are skipped in that case.
	 */
	private static final boolean assertionsOff = !JumpyActivity.class
			.desiredAssertionStatus();

	/**
	 * Created while the activity is constructed on the main thread, so runnables posted here from
	 * loader or GL threads run on the UI thread.
	 */
	final Handler handler = new Handler();

	public static JumpyActivity getInstance() {
		return instance;
	}

	/**
	 * Static and built in loadResources, so they stay null until the first load completes and a
	 * recreated activity reuses them.
	 */
	static TextRenderer smallTextRenderer, mediumTextRenderer,
			largeTextRenderer;

	/**
	 * Builds every shared resource under loadLock, then posts ShowViewRunnable after releasing the
	 * lock. It reads musicVolume, themeName, app and skipHintText, so those must be set first, as
	 * onCreate does before starting ActivityInitThread. It ends by setting resourcesLoaded and
	 * asking for MAIN_MENU.
	 */
	static void loadResources(final JumpyActivity activity) {
		synchronized (activity.loadLock) {
			final long t0 = System.currentTimeMillis();

			Log.i("SkyMaze3D", "loading resources..");

			activity.assetManager = new SoundPlayer(activity);
			// The player starts paused; playback begins in onResume or refreshSettings, and only
			// when musicVolume is above 0.
			activity.ambientMusic = MediaPlayer.create(activity,
					R.raw.sound_ambient);
			activity.ambientMusic.setLooping(true);
			activity.ambientMusic.setVolume(activity.musicVolume / 10f,
					activity.musicVolume / 10f);
			activity.musicPrepared = true;

			com.selnorex.engine.TextureManager.getInstance().removeAll();

			Binding binding = activity.assetManager;

			// The names given here are the keys other code uses to look these images up; the third
			// flag is true for particle and glow images and false for tiles, items and highlights.
			binding.create("ball", "/images/ball.png", false, true);

			binding.create("particle_blast",
					"/images/particle_blast.jpg", true, true);

			binding.create("particle_item_collected",
					"/images/particle_item_collected.png", true, true);

			binding.create("particle_spark",
					"/images/particle_spark.gif", true, true);

			binding.create("particle_glass",
					"/images/particle_glass.png", true, true);

			binding.create("particle_glass_2",
					"/images/particle_glass_2.png", true, true);

			binding.create("particle_diamond_collected",
					"/images/particle_diamond_collected.png", true, true);

			binding.create("particle_touch",
					"/images/particle_touch.png", true, true);

			binding.create("tile_REGULAR",
					"/images/tile_REGULAR.png", false, true);

			binding.create("tile_EXIT", "/images/tile_EXIT.png", false,
					true);
			binding.create("tile_EXIT_DISABLED",
					"/images/tile_EXIT_DISABLED.png", false, true);
			binding.create("tile_JUMPER",
					"/images/tile_JUMPER.png", false, true);
			binding.create("tile_GLASS", "/images/tile_GLASS.png", false,
					true);
			binding.create("tile_LAVA", "/images/tile_LAVA.png", false,
					true);
			binding.create("tile_TELEPORT",
					"/images/tile_TELEPORT.png", false, true);
			binding.create("tile_TELEPORT_DISABLED",
					"/images/tile_TELEPORT_DISABLED.png", false, true);
			binding.create("tile_MAGNET",
					"/images/tile_MAGNET.png", false, true);
			binding.create("tile_MAGNET_DISABLED",
					"/images/tile_MAGNET_DISABLED.png", false, true);
			binding.create("tile_EXIT_GLOW",
					"/images/tile_EXIT_GLOW.png", true, true);
			binding.create("tile_MAGNET_CIRCLE",
					"/images/tile_MAGNET_CIRCLE.png", true, true);
			binding.create("item_DIAMOND", "/images/item_DIAMOND.png",
					false, true);
			binding.create("item_KEY", "/images/item_KEY.png", false,
					true);
			binding.create("item_BOX", "/images/item_BOX.png", false, true);

			binding.create("glow_green",
					"/images/glow_green.png", true, true);
			binding.create("glow_white", "/images/glow_white.png", true,
					true);
			binding.create("glow_blue", "/images/glow_blue.png", true,
					true);

			binding.create("tile_REGULAR_highlight",
					"/images/highlights/tile_REGULAR_highlight.png",
					false, true);

			binding.create("tile_EXIT_highlight",
					"/images/highlights/tile_EXIT_highlight.png", false,
					true);

			binding.create("tile_EXIT_DISABLED_highlight",
					"/images/highlights/tile_EXIT_DISABLED_highlight.png",
					false, true);

			binding.create("tile_JUMPER_highlight",
					"/images/highlights/tile_JUMPER_highlight.png", false,
					true);

			binding.create("tile_GLASS_highlight",
					"/images/highlights/tile_GLASS_highlight.png", false,
					true);

			binding.create("tile_LAVA_highlight",
					"/images/highlights/tile_LAVA_highlight.png", false,
					true);

			binding.create("tile_TELEPORT_highlight",
					"/images/highlights/tile_TELEPORT_highlight.png",
					false, true);
			binding.create(
					"tile_TELEPORT_DISABLED_highlight",
					"/images/highlights/tile_TELEPORT_DISABLED_highlight.png",
					false, true);

			binding.create("tile_MAGNET_highlight",
					"/images/highlights/tile_MAGNET_highlight.png", false,
					true);
			binding.create(
					"tile_MAGNET_DISABLED_highlight",
					"/images/highlights/tile_MAGNET_DISABLED_highlight.png",
					false, true);

			// Uses themeName, so the background setting must already be copied into the activity;
			// refreshSettings queues BackgroundChangeRunnable when it changes later.
			SkyboxLoader.load(activity.assetManager, activity.themeName);

			Paint p = new Paint();
			p.setAntiAlias(true);
			p.setTypeface(activity.app.getFont());
			// Text sizes are in density-independent units: 12 on a display density of 2.0 gives a
			// 24-pixel font.
			p.setTextSize(12 * activity.getResources().getDisplayMetrics().density);

			smallTextRenderer = new TextRenderer(p);

			// The skip hint is measured once with the small renderer, so it has to follow that
			// renderer's creation; a changed skipHintText would not be measured again.
			activity.skipHintLabel = smallTextRenderer.measure(
					activity.skipHintText, null);

			p.setTextSize(25 * activity.getResources().getDisplayMetrics().density);
			largeTextRenderer = new TextRenderer(p);

			p.setTextSize(16 * activity.getResources().getDisplayMetrics().density);
			mediumTextRenderer = new TextRenderer(p);

			clockImages = new ImageStrip();
			// The order of the adds fixes each image's slot: the ten digits first, then the colon,
			// then the blank.
			for (int i = 0; i < 10; ++i) {
				clockImages.add(BitmapFactory.decodeStream(ResourceLoader
						.open("/images/gui/clock_" + i + ".png")));
			}
			clockImages.add(BitmapFactory.decodeStream(ResourceLoader
					.open("/images/gui/clock_colon.png")));
			clockImages.add(BitmapFactory.decodeStream(ResourceLoader
					.open("/images/gui/clock_space.png")));

			// Called after every image is added; the strip is built from whatever has been added
			// by then.
			clockImages.build(ImageStrip.MODE_DEFAULT, false);

			// The returned indices are kept so drawing code can pick the lives icons and the hint
			// background out of one strip.
			livesIcon1 = livesImages.add(BitmapFactory.decodeStream(ResourceLoader
					.open("/images/gui/lives_1.png")));
			livesIcon2 = livesImages.add(BitmapFactory.decodeStream(ResourceLoader
					.open("/images/gui/lives_2.png")));
			livesIcon3 = livesImages.add(BitmapFactory.decodeStream(ResourceLoader
					.open("/images/gui/lives_3.png")));

			hintBackground = livesImages
					.add(BitmapFactory.decodeStream(ResourceLoader
							.open("/images/gui/hint_background.png")));

			livesImages.build(ImageStrip.MODE_DEFAULT, false);

			// All lives icons are sized from the first one.
			livesIconSize = livesImages.getSize(livesIcon1);

			activity.skybox = new Skybox();
			activity.menuBackdrop = new MenuBackdrop();
			new JoystickBallController();

			// Both flags are set inside the lock, before ShowViewRunnable is posted below.
			activity.resourcesLoaded = true;
			activity.guiState = GameState.MAIN_MENU;

			com.selnorex.engine.MemoryHelper.compact();

			final long t1 = System.currentTimeMillis();
			final long delta = t1 - t0;
			Log.i("SkyMaze3D", "loading resources completed in " + delta
					+ " millis");

		}

		activity.handler.post(new ShowViewRunnable(activity));
	}

	private final WidgetListener widgetListener = new WidgetActionListener(this);

	final GameEventListener gameListener = new GameStateListener(
			this);

	/**
	 * With a null result from the static lookup, shows an indeterminate progress dialog and hands
	 * it, along with the identifier and level, to PayPalInitThread. Otherwise it goes straight to
	 * showPayPalDialog.
	 */
	static void startPayment(JumpyActivity activity,
			String identifierWithVersion, int level) {
		if (com.paypal.android.MEP.e.a() == null) {
			final ProgressDialog progressDialog = new ProgressDialog(activity);
			progressDialog.setIndeterminate(true);
			progressDialog.setIcon(R.drawable.ic_dialog_info);
			progressDialog.setTitle("PayPal");
			progressDialog.setMessage("Initializing...");
			progressDialog.show();
			new PayPalInitThread(activity, identifierWithVersion, level,
					progressDialog).start();

		} else {
			activity.showPayPalDialog();
		}
	}

	private final com.ixrilia.zc.action.JoystickListener joystickListener = new JoystickCallback(this);

	private final com.ixrilia.zc.action.ButtonListener buttonListener = new ButtonCallback(this);

	static void showGui(JumpyActivity activity, GameState state) {
		activity.setGuiState(state);
	}

	/**
	 * Does nothing when state already equals appliedGuiState, so repeated calls cost nothing.
	 * Otherwise it records the state as both applied and pending, maps it to its widget and flips
	 * the view flipper to it. NONE maps to no widget: the container is hidden and the flipper
	 * shows emptyView, while currentView becomes null, which sends keys and touches to the game.
	 * It touches views, so it must run on the UI thread.
	 */
	private void setGuiState(GameState state) {
		if (appliedGuiState != state) {
			appliedGuiState = state;
			pendingGuiState = state;

			View view;
			switch (state) {
			case NONE:
				view = null;
				break;
			case MAIN_MENU:
				view = mainMenuWidget;
				break;
			case LOADING:
				view = loadingView;
				break;
			case ABOUT:
				view = aboutWidget;
				break;
			case HIGH_SCORES:
				view = highScoresWidget;
				break;
			case LEVEL_COMPLETED:
				view = levelCompletedWidget;
				break;
			case LEVEL_FAILED:
				view = levelFailedWidget;
				break;
			case GAME_PAUSED:
				view = gamePausedWidget;
				break;
			case SELECT_LEVEL:
				view = selectLevelWidget;
				break;
			case OPTIONS:
				view = optionsWidget;
				break;
			default:
				// Any GameState without a widget here fails loudly rather than leaving the
				// previous screen up.
				throw new AssertionError(state);
			}

			currentView = view;
			hideContainer.setVisibility(state == GameState.NONE ? View.GONE
					: View.VISIBLE);
			viewFlipper.setDisplayedChild(viewFlipper
					.indexOfChild(currentView != null ? currentView : emptyView));
		}
	}

	/**
	 * Shows the loading screen, asks the renderer to dispose the current scene and records the
	 * index before LevelLoadThread starts, so retry and next level see the new level even while it
	 * loads.
	 */
	final void loadLevel(int index) {
		Log.i("SkyMaze3D", "loading level: " + index);

		setGuiState(GameState.LOADING);

		renderer.disposeRequested = true;

		currentLevel = index;

		new LevelLoadThread(this, index).start();
	}

	void onLevelChanged(int index) {
	}

	final void refreshSelectLevel() {
		selectLevelWidget.refreshLevels();
	}

	final View getCurrentView() {
		return currentView;
	}

	final GameRenderer getRenderer() {
		return renderer;
	}

	final MessageBox getOverlay() {
		return overlay;
	}

	final boolean isActivityResumed() {
		return isResumed;
	}

	/**
	 * Sound 12 plays only while effects volume is above 0; at 0 the sound player is not called at
	 * all.
	 */
	public final void playClickSound() {
		if (effectsVolume > 0) {
			assetManager.play(12);
		}
	}

	public final void showControllerMenu() {
		ixriliaUi.showMenu();
	}

	/**
	 * Dispatches the integer action codes sent by the menu widgets; unknown codes are ignored.
	 */
	static void handleMenuAction(JumpyActivity activity, int action) {
		switch (action) {
		case 1001: // select level
			// The level list is moved to the last played level before it is shown.
			activity.selectLevelWidget.selectLevel(activity.app.getSettings()
					.getLastPlayedLevel());
			activity.setGuiState(GameState.SELECT_LEVEL);
			break;
		case 1002: // purchase
			if (activity.app.isOuya()) {
				Toast.makeText(activity, "Soon...", Toast.LENGTH_LONG).show();
			} else {
				// The labels and tasks arrays are parallel: i advances once per store in the set's
				// iteration order, so labels[i] and tasks[i] always describe the same store, and
				// PaymentChoiceListener runs the task at the chosen index.
				final Set<PurchaseStore> available = activity.app
						.getPaymentMethods();
				final int available_size = available.size();

				final CharSequence[] labels = new CharSequence[available_size];
				final Runnable[] tasks = new Runnable[available_size];

				int i = 0;
				for (PurchaseStore store : available) {
					switch (store) {
					case MOCK:
						labels[i] = "Mock";
						tasks[i] = new ActivityRefreshRunnable(activity);
						break;
					case PAYPAL:
						labels[i] = "PayPal";
						tasks[i] = new ActivityAuthRunnable(activity);
						break;
					case PAYPAL_TEST:
						labels[i] = "PayPal Test";
						tasks[i] = new ActivityAuthFallbackRunnable(activity);
						break;
					case PAYPAL_NONE:
						labels[i] = "PayPal Dummy";
						tasks[i] = new PayPalDummyTask(activity);
						break;
					case AMAZON_APPSTORE:
						labels[i] = "Amazon Appstore";
						tasks[i] = new AmazonPaymentTask(activity);
						break;
					default:
						if (!assertionsOff) {
							throw new AssertionError(store);
						}
					}
					i++;
				}

				final AlertDialog.Builder b = new AlertDialog.Builder(activity);
				b.setTitle("Select payment method").setItems(labels,
						new PaymentChoiceListener(activity, tasks));
				b.show();
			}
			break;
		case 1004: // options
			activity.optionsWidget.loadSettings();
			activity.setGuiState(GameState.OPTIONS);
			break;
		case 1005: // exit
			activity.finish();
			break;
		case 1006: // main menu
			// Asks the renderer to drop the current scene before the main menu is shown.
			activity.renderer.disposeRequested = true;
			activity.setGuiState(GameState.MAIN_MENU);
			break;
		case 1007: // resume
			activity.setGuiState(GameState.NONE);
			break;
		case 1008: // next level
			// Loads the level that the app reports as following currentLevel, by its id.
			activity.loadLevel(activity.app.getNextLevel(activity.currentLevel).id);
			break;
		case 1009: // retry
			activity.loadLevel(activity.currentLevel);
			break;
		case 1010: // high scores
			activity.setGuiState(GameState.HIGH_SCORES);
			break;
		case 1011: // about
			activity.setGuiState(GameState.ABOUT);
			break;
		default:
			break;
		}
	}

	/**
	 * When the b() check fails, shows an error dialog whose button is handled by
	 * PayPalErrorListener. Otherwise it builds a dialog from the paypal_pay layout, inserts the
	 * view returned by a(this) into its paypal_container and gives that view PayPalClickListener,
	 * which receives the dialog.
	 */
	final void showPayPalDialog() {
		com.paypal.android.MEP.e paypal = com.paypal.android.MEP.e.a();

		if (!paypal.b()) {
			new AlertDialog.Builder(this)
					.setTitle("PayPal")
					.setMessage(
							"Couldn't initialize, possibly a network error.\n"
									+ "Please try again later.")
					.setIcon(R.drawable.ic_dialog_alert)
					.setPositiveButton("Ok", new PayPalErrorListener(this))
					.create().show();
		} else {
			paypal.a("en_US");
			paypal.r();

			final Dialog dialog = new Dialog(this);
			dialog.setContentView(R.layout.paypal_pay);
			dialog.setTitle("PayPal");

			final com.paypal.android.MEP.a_2 paypal_button = paypal.a(this);

			paypal_button
					.setOnClickListener(new PayPalClickListener(this, dialog));

			ViewGroup paypal_container = (ViewGroup) dialog
					.findViewById(R.id.paypal_container);
			paypal_container.addView(paypal_button);

			dialog.show();
		}
	}

	/**
	 * Tells the app the payment is done before the widgets refresh, so updateButtons and
	 * refreshLevels read the new state; onGuiRefresh is an empty hook that subclasses can
	 * override.
	 */
	final void refreshMenus() {
		app.onPaymentCompleted();

		mainMenuWidget.updateButtons();
		selectLevelWidget.refreshLevels();

		onGuiRefresh();
	}

	static void showMockPaymentDialog(JumpyActivity context) {
		final AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle("Accept mock payment?").setPositiveButton("Ok",
				new MockAcceptListener(context));
		builder.show();
	}

	/**
	 * Starts the payment activity with request code 919, which onActivityResultJumpyActivity
	 * matches.
	 */
	static void startPayPalPayment(JumpyActivity activity) {
		com.paypal.android.MEP.k payment = new com.paypal.android.MEP.k();
		payment.a("USD");
		payment.b("merchant@payments.example");
		payment.a(new BigDecimal("1.99"));
		payment.k();
		payment.c("Example Studio");
		// Each query value is URL-encoded as UTF-8; an encoding failure is only logged, and the
		// payment still starts without that value.
		try {
			payment.d("http://tracker.example/paypal/record?"
					+ "uuid="
					+ URLEncoder.encode(activity.app.getSettings()
							.getInstallId(), "UTF-8") + "&game="
					+ URLEncoder.encode(activity.app.getGameName(), "UTF-8")
					+ "&device="
					+ URLEncoder.encode(android.os.Build.MODEL, "UTF-8"));
		} catch (Exception e) {
			Log.w("SkyMaze3D", e);
		}

		Log.v("SkyMaze3D", "starting paypal payment, price: " + payment.c()
				+ " IPN: " + payment.i());
		activity.startActivityForResult(com.paypal.android.MEP.e.a().a(payment,
						activity), 919);
	}

	/**
	 * onResume parks guiState at LOADING only while the renderer starts, so LOADING here means
	 * there is no real target yet. The fallback comes from the game: with no game, MAIN_MENU; a
	 * completed game gives LEVEL_COMPLETED; a lost game gives LEVEL_FAILED; anything else gives
	 * GAME_PAUSED. May be called off the UI thread, so the change is applied by ApplyGuiRunnable
	 * on the handler.
	 */
	static void onRendererReady(JumpyActivity activity) {
		if (activity.guiState == GameState.LOADING) {
			if (activity.game == null) {
				activity.guiState = GameState.MAIN_MENU;
			} else if (activity.game.isCompleted()) {
				activity.guiState = GameState.LEVEL_COMPLETED;
			} else if (activity.game.isGameOver()) {
				activity.guiState = GameState.LEVEL_FAILED;
			} else {
				activity.guiState = GameState.GAME_PAUSED;
			}
			Log.w("SkyMaze3D", "desired gui is LOADING, falling back to "
					+ activity.guiState);
		}
		Log.i("SkyMaze3D", "renderer ready. will set gui to: "
				+ activity.guiState);
		activity.handler.post(new ApplyGuiRunnable(activity));
	}

	/**
	 * Clears the accumulated frame time and returns the new value, 0.
	 */
	static long resetFrameTime(JumpyActivity activity) {
		activity.frameTimeMillis = 0L;
		return 0L;
	}

	// takes one 16 ms frame off the accumulated frame time
	static long consumeFrameTime(JumpyActivity activity) {
		return activity.frameTimeMillis -= 16L;
	}

	void onGuiRefresh() {
	}

	/**
	 * Re-reads every setting and acts only on those that differ from the cached copies. Changes
	 * that touch the scene are queued with glView.queueEvent so they run on the GL thread. Calling
	 * it before loadResources has created assetManager and ambientMusic would fail at the first
	 * volume change.
	 */
	public final void refreshSettings() {

		final GamePreferences settings = app.getSettings();

		if (inputHandler != null) {
			inputHandler.initialize(renderer.glBuffer, renderer.gl, settings);
		}

		renderer.showFps = settings.isShowFps();
		Settings.showLevelAnimation = app.getSettings().isShowLevelAnimation();

		// Hints switched off while an overlay is up only ask the renderer to hide the hint;
		// switching them on does not bring it back.
		if (overlay != null && !settings.isShowHints()) {
			renderer.hideHint = true;
		}

		if (effectsVolume != settings.getSoundEffectsVolume()) {
			effectsVolume = settings.getSoundEffectsVolume();
			assetManager.setVolume(effectsVolume / 10f);
			Log.i("SkyMaze3D", "changing effects volume to: " + effectsVolume);
		}

		if (musicVolume != settings.getMusicVolume()) {
			// A change from 5 to 0 pauses the music; a change from 0 to 5 prepares the player if
			// needed and starts it at 0.5f. A change that reaches 0 must come from a positive
			// volume and must be exactly 0, which the assertions check.
			final boolean was_playing = musicVolume > 0;

			musicVolume = settings.getMusicVolume();

			Log.i("SkyMaze3D", "changing music volume to: " + musicVolume);

			if (musicVolume <= 0) {
				if (!assertionsOff && !was_playing) {
					throw new AssertionError();
				}
				if (!assertionsOff && musicVolume != 0) {
					throw new AssertionError();
				}
				ambientMusic.pause();
			} else {
				try {
					if (!musicPrepared) {
						ambientMusic.prepare();
						musicPrepared = true;
					}
					ambientMusic.setVolume(musicVolume / 10f, musicVolume / 10f);
					ambientMusic.start();
				} catch (IOException e) {
					// A failed prepare is rethrown unchecked, so a music file that cannot be
					// prepared ends the settings refresh.
					throw new RuntimeException(e);
				}
			}
		}

		if (particlesEnabled != app.getSettings().isEffectsParticlesOn()) {
			particlesEnabled = app.getSettings().isEffectsParticlesOn();
			glView.queueEvent(new ParticleToggleRunnable(this));
		}

		if (glowEnabled != app.getSettings().isEffectsGlowOn()) {
			glowEnabled = app.getSettings().isEffectsGlowOn();
			glView.queueEvent(new GlowToggleRunnable(this));
		}

		if (!themeName.equals(app.getSettings().getBackground())) {
			themeName = app.getSettings().getBackground();
			glView.queueEvent(new BackgroundChangeRunnable(this));
		}

		if (ixriliaEnabled != app.getSettings().isIxriliaEnabled()) {
			ixriliaEnabled = app.getSettings().isIxriliaEnabled();

			// Turning the controller on connects at once; turning it off only disconnects when a
			// device is connected, behind a progress dialog that cannot be cancelled and that
			// DisconnectThread is given.
			if (ixriliaEnabled) {
				ixriliaUi.startConnection();
			} else {
				if (controllerManager.isConnected()) {
					final ProgressDialog progressDialog = new ProgressDialog(
							this);
					progressDialog.setIndeterminate(true);
					progressDialog.setIcon(R.drawable.ic_dialog_info);
					progressDialog.setTitle(com.ixrilia.b.a.a().a(0));
					progressDialog.setMessage(com.ixrilia.b.a.a().a(13,
							new Object[] { ixriliaUi.getDeviceName() }));
					progressDialog.setCancelable(false);
					progressDialog.show();
					new DisconnectThread(this, progressDialog).start();
				}
			}
		}

		com.selnorex.engine.MemoryHelper.compact();
	}

	/**
	 * Kiwi gets the result first, and this activity handles it only when Kiwi reports it as not
	 * its own.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		if (!Kiwi.onActivityResult(this, requestCode, resultCode, data)) {
			onActivityResultJumpyActivity(requestCode, resultCode, data);
		}
	}

	protected void onActivityResultJumpyActivity(int requestCode,
			int resultCode, Intent data) {
		// Only request code 919, used by startPayPalPayment, is handled; result code 2 is treated
		// as a failed payment, and only RESULT_OK unlocks content through refreshMenus.
		switch (requestCode) {
		case 919:
			switch (resultCode) {
			case Activity.RESULT_CANCELED:
				Toast.makeText(this, "Payment canceled", Toast.LENGTH_SHORT)
						.show();
				break;
			case 2:
				Toast.makeText(this, "Payment failed", Toast.LENGTH_SHORT)
						.show();
				break;
			case Activity.RESULT_OK:
				Toast.makeText(this, "Payment received, thank you :)",
						Toast.LENGTH_SHORT).show();
				refreshMenus();
				break;
			default:
				break;
			}
			break;
		}
	}

	/**
	 * Called when the activity is first created.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The activity's own setup runs to completion, including an early return on devices
		// without multi-touch, before Kiwi.onCreate.
		onCreateJumpyActivity(savedInstanceState);

		Kiwi.onCreate(this, true);
	}

	public void onCreateJumpyActivity(Bundle savedInstanceState) {
		Log.i("SkyMaze3D", "JumpyActivity.onCreate " + this + ", model: "
				+ android.os.Build.MODEL + ", device: "
				+ android.os.Build.DEVICE + ", product: "
				+ android.os.Build.PRODUCT + ", display: "
				+ android.os.Build.DISPLAY + ", manufacturer: "
				+ android.os.Build.MANUFACTURER);
		super.onCreate(savedInstanceState);

		app = (Jumpy) getApplication();

		// The multi-touch check is skipped when app.isOuya() is true; any of the three touchscreen
		// features counts as multi-touch.
		if (!app.isOuya()) {
			final PackageManager packageManager = getPackageManager();
			boolean hasMultiTouch = packageManager
					.hasSystemFeature(PackageManager.FEATURE_TOUCHSCREEN_MULTITOUCH)
					|| packageManager
							.hasSystemFeature(PackageManager.FEATURE_TOUCHSCREEN_MULTITOUCH_DISTINCT)
					|| packageManager
							.hasSystemFeature(PackageManager.FEATURE_TOUCHSCREEN_MULTITOUCH_JAZZHAND);

			// One device, matched exactly by MODEL and DEVICE, is let through even though it
			// reports none of the features.
			if (!hasMultiTouch && "KFOT".equals(android.os.Build.MODEL)
					&& "D01E".equals(android.os.Build.DEVICE)) {
				Log.w("SkyMaze3D",
						"Kindle fire reports false for all multitouch capabilities");
				hasMultiTouch = true;
			}

			// Without multi-touch, setup stops right here: no layout, GL view or widgets are set
			// up, so the pause and resume handlers test supportsMultiTouch before using them. The
			// dialog cannot be cancelled and its button finishes the activity through
			// FinishOnClickListener.
			if (!hasMultiTouch) {
				Log.w("SkyMaze3D", "no multi-touch, the game will close!");
				supportsMultiTouch = false;

				final AlertDialog.Builder builder = new AlertDialog.Builder(
						this);
				builder.setMessage(
						"This game requires a multi-touch screen "
								+ "but seems as your device does not support it.\n"
								+ "The game will close.")
						.setCancelable(false)
						.setPositiveButton("Ok",
								new FinishOnClickListener(this));
				builder.show();

				return;
			}
		}

		renderer.showFps = app.getSettings().isShowFps();
		Settings.showLevelAnimation = app.getSettings().isShowLevelAnimation();

		if (app.isOuya()) {
			Settings.quality = Quality.MEDIUM;
		} else {
			Settings.quality = Quality.LOW;
		}

		this.setContentView(R.layout.game);

		glView = (GLSurfaceView) findViewById(R.id.glsurfaceview);
		// The config chooser has to be set before setRenderer below, because GLSurfaceView does
		// not accept it after a renderer is set.
		glView.setEGLConfigChooser(new EglConfigChooser(this));

		skipHintText = app.isOuya() ? "Press a trigger to skip"
				: "Touch screen to skip";
		closeHintText = app.isOuya() ? "Press a trigger to close hint"
				: "Touch here to close hint";

		hideContainer = findViewById(R.id.hidecontainer);
		viewFlipper = (FuckViewFlipper) findViewById(R.id.view_flipper);

		mainMenuWidget = (MainMenuWidget) findViewById(R.id.main_menu_widget);
		selectLevelWidget = (SelectLevelWidget) findViewById(R.id.select_level_widget);
		gamePausedWidget = (GamePausedWidget) findViewById(R.id.game_paused_widget);
		levelCompletedWidget = (LevelCompletedWidget) findViewById(R.id.level_completed_widget);
		levelFailedWidget = (LevelFailedWidget) findViewById(R.id.level_failed_widget);
		optionsWidget = (OptionsWidget) findViewById(R.id.options_widget);
		highScoresWidget = (HighScoresWidget) findViewById(R.id.high_scores_widget);
		aboutWidget = (AboutWidget) findViewById(R.id.about_widget);
		loadingView = findViewById(R.id.loading_view);
		emptyView = findViewById(R.id.empty_view);

		mainMenuWidget.setListener(widgetListener);
		selectLevelWidget.setListener(widgetListener);
		gamePausedWidget.setListener(widgetListener);
		levelCompletedWidget.setListener(widgetListener);
		levelFailedWidget.setListener(widgetListener);
		optionsWidget.setListener(widgetListener);
		highScoresWidget.setListener(widgetListener);
		aboutWidget.setListener(widgetListener);

		glView.setRenderer(renderer);

		// setGuiState records LOADING as pending, so pendingGuiState is overwritten afterwards to
		// make the first resume aim for the main menu.
		setGuiState(GameState.LOADING);

		pendingGuiState = GameState.MAIN_MENU;

		// A null instance means a fresh process: the GL view stays hidden and the cached settings
		// are read before ActivityInitThread loads resources. Otherwise the game, sounds, scene
		// objects and settings are taken from the previous activity.
		if (instance == null) {
			glView.setVisibility(View.INVISIBLE);
			currentView = loadingView;

			musicVolume = app.getSettings().getMusicVolume();
			effectsVolume = app.getSettings().getSoundEffectsVolume();
			particlesEnabled = app.getSettings().isEffectsParticlesOn();
			glowEnabled = app.getSettings().isEffectsGlowOn();
			themeName = app.getSettings().getBackground();
			ixriliaEnabled = app.getSettings().isIxriliaEnabled();

			new ActivityInitThread(this).start();
		} else {
			final JumpyActivity old = instance;

			Log.i("SkyMaze3D", "restoring state from last instance");

			// The old renderer's GL buffer is disposed and cleared so that two buffers are never
			// held at the same time.
			if (old.renderer.glBuffer != null) {
				old.renderer.glBuffer.dispose();
				old.renderer.glBuffer = null;
				com.selnorex.engine.MemoryHelper.compact();
			}

			assetManager = old.assetManager;
			game = old.game;
			if (game != null) {
				// The restored game is re-pointed at this activity's gameListener; events would
				// otherwise reach the old activity.
				game.setListener(gameListener);
			}
			levelData = old.levelData;
			inputHandler = old.inputHandler;
			currentLevel = old.currentLevel;
			levelName = old.levelName;

			musicVolume = old.musicVolume;
			effectsVolume = old.effectsVolume;
			particlesEnabled = old.particlesEnabled;
			glowEnabled = old.glowEnabled;
			themeName = old.themeName;
			ixriliaEnabled = old.ixriliaEnabled;

			ambientMusic = old.ambientMusic;
			musicPrepared = old.musicPrepared;

			skybox = old.skybox;
			menuBackdrop = old.menuBackdrop;

			overlay = old.overlay;
			skipHintLabel = old.skipHintLabel;

			// The screen that the old activity last asked for becomes this one's target, so a
			// recreated activity comes back to the same menu.
			guiState = old.pendingGuiState;
			pendingGuiState = old.pendingGuiState;

			Log.i("SkyMaze3D", "restored, game: " + game + ", gui: "
					+ guiState);

			glView.setVisibility(View.VISIBLE);

			resourcesLoaded = true;
		}

		// Set only after the restore branch, which has to read the previous instance first.
		instance = this;

		controllerManager = app.getIxriliaController();

		ixriliaUi = new IxriliaUi(controllerManager, this);

		// buttonListener is registered both on the controller and on controllerEventSource, which
		// is itself a joystick listener of the controller, so button callbacks can come from
		// either path.
		controllerManager.addJoystickListener(joystickListener);
		controllerManager.addButtonListener(buttonListener);
		controllerManager.addJoystickListener(controllerEventSource);

		controllerEventSource.addButtonListener(buttonListener);

		selectLevelWidget.selectLevel(app.getSettings().getLastPlayedLevel());

		// Hardware volume keys control the music stream, which carries ambientMusic.
		setVolumeControlStream(AudioManager.STREAM_MUSIC);

		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		com.selnorex.engine.MemoryHelper.compact();
	}

	@Override
	public void onDestroy() {
		onDestroyJumpyActivity();

		Kiwi.onDestroy(this);
	}

	protected void onDestroyJumpyActivity() {
		Log.i("SkyMaze3D", "JumpyActivity.onDestroy");
		super.onDestroy();
	}

	@Override
	public Dialog onCreateDialog(int id) {
		final Dialog dialog = Kiwi.onCreateDialog(this, id);
		return dialog != null ? dialog : super.onCreateDialog(id);
	}

	@Override
	public Dialog onCreateDialog(int id, Bundle args) {
		final Dialog dialog = Kiwi.onCreateDialog(this, id);
		return dialog != null ? dialog : super.onCreateDialog(id, args);
	}

	/**
	 * With a widget showing, the widget sees the key first and the framework gets it only if the
	 * widget declines. In game, MENU and BACK always pause. Other keys go to inputHandler, or
	 * straight to the framework when there is none.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = false;
		if (currentView != null) {
			handled = currentView.onKeyDown(keyCode, event);
			if (!handled) {
				handled = super.onKeyDown(keyCode, event);
			}
		} else {
			switch (keyCode) {
			case KeyEvent.KEYCODE_MENU:
			case KeyEvent.KEYCODE_BACK:
				setGuiState(GameState.GAME_PAUSED);
				handled = true;
				break;
			default:
				handled = inputHandler != null && inputHandler.onKeyDown(keyCode)
						|| super.onKeyDown(keyCode, event);
			}
		}

		return handled;
	};

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// Same routing as onKeyDown, except that no key is reserved for pausing in game.
		boolean handled = false;
		if (currentView != null) {
			handled = currentView.onKeyUp(keyCode, event);
			if (!handled) {
				handled = super.onKeyUp(keyCode, event);
			}
		} else {
			handled = inputHandler != null && inputHandler.onKeyUp(keyCode)
					|| super.onKeyUp(keyCode, event);
		}
		return handled;
	};

	@Override
	public void onPause() {
		onPauseJumpyActivity();

		Kiwi.onPause(this);
	}

	/**
	 * A game in progress is sent to the screen that matches its outcome, so that screen becomes
	 * pendingGuiState and is shown again after resume. All of it is skipped when onCreate stopped
	 * early for lack of multi-touch.
	 */
	protected void onPauseJumpyActivity() {
		Log.i("SkyMaze3D", "JumpyActivity.onPause");

		super.onPause();

		if (supportsMultiTouch) {
			if (game != null) {
				if (game.isCompleted()) {
					setGuiState(GameState.LEVEL_COMPLETED);
				} else if (game.isGameOver()) {
					setGuiState(GameState.LEVEL_FAILED);
				} else {
					setGuiState(GameState.GAME_PAUSED);
				}
			}
			glView.onPause();

			if (ambientMusic != null) {
				if (ambientMusic.isPlaying()) {
					ambientMusic.pause();
				}
			}

			isResumed = false;
		}
	}

	@Override
	public void onResume() {
		onResumeJumpyActivity();

		Kiwi.onResume(this);
	}

	protected void onResumeJumpyActivity() {
		Log.i("SkyMaze3D", "JumpyActivity.onResume");

		super.onResume();

		if (supportsMultiTouch) {
			// guiState has to be saved before setGuiState, which overwrites pendingGuiState with
			// LOADING; onRendererReady later shows the saved state.
			guiState = pendingGuiState;
			setGuiState(GameState.LOADING);

			glView.onResume();

			// Flags the background for reloading, since a paused GL surface can lose its context.
			renderer.backgroundChanged = true;

			// The music starts only once resources exist and the volume is above 0; before loading
			// completes ambientMusic is still null.
			if (musicVolume > 0 && resourcesLoaded) {
				ambientMusic.start();
			}

			// Timing restarts at resume, so time spent paused is not counted as frame time.
			resumeTimeMillis = System.currentTimeMillis();
			frameTimeMillis = 0;

			isResumed = true;

			// Reconnects automatically only when the controller is enabled, not yet connected and
			// a device was linked before.
			if (ixriliaEnabled && !controllerManager.isConnected()
					&& ixriliaUi.hasLinkedDevice()) {
				ixriliaUi.startConnection();
			}
		}
	}

	@Override
	public void onStart() {
		super.onStart();

		// onStop disposed the controller UI, which stops listening to the controller
		if (ixriliaUi != null) {
			ixriliaUi.restart();
		}

		Kiwi.onStart(this);
	}

	@Override
	public void onStop() {
		onStopJumpyActivity();

		Kiwi.onStop(this);
	}

	/**
	 * The GL buffer is paused and the controller UI disposed; onStart restarts that UI, and
	 * onResume resumes the GL view.
	 */
	protected void onStopJumpyActivity() {
		Log.i("SkyMaze3D", "JumpyActivity.onStop");

		super.onStop();

		if (renderer.glBuffer != null) {
			renderer.glBuffer.pause();
		}

		if (ixriliaUi != null) {
			ixriliaUi.dispose();
		}
	}

	/**
	 * With a widget showing, the touch only clears pending game input and falls through to the
	 * framework. In game, a running camera path consumes every event, and only ACTION_DOWN asks
	 * the renderer to cancel the path. A down inside the hint panel asks the renderer to hide the
	 * hint but is not marked handled. Any other touch goes to inputHandler.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		boolean handled = false;

		if (currentView != null) {
			if (inputHandler != null) {
				inputHandler.clearInputs();
				inputHandler.reset();
			}
		} else if (game != null) {
			if (game.camera.isPathing()) {
				switch (ev.getAction()) {
				case MotionEvent.ACTION_DOWN:
					renderer.pendingPathCancel = true;
					break;
				default:
					break;
				}
				handled = true;
			} else if (overlay != null
					&& ev.getAction() == MotionEvent.ACTION_DOWN
					&& overlay.panelBounds.contains((int) ev.getX(),
							(int) ev.getY())) {
				renderer.hideHint = true;
			} else if (inputHandler.onTouchEvent(ev)) {
				handled = true;
			}
		}

		if (!handled) {
			handled = super.onTouchEvent(ev);
		}

		return handled;
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		// Only logs the change; pausing and resuming are left to onPause and onResume.
		super.onWindowFocusChanged(hasFocus);

		Log.i("SkyMaze3D", "onWindowFocusChanged: " + hasFocus);
	}

}
