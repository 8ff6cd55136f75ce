/*
 * Binding that both makes textures and plays effects. create reads an image through ResourceLoader
 * and registers it with the engine's TextureManager under the given name. The constructor loads
 * seven raw sounds into a SoundPool and maps their game ids to the pool ids that play looks up.
 */
package raft.jumpy.android;

import android.media.AudioManager;
import android.media.SoundPool;
import android.util.SparseIntArray;

import com.selnorex.engine.Texture;
import com.selnorex.engine.TextureManager;

import raft.jumpy.Binding;
import raft.jumpy.ResourceLoader;

/**
 * The game's textures and effect sounds. A texture is read from its class path and registered with
 * the engine under its name. The effect sounds are played by their game ids (12 is the click) at
 * the effects volume.
 */
public final class SoundPlayer extends Binding {

    /**
     * At most four effects sound at once, on the music stream.
     */
    private final SoundPool soundPool = new SoundPool(4, AudioManager.STREAM_MUSIC, 0);

    /** Sound pool ids by game sound id */
    private final SparseIntArray sounds = new SparseIntArray();

    private float volume;

    SoundPlayer(JumpyActivity activity) {
        super(null);
        // An effects volume of 7 becomes 0.7 here.
        volume = activity.effectsVolume / 10f;
        // SoundPool.load decodes in the background, so a play before a sound is ready is not
        // heard.
        sounds.put(5, soundPool.load(activity, R.raw.sound_5, 1));
        sounds.put(6, soundPool.load(activity, R.raw.sound_6, 1));
        sounds.put(7, soundPool.load(activity, R.raw.sound_7, 1));
        sounds.put(9, soundPool.load(activity, R.raw.sound_9, 1));
        sounds.put(10, soundPool.load(activity, R.raw.sound_10, 1));
        sounds.put(11, soundPool.load(activity, R.raw.sound_11, 1));
        sounds.put(12, soundPool.load(activity, R.raw.sound_12, 1));
    }

    @Override public final Texture create(String name, String path, boolean blended, boolean cached) {
        final Texture texture = new Texture(ResourceLoader.open(path), blended);
        // Registered before returning, so the engine can find the texture by name from then on.
        TextureManager.getInstance().addTexture(name, texture);
        return texture;
    }

    @Override public final void onStateChanged(int state) {
    }

    public final void play(int id) {
        // An id not mapped above reads as 0 from SparseIntArray.get, and SoundPool plays nothing
        // for it; priority 1, no loop, normal rate.
        soundPool.play(sounds.get(id), volume, volume, 1, 0, 1f);
    }

    /** Sets the effects volume, 0 to 1. */
    public final void setVolume(float volume) {
        this.volume = volume;
    }
}
