/*
 * Opens the tapped entry's video URL in VideoActivity; the list position indexes videoUrls
 * directly, so both must be in the same order.
 */
package com.miralio.activities;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

final class YoutubeItemClickListener implements AdapterView.OnItemClickListener {
    YoutubeItemClickListener(aveYoutubeView youtubeView) {
        this.youtubeView = youtubeView;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        String itemUrl = youtubeView.videoUrls[position];
        Intent intent = new Intent(youtubeView, VideoActivity.class);
        intent.putExtra("web_url", itemUrl);
        // CLEAR_TOP reuses a VideoActivity already in the task by closing the activities above it,
        // instead of stacking another.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        youtubeView.startActivity(intent);

    }

    private final aveYoutubeView youtubeView;
}
