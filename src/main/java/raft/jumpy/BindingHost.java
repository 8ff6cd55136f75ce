package raft.jumpy;

/** The owner of a Binding; it declares nothing. */
public interface BindingHost {
}
