/*
 * Holds two public int arrays of four values each, read by field name.
 */
package raft.jumpy.android;

public final class StyleableAttrs 
{
	public static final int[] aboutEntryAttrs = { 0x7f010004, 0x7f010005, 0x7f010006, 0x7f010007 };
	public static final int[] fontTextViewAttrs = { 0x7f010000, 0x7f010001, 0x7f010002, 0x7f010003 };
}
