/*
 * Wraps the platform AlertDialog.Builder so callers can chain the message and the two buttons,
 * then get the built Dialog; each setter forwards to the wrapped builder and returns this.
 */
package com.synebex.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * 确认对话框
 */
public class CustomNormalDialog {
    public static class Builder {
        private final AlertDialog.Builder builder;

        public Builder(Context context) {
            builder = new AlertDialog.Builder(context);
        }

        public Builder setMessage(String message) {
            builder.setMessage(message);
            return this;
        }

        public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
            builder.setPositiveButton(text, listener);
            return this;
        }

        public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
            builder.setNegativeButton(text, listener);
            return this;
        }

        /**
         * Usable after any subset of setters; a button that was never set simply does not appear.
         */
        public Dialog create() {
            return builder.create();
        }
    }
}
