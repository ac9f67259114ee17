/*
 * Rating row: a bar of ratingLevel stars whose value is the star count as text. It is added to the
 * post list and, when mandatory, to the mandatory list.
 */
package com.miralio.views;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.widget.LinearLayout;
import android.widget.RatingBar;

import com.miralio.activities.AveActivity;
import com.miralio.widget.FormWidget;

import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONObject;

/**
 * Star rating row of a form with ratingLevel stars. No star given counts as blank.
 */
public class RatingWidget extends FormWidget {

    private RatingBar ratingBar;

    public RatingWidget(Context context, String title, int ratingLevel, Drawable background, Typeface typeface, int textColor, int fontSize, int rowHeight, String mandatory, List<NameValuePair> postParams, JSONObject jItem, List<NameValuePair> formValues, AveActivity activity) {
        super(context, title, background, typeface, textColor, fontSize, rowHeight, activity);
        ratingBar = new RatingBar(context);
        ratingBar.setNumStars(ratingLevel);
        // With the max equal to numStars and a step of 1, each unit is one whole star, so a touch
        // sets whole stars.
        ratingBar.setMax(ratingLevel);
        ratingBar.setStepSize(1);
        // Only a wrapped bar shows exactly numStars stars
        layout.addView(ratingBar, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        addTo(postParams, mandatory, formValues);
    }

    @Override
    public void setValue(String value) {
        ratingBar.setRating(value.length() == 0 ? 0 : Float.parseFloat(value));
    }

    @Override
    public String getValue() {
        // The cast drops any fraction, so 3.0 gives "3". Zero stars gives the empty string, so no
        // star reads as blank.
        int stars = (int) ratingBar.getRating();
        return stars == 0 ? "" : String.valueOf(stars);
    }
}
