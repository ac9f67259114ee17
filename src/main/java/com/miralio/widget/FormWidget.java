package com.miralio.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.miralio.activities.AveActivity;

import java.util.List;

import org.apache.http.NameValuePair;

/**
 * One row of a generated form: its title over its input, on the cell background. A row that sends
 * a value is itself the name/value pair in Forms' lists, so sendForm reads what is on screen.
 */
public abstract class FormWidget implements NameValuePair {

    protected Context context;
    protected AveActivity activity;
    protected String title;
    protected Typeface typeface;
    protected int textColor;
    protected int fontSize;
    protected LinearLayout layout;
    private int priority;

    public FormWidget(Context context, String title, Drawable background, Typeface typeface, int textColor, int fontSize, int rowHeight, AveActivity activity) {
        this.context = context;
        this.activity = activity;
        this.title = title;
        this.typeface = typeface;
        this.textColor = textColor;
        this.fontSize = fontSize;
        layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundDrawable(background);
        layout.setMinimumHeight(rowHeight);
        layout.setPadding(10, 5, 10, 5);
        // The Send button has no title row
        if (title.length() > 0) {
            TextView titleView = styled(new TextView(context));
            titleView.setText(title);
            layout.addView(titleView);
        }
    }

    // Gives a text view the form's font, colour and size
    protected <T extends TextView> T styled(T view) {
        view.setTypeface(typeface);
        view.setTextColor(textColor);
        view.setTextSize(fontSize);
        return view;
    }

    // An input row is sent with the form; a mandatory one must not be blank
    protected void addTo(List<NameValuePair> postParams, String mandatory, List<NameValuePair> formValues) {
        postParams.add(this);
        if ("YES".equals(mandatory))
            formValues.add(this);
    }

    // The CMS text of the device's language
    protected String localized(String text) {
        return activity.getLocalizedTitle(context, text);
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public View getView() {
        return layout;
    }

    @Override
    public String getName() {
        return title;
    }

    // Shows the value of the JSON item (its default)
    public abstract void setValue(String value);
}
