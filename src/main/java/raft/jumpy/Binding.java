/*
 * Abstract base tied to a BindingHost; subclasses react to state changes and build textures.
 */
package raft.jumpy;

import com.selnorex.engine.Texture;

public abstract class Binding {

    public Binding(BindingHost host) {
        owner = host;
    }

    public abstract void onStateChanged(int state);

    public abstract Texture create(String name, String path, boolean blended, boolean cached);

    public final BindingHost owner;
}
