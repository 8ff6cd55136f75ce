/*
 * Collects bitmaps by index, packs them left to right into rows no wider than 1024 pixels, draws
 * them into one ARGB bitmap, and loads its PNG encoding as an engine texture under a unique name.
 * Draws then blit an image's rectangle from that texture onto a GLViewport, at its own size or
 * stretched, faded and tinted. build must run after the last add and before any draw, since places
 * and texture are filled only there; drawing an index added after the last build fails on the
 * places lookup.
 */
package raft.jumpy.android.graphics;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;

import com.selnorex.engine.RGBColor;
import com.selnorex.engine.Texture;
import com.selnorex.engine.TextureManager;
import com.selnorex.engine.GLViewport;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Images packed into one engine texture and blitted from it onto the frame buffer. Images are
 * added first, each getting its index; build then packs them in rows and registers the texture.
 */
public final class ImageStrip {

	/**
	 * The texture format for build: 32-bit colour with alpha, the only one there is.
	 */
	public static final int MODE_DEFAULT = 0;

	/**
	 * A row of the packed texture is at most this wide, unless one image is wider.
	 */
	private static final int MAX_ROW_WIDTH = 1024;

	/**
	 * Shared by all strips so each built texture gets its own name; read and increased under the
	 * class lock.
	 */
	private static int builtCount = 0;

	private final List<Bitmap> images = new ArrayList<Bitmap>();
	/**
	 * Where each image lies in the texture.
	 */
	private final List<Rect> places = new ArrayList<Rect>();
	private Texture texture;
	private boolean additive;
	/**
	 * Returned by the short draw overloads so they allocate nothing; a caller must copy it before
	 * the next draw.
	 */
	private final Point drawnSize = new Point();

	public int add(Bitmap image) {
		images.add(image);
		return images.size() - 1;
	}

	/**
	 * Packs the images into the texture. With additive set they are added to what lies below
	 * instead of covering it.
	 */
	public void build(int mode, boolean additive) {
		this.additive = additive;
		places.clear();
		// width starts at 1 so a strip with no images still makes a 1 by 1 bitmap.
		int x = 0, y = 0, rowHeight = 0, width = 1;
		for (Bitmap image : images) {
			// Wraps only when the row already holds an image, so an image wider than 1024 gets a
			// row to itself. Example: widths 600 then 500 give the first place at 0,0 and, since
			// 600 + 500 = 1100, the second at 0 below the first row.
			if (x > 0 && x + image.getWidth() > MAX_ROW_WIDTH) {
				x = 0;
				y += rowHeight;
				rowHeight = 0;
			}
			places.add(new Rect(x, y, image.getWidth(), image.getHeight()));
			x += image.getWidth();
			// The texture is as wide as the widest row.
			width = Math.max(width, x);
			rowHeight = Math.max(rowHeight, image.getHeight());
		}
		// Height is the last row's top plus its tallest image, at least 1.
		final Bitmap packed = Bitmap.createBitmap(width, Math.max(1, y + rowHeight), Bitmap.Config.ARGB_8888);
		final Canvas canvas = new Canvas(packed);
		for (int i = 0; i < images.size(); ++i) {
			canvas.drawBitmap(images.get(i), places.get(i).x, places.get(i).y, null);
		}
		final ByteArrayOutputStream png = new ByteArrayOutputStream();
		// The engine Texture is built from a stream, hence the PNG round trip; PNG is lossless, so
		// quality 100 changes nothing.
		packed.compress(Bitmap.CompressFormat.PNG, 100, png);
		// Only the packed copy is freed; the source bitmaps stay in the list, as getSize reads
		// them.
		packed.recycle();
		texture = new Texture(new ByteArrayInputStream(png.toByteArray()), true);
		// The lock keeps the counter and the registration together when strips are built on
		// several threads.
		synchronized (ImageStrip.class) {
			TextureManager.getInstance().addTexture("image_strip_" + builtCount++, texture);
		}
	}

	public Point getSize(int index) {
		final Point size = new Point();
		getSize(index, size);
		return size;
	}

	public void getSize(int index, Point size) {
		size.set(images.get(index).getWidth(), images.get(index).getHeight());
	}

	/**
	 * Draws the image at its own size, untinted. Returns its size, in a point reused by the next
	 * draw.
	 */
	public Point draw(GLViewport buffer, int index, int x, int y) {
		return draw(buffer, index, x, y, null);
	}

	/**
	 * Draws the image at its own size, tinted with the colour. Returns its size, in a point reused
	 * by the next draw.
	 */
	public Point draw(GLViewport buffer, int index, int x, int y, RGBColor colour) {
		final Rect place = places.get(index);
		// Alpha 1000 is the opaque end of the eight-argument draw's range.
		draw(buffer, index, x, y, place.width, place.height, 1000, colour);
		drawnSize.set(place.width, place.height);
		return drawnSize;
	}

	/**
	 * Draws the image stretched to width and height. Alpha runs from 0 (invisible) to 1000
	 * (opaque); a null colour leaves the image untinted.
	 */
	public void draw(GLViewport buffer, int index, int x, int y, int width, int height, int alpha, RGBColor colour) {
		final Rect place = places.get(index);
		// Source is the image's place in the texture, destination is x, y, width, height on the
		// buffer.
		buffer.blit(texture, place.x, place.y, place.width, place.height, x, y, width, height, alpha, additive, colour);
	}
}
