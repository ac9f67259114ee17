/*
 * Time row that works like the date row. Its button opens the time picker, the picked time comes
 * back through setValue as the button text, and getValue sends that text, which is empty until a
 * time is set.
 */
package com.miralio.views;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.widget.Button;

import com.miralio.activities.AveActivity;
import com.miralio.widget.FormWidget;

import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONObject;

/**
 * Row of a form whose button opens a time picker and shows the time picked.
 */
public class TimeWidget extends FormWidget {

    private Button button;

    public TimeWidget(Context context, String title, Drawable background, Typeface typeface, int textColor, int fontSize, int rowHeight, String mandatory, List<NameValuePair> postParams, JSONObject jItem, List<NameValuePair> formValues, AveActivity activity) {
        super(context, title, background, typeface, textColor, fontSize, rowHeight, activity);
        button = styled(new Button(context));
        // The listener keeps this widget so that onTimeSet can call setValue.
        button.setOnClickListener(new TimePickListener(this));
        layout.addView(button);
        addTo(postParams, mandatory, formValues);
    }

    @Override
    public void setValue(String value) {
        // The text is shown as given, not passed through localized.
        button.setText(value);
    }

    @Override
    public String getValue() {
        return button.getText().toString();
    }
}
