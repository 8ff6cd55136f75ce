/*
 * Registers one texture for each cube face from the theme's folder.
 */
package raft.jumpy;

/** Registers the six skybox textures of a background theme. */
public final class SkyboxLoader {
	/**
	 * Six file names shared by every theme; only the folder changes.
	 */
	private static final String[] FACES = { "SB_BACK.JPG", "SB_FRONT.JPG", "SB_LEFT.JPG", "SB_RIGHT.JPG", "SB_BOTTO.JPG", "SB_TOP.JPG" };

	public static void load(Binding assets, String backgroundName) {
		for (String face : FACES) {
			// For example, theme "night" gives "/images/skybox/night/SB_TOP.JPG" for the top face.
			// The bare file name is the first argument, so every theme registers under the same
			// six names.
			assets.create(face, "/images/skybox/" + backgroundName + "/" + face, false, true);
		}
	}
}
