/*
 * Call-now screen: it loads its layout and screen JSON, then hands taps on the call-now image to
 * CallNowClickListener, which receives this activity.
 */
package com.miralio.activities;

import android.os.Bundle;
import android.widget.ImageView;

import com.miralio.mobi157776301872.R;

public class aveCallNowView extends AveActivity
{

    public aveCallNowView()
    {
    }

    @Override
    protected void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        setContentView(R.layout.call_now);
        screenJson = getJSON(context);
        callNowImage = (ImageView)findViewById(R.id.call_now_image);
        callNowImage.setOnClickListener(new CallNowClickListener(this));
    }

    private ImageView callNowImage;
}
