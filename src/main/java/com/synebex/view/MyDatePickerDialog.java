/*
 * Passes its arguments straight to DatePickerDialog and adds no behavior. month keeps that
 * dialog's zero-based convention.
 */
package com.synebex.view;

import android.app.DatePickerDialog;
import android.content.Context;

public class MyDatePickerDialog extends DatePickerDialog {
    public MyDatePickerDialog(Context context, OnDateSetListener listener, int year, int month, int dayOfMonth) {
        super(context, listener, year, month, dayOfMonth);
    }
}
