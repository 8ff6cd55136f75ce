/*
 * Builds a text panel from a multi-line message. The constructor splits the text on newlines and
 * measures each line. It sizes the panel to the widest line plus 40 and to one line height per
 * line plus 70, then turns line and close-hint bounds into screen positions. draw paints the
 * background, the lines and the hint there. The renderer's viewport must exist at construction.
 */
package raft.jumpy.android;

import raft.jumpy.android.graphics.Rect;

final class MessageBox
{
	final JumpyActivity activity;
	final String[]			lines;
	final Rect[]			lineBounds;
	final Rect				closeHintBounds;
	final Rect				panelBounds;

	MessageBox(JumpyActivity activity, String message)
	{
		this.activity = activity;
		lines = message.split("\\n");
		lineBounds = new Rect[lines.length];

		int panelHeight = 0;
		int panelWidth = 0;

		for (int i = 0; i < lines.length; ++i)
		{
			lineBounds[i] = JumpyActivity.mediumTextRenderer.measure(lines[i], null);
			// Line i sits (i + 1) line heights plus 15 below the panel top, offset by its measured
			// y.
			lineBounds[i].y += (i + 1)
					* JumpyActivity.mediumTextRenderer.lineHeight + 15;
			if (lineBounds[i].width > panelWidth)
				panelWidth = lineBounds[i].width;
			panelHeight += JumpyActivity.mediumTextRenderer.lineHeight;
		}

		panelWidth += 40;

		closeHintBounds = JumpyActivity.smallTextRenderer.measure(
				activity.closeHintText, null);
		// Two lines of height 20 with the widest at 200 give a 240 by 110 panel, with the close
		// hint 90 below its top.
		closeHintBounds.y += panelHeight + 50;
		panelHeight += 70;

		// The inset layout puts the panel's bottom at 95% of screen height; otherwise it is
		// centred vertically.
		if (activity.app.useInsetLayout())
		{
			panelBounds = new Rect((activity.renderer.glBuffer.getWidth() - panelWidth) / 2,
					95 * activity.renderer.screenHeight / 100 - panelHeight, panelWidth,
					panelHeight);
		}
		else
		{
			panelBounds = new Rect((activity.renderer.glBuffer.getWidth() - panelWidth) / 2,
				(activity.renderer.screenHeight - panelHeight) / 2, panelWidth, panelHeight);
		}

		for (Rect rect : lineBounds)
		{
			rect.x = panelBounds.x + (panelWidth - rect.width) / 2;
			rect.y += panelBounds.y;
		}

		closeHintBounds.x = panelBounds.x + (panelWidth - closeHintBounds.width) / 2;
		closeHintBounds.y += panelBounds.y;
	}

	final void draw(com.selnorex.engine.GLViewport glBuffer)
	{
		// render hint background
		JumpyActivity.livesImages.draw(glBuffer, JumpyActivity.hintBackground, panelBounds.x,
				panelBounds.y, panelBounds.width, panelBounds.height, 666, null);

		for (int i = 0; i < lines.length; ++i)
		{
			JumpyActivity.mediumTextRenderer.drawString(glBuffer, lines[i],
					lineBounds[i].x, lineBounds[i].y,
					JumpyActivity.lightGrayColor);
		}

		// draw the close hint
		JumpyActivity.smallTextRenderer.drawString(glBuffer,
				activity.closeHintText, closeHintBounds.x, closeHintBounds.y,
				JumpyActivity.defaultColor);
	}
}
