/*
 * Renders each character from space to tilde into its own bitmap one line tall and as wide as its
 * rounded-up advance, and packs them all into one ImageStrip in the constructor. measure sums the
 * advances; drawString walks the string, blitting each glyph at the pen position and moving the
 * pen by its advance.
 */
package raft.jumpy.android.graphics;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.selnorex.engine.RGBColor;
import com.selnorex.engine.GLViewport;

/**
 * Draws text onto the frame buffer in the paint's font and size. The printable ASCII characters
 * are drawn once, in white, into an ImageStrip; a string is drawn glyph by glyph from it, tinted.
 * Any other character is drawn as '?'.
 */
public final class TextRenderer {

	private static final char FIRST = ' ';
	private static final char LAST = '~';

	/**
	 * The distance between two baselines.
	 */
	public final int lineHeight;
	private final int ascent;
	/**
	 * Indexed by character minus FIRST, the same order in which the glyphs are added to the strip,
	 * so one index serves both.
	 */
	private final int[] advances = new int[LAST - FIRST + 1];
	private final ImageStrip glyphs = new ImageStrip();

	/**
	 * The paint is read here only; later changes to it do not count.
	 */
	public TextRenderer(Paint paint) {
		// A copy, so the caller's paint keeps its colour; white glyphs take any tint when blitted.
		final Paint white = new Paint(paint);
		white.setColor(Color.WHITE);
		final Paint.FontMetricsInt metrics = white.getFontMetricsInt();
		// FontMetricsInt.ascent is negative, so this is how far the baseline lies below the top of
		// each glyph bitmap.
		ascent = -metrics.ascent;
		lineHeight = Math.max(1, metrics.descent - metrics.ascent);
		for (char c = FIRST; c <= LAST; ++c) {
			final String glyph = String.valueOf(c);
			// Rounded up: an advance of 6.3 becomes 7.
			advances[c - FIRST] = (int) Math.ceil(white.measureText(glyph));
			// A zero-width glyph still gets a 1-pixel bitmap, so the strip keeps one entry per
			// character.
			final Bitmap image = Bitmap.createBitmap(Math.max(1, advances[c - FIRST]), lineHeight, Bitmap.Config.ARGB_8888);
			new Canvas(image).drawText(glyph, 0, ascent, white);
			glyphs.add(image);
		}
		glyphs.build(ImageStrip.MODE_DEFAULT, false);
	}

	private static int glyphIndex(char c) {
		// Example: 'A' (65) gives 33, while a character outside the range gives 31, the index of
		// '?'.
		return (c < FIRST || c > LAST ? '?' : c) - FIRST;
	}

	/**
	 * The size the text is drawn at: x and y are 0, the origin of the baseline, so that a caller
	 * adds the place. Fills bounds, or a new Rect when it is null, and returns it.
	 */
	public Rect measure(String text, Rect bounds) {
		if (bounds == null)
			bounds = new Rect();
		int width = 0;
		for (int i = 0; i < text.length(); ++i) {
			width += advances[glyphIndex(text.charAt(i))];
		}
		bounds.x = 0;
		bounds.y = 0;
		bounds.width = width;
		bounds.height = lineHeight;
		return bounds;
	}

	/**
	 * Draws the text from x with its baseline at y.
	 */
	public void drawString(GLViewport buffer, String text, int x, int y, RGBColor colour) {
		for (int i = 0; i < text.length(); ++i) {
			final int index = glyphIndex(text.charAt(i));
			// Zero-width glyphs draw nothing; the glyph's top is placed ascent pixels above y so
			// its baseline lands on y.
			if (advances[index] > 0)
				glyphs.draw(buffer, index, x, y - ascent, colour);
			x += advances[index];
		}
	}
}
