/*
 * Click listener that opens a date dialog and, once a date is set, writes it into its DateWidget
 * as year-month-day text.
 */
package com.miralio.views;

import android.app.DatePickerDialog;
import android.view.View;
import android.widget.DatePicker;

import java.util.Calendar;
import java.util.Locale;

final class DatePickListener implements View.OnClickListener, DatePickerDialog.OnDateSetListener {
    final DateWidget widget;

    DatePickListener(DateWidget widget) {
        this.widget = widget;
    }

    // The picker opens at today
    @Override
    public final void onClick(View view) {
        Calendar today = Calendar.getInstance();
        new DatePickerDialog(view.getContext(), this, today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH)).show();
    }

    @Override
    public final void onDateSet(DatePicker view, int year, int month, int day) {
        // The dialog counts months from 0, hence month + 1: month 0 becomes 01 and day 9 becomes
        // 09. Locale.US keeps the digits ASCII.
        widget.setValue(String.format(Locale.US, "%04d-%02d-%02d", year, month + 1, day));
    }
}
