/*
 * Tests the game-controller option end to end. bondedPad registers one bonded Bluetooth device
 * named "Pad" and wires a StandInGamepad to the streams of that device's shadowed socket, so the
 * pad's writes reach whatever the app reads from the socket. This has to happen before the
 * activity starts and the option is ticked, because the device-choice dialog lists the bonded
 * devices. The first test follows the dialogs in the order choice, progress, message, then moves
 * the ball with the pad and unticks the option to disconnect. The second test restarts the
 * activity's lifecycle, then drops the pad, and checks that only the live UI reacts.
 */
package raft.jumpy.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.DialogInterface;
import android.view.KeyEvent;

import com.ixrilia.device.StandInGamepad;
import com.selnorex.engine.Vector3;

import java.util.Collections;
import java.util.UUID;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowDialog;

/** Job 12: the controller option connects the stand-in pad, which moves the ball; unticking disconnects. */
@RunWith(RobolectricTestRunner.class)
public final class GamepadJobTest {

	@Test
	public void optionConnectsPadWhoseStickAndButtonMoveTheBallAndUntickDisconnects() throws Exception {
		final StandInGamepad pad = bondedPad();

		final JumpyActivity activity = AppTestSupport.startToMainMenu();
		AppTestSupport.click(activity, R.id.main_options_button);
		// Ticking the checkbox both stores the setting and starts the connection dialogs, which
		// only show up after frames are drawn.
		AppTestSupport.click(activity, R.id.options_ixrilia_checkbox);
		assertTrue(activity.app.getSettings().isIxriliaEnabled());

		// choice of the bonded devices → progress → message
		AppTestSupport.drawUntil(activity, () -> ShadowDialog.getLatestDialog() != null);
		final AlertDialog choice = (AlertDialog) ShadowDialog.getLatestDialog();
		// Item 0 carries the name that bondedPad gave the device.
		assertEquals("Pad", choice.getListView().getAdapter().getItem(0));
		shadowOf(choice).clickOnItem(0);
		// Three shown dialogs in order are the choice, the progress dialog and the final message,
		// so index 1 must be the progress dialog.
		AppTestSupport.drawUntil(activity, () -> ShadowDialog.getShownDialogs().size() == 3);
		assertTrue(ShadowDialog.getShownDialogs().get(1) instanceof ProgressDialog);
		final Dialog message = ShadowDialog.getLatestDialog();
		assertTrue(message.isShowing() && !(message instanceof ProgressDialog));
		assertTrue(activity.controllerManager.isConnected());

		// in a running level the stick moves the ball and a button makes it jump
		AppTestSupport.press(activity, KeyEvent.KEYCODE_BACK);
		AppTestSupport.drawUntil(activity, () -> activity.appliedGuiState == GameState.MAIN_MENU);
		AppTestSupport.playLevel(activity, 1);

		final Vector3 start = position(activity);
		// A full sideways stick deflection must shift the ball in x or z; the stick is then
		// centred so rolling does not affect the jump check.
		pad.move(100, 0);
		AppTestSupport.drawUntil(activity, () -> position(activity).x != start.x || position(activity).z != start.z);
		pad.move(0, 0);
		final float height = position(activity).y;
		// Button 0 makes the ball jump; the test waits for y to drop by more than 0.1 and then
		// releases the button.
		pad.press(0);
		AppTestSupport.drawUntil(activity, () -> position(activity).y < height - 0.1f); // up is negative
		pad.release(0);

		// unticking in the pause menu's options disconnects
		AppTestSupport.press(activity, KeyEvent.KEYCODE_BACK);
		AppTestSupport.click(activity, R.id.paused_options_button);
		assertEquals(GameState.OPTIONS, activity.appliedGuiState);
		AppTestSupport.click(activity, R.id.options_ixrilia_checkbox);
		assertFalse(activity.app.getSettings().isIxriliaEnabled());
		// Unticking opens a progress dialog at once; the connection reads as closed only after
		// that dialog has gone.
		final Dialog progress = ShadowDialog.getLatestDialog();
		assertTrue(progress instanceof ProgressDialog);
		AppTestSupport.drawUntil(activity, () -> !progress.isShowing());
		assertFalse(activity.controllerManager.isConnected());
	}

	@Test
	public void aLostPadIsToldAfterTheActivityStopsAndStartsAgainButNotToADisposedUi() throws Exception {
		final StandInGamepad pad = bondedPad();
		final JumpyActivity activity = AppTestSupport.startToMainMenu();
		AppTestSupport.click(activity, R.id.main_options_button);
		AppTestSupport.click(activity, R.id.options_ixrilia_checkbox);
		AppTestSupport.drawUntil(activity, () -> ShadowDialog.getLatestDialog() != null);
		shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(0);
		AppTestSupport.drawUntil(activity, () -> ShadowDialog.getShownDialogs().size() == 3);
		final AlertDialog connected = (AlertDialog) ShadowDialog.getLatestDialog();
		// The connected message is confirmed and waited out, so a new dialog can be told apart
		// from it later.
		connected.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppTestSupport.drawUntil(activity, () -> !connected.isShowing());

		// A second IxriliaUi is built on the same controller manager and disposed at once; the
		// test later requires its state type to be 0 after the pad is lost.
		final IxriliaUi disposed = new IxriliaUi(activity.controllerManager, activity);
		disposed.dispose();
		// the player leaves the game and comes back, then the pad goes off
		activity.onPause();
		activity.onStop();
		activity.onStart();
		activity.onResume();
		final Dialog before = ShadowDialog.getLatestDialog();
		// Closing the pad cuts the link; the activity must then show a dialog other than the one
		// that was latest before.
		pad.close();
		AppTestSupport.drawUntil(activity, () -> ShadowDialog.getLatestDialog() != before);
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		assertEquals(0, disposed.state.getType());
	}

	/** The application, then a bonded pad, switched on, that speaks through the shadowed socket's streams. */
	private static StandInGamepad bondedPad() throws Exception {
		AppTestSupport.app();
		// A shadow device is used so that both its name and its socket can be set up without a
		// real adapter.
		final BluetoothDevice device = ShadowBluetoothDevice.newInstance("00:11:22:33:44:55");
		shadowOf(device).setName("Pad");
		shadowOf(BluetoothAdapter.getDefaultAdapter()).setBondedDevices(Collections.singleton(device));
		// The service UUID is random: the socket's shadowed streams are all the pad needs.
		final BluetoothSocket socket = device.createRfcommSocketToServiceRecord(UUID.randomUUID());
		final StandInGamepad pad = new StandInGamepad("Pad", shadowOf(socket).getInputStreamFeeder(),
				shadowOf(socket).getOutputStreamSink());
		pad.start();
		return pad;
	}

	/**
	 * Copies the ball's position into a new vector, so a starting point stays fixed while the ball
	 * moves.
	 */
	private static Vector3 position(JumpyActivity activity) {
		return activity.game.player.copyPositionTo(new Vector3((byte) 0));
	}
}
