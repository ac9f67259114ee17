package com.miralio.views;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.widget.Button;
import android.widget.Toast;

import com.miralio.activities.AveActivity;
import com.miralio.mobi157776301872.R;
import com.miralio.widget.FormWidget;

/**
 * The form's Send button. It sends the form off the UI thread and tells the user how it went.
 */
public class SendWidget extends FormWidget {

    public SendWidget(Context context, String title, Drawable background, Typeface typeface, int textColor, int fontSize, int rowHeight, AveActivity activity) {
        super(context, title, background, typeface, textColor, fontSize, rowHeight, activity);
        Button button = styled(new Button(context));
        button.setText(R.string.form_send);
        button.setOnClickListener(new SendClickListener(this));
        layout.addView(button);
    }

    // The button has no value of its own
    @Override
    public void setValue(String value) {
    }

    @Override
    public String getValue() {
        return null;
    }

    // Messages by the result of Forms.sendForm: offline, sent, a mandatory field blank, failed
    void showResult(int result) {
        int[] messages = {R.string.please_check_your_internet_connection, R.string.form_sent, R.string.form_mandatory_blank, R.string.form_send_failed};
        Toast.makeText(context, messages[result], Toast.LENGTH_LONG).show();
    }
}
