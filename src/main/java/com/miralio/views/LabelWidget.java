/*
 * Read-only row that shows a text under its title. It calls no addTo, so its text is never added
 * to the post or mandatory lists.
 */
package com.miralio.views;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.widget.TextView;

import com.miralio.activities.AveActivity;
import com.miralio.widget.FormWidget;

/**
 * Read-only row of a form: a title and its text.
 */
public class LabelWidget extends FormWidget {

    private TextView valueView;

    public LabelWidget(Context context, String title, String value, Drawable background, Typeface typeface, int textColor, int fontSize, int rowHeight, AveActivity activity) {
        super(context, title, background, typeface, textColor, fontSize, rowHeight, activity);
        valueView = styled(new TextView(context));
        // The constructor shows value as given; only later setValue calls pass it through
        // localized.
        valueView.setText(value);
        layout.addView(valueView);
    }

    @Override
    public void setValue(String value) {
        valueView.setText(localized(value));
    }

    @Override
    public String getValue() {
        return valueView.getText().toString();
    }
}
