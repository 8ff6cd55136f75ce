/*
 * List adapter that turns each Score item into a row showing rank, player login and score, and
 * highlights the row whose player matches the current session's player. Colors come from the
 * owning widget's resources, and every row is reported disabled.
 */
package raft.jumpy.android.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

import raft.jumpy.android.R;

final class HighScoresAdapter extends ArrayAdapter {
    final HighScoresWidget widget;

    public HighScoresAdapter(final HighScoresWidget widget, final Context context, final List objects) {
        super(context, R.layout.high_score_entry, objects);
        this.widget = widget;
    }

    @Override
    public final View getView(final int position, final View convertView, final ViewGroup parent) {
        // Each call inflates a new row with no parent; convertView is not read.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.high_score_entry, null);

        // List items must be Score instances, or this cast throws.
        final com.online.game.services.highscores.client.Score score = (com.online.game.services.highscores.client.Score) getItem(position);

        final TextView rankText = (TextView) view.findViewById(R.id.highscores_entry_rank);
        final TextView playerNameText = (TextView) view.findViewById(R.id.highscores_entry_player_name);
        final TextView infoText = (TextView) view.findViewById(R.id.highscores_entry_info);

        rankText.setText(String.valueOf(score.getRank()));
        playerNameText.setText(score.getPlayer().getLogin());
        infoText.setText(String.valueOf(score.getScore().intValue()));

        // -- highlight entry if current user/player

        final boolean highlight = score.getPlayer().isSamePlayer(com.online.game.services.highscores.client.Session.getInstance().getPlayer());
        // Highlighted rows get the highlight background and highlight text color; other rows get a
        // transparent background and the regular text color, applied to all three texts.
        view.setBackgroundColor(highlight ? widget.getResources().getColor(R.color.highscores_highlight_bg) : Color.TRANSPARENT);
        final int textColor = widget.getResources().getColor(highlight ? R.color.highscores_highlight_text : R.color.highscores_regular_text);
        rankText.setTextColor(textColor);
        playerNameText.setTextColor(textColor);
        infoText.setTextColor(textColor);

        return view;
    }

    /**
     * Together with isEnabled returning false for every position, this makes every row
     * non-clickable and non-selectable in the list.
     */
    @Override
    public final boolean areAllItemsEnabled() {
        return false;
    }

    @Override
    public final boolean isEnabled(final int position) {
        return false;
    }
}
