package com.miralio.fragments;

import android.view.View;
import android.widget.AdapterView;

/**
 * A tapped row's track plays from its start: with the player stopped, the forward listener loads
 * the selected track instead of the next one.
 */
final class ItemClickListener implements AdapterView.OnItemClickListener {
    final aveMP3ViewFragment fragment;

    ItemClickListener(aveMP3ViewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View item, int position, long id) {
        if (aveMP3ViewFragment.mediaPlayer.isPlaying()) {
            aveMP3ViewFragment.mediaPlayer.stop();
        }
        fragment.playState = aveMP3ViewFragment.MP_State.Stopped;
        fragment.selectedIndex = position;
        new ForwardClickListener(fragment).onClick(item);
    }
}
