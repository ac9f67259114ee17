package com.miralio.fragments;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.miralio.activities.VideoActivity;

/**
 * Fragment twin of YoutubeItemClickListener: opens the tapped row's video.
 */
final class VideoItemClickListener implements AdapterView.OnItemClickListener {
    final aveYoutubeViewFragment fragment;

    VideoItemClickListener(aveYoutubeViewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes videoUrls, which follows the rows' order
        Intent intent = new Intent(fragment.getActivity(), VideoActivity.class);
        intent.putExtra("web_url", fragment.videoUrls[position]);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        fragment.startActivity(intent);
    }
}
