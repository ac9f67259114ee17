/*
 * A form row with a single check box, read and written as the text true or false, which adds
 * itself to the post parameters.
 */
package com.miralio.views;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.widget.CheckBox;

import com.miralio.activities.AveActivity;
import com.miralio.widget.FormWidget;

import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONObject;

/**
 * Yes/no row of a form; it sends "true" or "false".
 */
public class CheckWidget extends FormWidget {

    private CheckBox checkBox;

    public CheckWidget(Context context, String title, Drawable background, Typeface typeface, int textColor, int fontSize, int rowHeight, List<NameValuePair> postParams, JSONObject jItem, AveActivity activity) {
        super(context, title, background, typeface, textColor, fontSize, rowHeight, activity);
        checkBox = new CheckBox(context);
        layout.addView(checkBox);
        // Added directly rather than through addTo, so a check row never joins the mandatory list;
        // jItem is not read.
        postParams.add(this);
    }

    @Override
    public void setValue(String value) {
        // Only "true", in any case, checks the box; "yes" or an empty string unchecks it.
        checkBox.setChecked(Boolean.parseBoolean(value));
    }

    @Override
    public String getValue() {
        return String.valueOf(checkBox.isChecked());
    }
}
