/*
 * Declares an empty final class with no fields or methods.
 */
package raft.jumpy.android;

public final class ResourceIds 
{

}
