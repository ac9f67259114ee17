/*
 * Opens a time dialog from its TimeWidget's button and writes the set time back into the widget as
 * hours and minutes.
 */
package com.miralio.views;

import android.app.TimePickerDialog;
import android.view.View;
import android.widget.TimePicker;

import java.util.Calendar;
import java.util.Locale;

final class TimePickListener implements View.OnClickListener, TimePickerDialog.OnTimeSetListener {
    final TimeWidget widget;

    TimePickListener(TimeWidget widget) {
        this.widget = widget;
    }

    // The picker opens at the time now, on a 24 hour clock
    @Override
    public final void onClick(View view) {
        Calendar now = Calendar.getInstance();
        new TimePickerDialog(view.getContext(), this, now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE), true).show();
    }

    @Override
    public final void onTimeSet(TimePicker view, int hour, int minute) {
        // Zero-padded 24-hour form: hour 9 and minute 5 become 09:05. Locale.US keeps the digits
        // ASCII.
        widget.setValue(String.format(Locale.US, "%02d:%02d", hour, minute));
    }
}
