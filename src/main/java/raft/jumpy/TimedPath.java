/*
 * Path subtype that adds no methods; ScalarPath implements it.
 */
package raft.jumpy;

public interface TimedPath extends Path {

}
