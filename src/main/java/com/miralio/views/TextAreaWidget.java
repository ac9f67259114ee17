/*
 * Multi-line free-text row. The edit text holds the value, setValue fills it with the localized
 * default, and the row joins the post list and, if mandatory, the mandatory list.
 */
package com.miralio.views;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.InputType;
import android.widget.EditText;

import com.miralio.activities.AveActivity;
import com.miralio.widget.FormWidget;

import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONObject;

/**
 * Free text row of a form.
 */
public class TextAreaWidget extends FormWidget {

    private EditText editText;

    public TextAreaWidget(Context context, String title, Drawable background, Typeface typeface, int textColor, int fontSize, int rowHeight, String mandatory, List<NameValuePair> postParams, JSONObject jItem, List<NameValuePair> formValues, AveActivity activity) {
        super(context, title, background, typeface, textColor, fontSize, rowHeight, activity);
        editText = styled(new EditText(context));
        // The multi-line flag only modifies an input class, so it is combined with
        // TYPE_CLASS_TEXT.
        editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        layout.addView(editText);
        addTo(postParams, mandatory, formValues);
    }

    @Override
    public void setValue(String value) {
        editText.setText(localized(value));
    }

    @Override
    public String getValue() {
        // Sends whatever the field holds, including a default set by setValue that the user left
        // untouched.
        return editText.getText().toString();
    }
}
