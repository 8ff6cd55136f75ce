/*
 * Gallery tile for one level: the constructor inflates the tile layout into this view and caches
 * its child views, and bindLevel fills them from a LevelInfo. The two background bitmaps are
 * static, decoded once and shared by every tile.
 */
package raft.jumpy.android.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import raft.jumpy.LevelInfo;
import raft.jumpy.android.R;

final class GalleryLevelView extends LinearLayout {
    TextView levelText;
    TextView bestScoreText;
    ImageView backgroundImage;
    View bestScoreContainer;

    private static Bitmap background;
    private static Bitmap lockedBackground;

    GalleryLevelView(final Context context) {
        super(context);

        LayoutInflater.from(context).inflate(R.layout.gallery_level, this, true);

        levelText = (TextView) findViewById(R.id.gallery_level_text);
        bestScoreText = (TextView) findViewById(R.id.gallery_level_bestscore);
        backgroundImage = (ImageView) findViewById(R.id.gallery_level_background);
        bestScoreContainer = findViewById(R.id.gallery_level_bestscore_container);

        // Locks on the class object so concurrent constructors decode the shared bitmaps only
        // once; both are set together inside the lock.
        synchronized (getClass()) {
            if (background == null) {
                background = BitmapFactory.decodeResource(getResources(), R.drawable.level_background);
                lockedBackground = BitmapFactory.decodeResource(getResources(), R.drawable.level_background_locked);
            }
        }
    }

    final void bindLevel(final LevelInfo level) {
        levelText.setText(String.valueOf(level.id));

        // A level that needs the upgrade is shown exactly like a locked one.
        final boolean locked = (level.locked || level.needsUpgrade);
        backgroundImage.setImageBitmap(locked ? lockedBackground : background);
        // INVISIBLE rather than GONE keeps the best-score area's space, so locked and unlocked
        // tiles keep the same layout.
        bestScoreContainer.setVisibility(locked ? View.INVISIBLE : View.VISIBLE);
        levelText.setTextColor(getResources().getColor(locked ? R.color.locked_level : R.color.white));

        // A best score of zero or less shows as a dash: 0 gives "-" and 120 gives "120".
        if (level.bestScore > 0) {
            bestScoreText.setText(String.valueOf(level.bestScore));
        } else {
            bestScoreText.setText("-");
        }
    }
}
