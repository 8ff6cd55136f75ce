/*
 * Drives Game updates on a built level and checks where CameraController leaves the camera
 * relative to the ball. It settles at offset (0, -6, -7), closes the gap frame by frame while the
 * ball rolls, and swings to (-7, -6, 0) after one clockwise turn.
 */
package raft.jumpy;

import static org.junit.Assert.assertEquals;

import com.selnorex.engine.Vector3;
import org.junit.Test;

/** The camera that CameraController steers in the engine's world, as the game updates it. */
public class CameraTest {

	static void assertBehind(Game game, float x, float y, float z) {
		final Vector3 ball = RulesTest.at(game), camera = game.world.getCamera().getPosition(new Vector3((byte) 0));
		assertEquals(ball.x + x, camera.x, 0.01f);
		assertEquals(ball.y + y, camera.y, 0.01f);
		assertEquals(ball.z + z, camera.z, 0.01f);
	}

	@Test
	public void cameraCatchesUpBehindTheBallAndSwingsRoundWhenTheViewTurns() {
		final Game game = RulesTest.game(60, "SRRRE", ".....");
		RulesTest.run(game, 100);
		assertBehind(game, 0, -6, -7);
		RulesTest.rollTo(game, 2);
		// while the ball rolls, the camera closes 9 % of the gap each frame
		final float from = game.world.getCamera().getPosition(new Vector3((byte) 0)).z;
		RulesTest.run(game, 1);
		// Example: from z -7 with the ball at z 2, the next z is 0.91 × -7 + 0.09 × -5 = -6.82.
		assertEquals(0.91f * from + 0.09f * (RulesTest.at(game).z - 7),
				game.world.getCamera().getPosition(new Vector3((byte) 0)).z, 0.001f);
		RulesTest.run(game, 100);
		assertBehind(game, 0, -6, -7);
		game.camera.rotateClockwise();
		RulesTest.run(game, 100);
		assertBehind(game, -7, -6, 0);
	}
}
