package raft.jumpy;

import com.selnorex.engine.Texture;

/**
 * owner is fixed at construction; subclasses define state changes and creation.
 */
public abstract class Binding {

    public Binding(BindingHost host) {
        owner = host;
    }

    public abstract void onStateChanged(int i);

    public abstract Texture create(String s, String s1, boolean flag, boolean flag1);

    public final BindingHost owner;
}
