/*
 * Wraps AlertDialog.Builder to add a text field; both buttons pass the field's current text to a
 * three-argument listener.
 */
package com.synebex.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.EditText;

/**
 * 带输入框的对话框，按钮回调带上输入的文字
 */
public class CustomEditedDialog {
    public interface OnClickListener {
        void onClick(DialogInterface dialog, int which, String msg);
    }

    public static class Builder {
        private final AlertDialog.Builder builder;
        /**
         * There is one field per Builder, shared by both button callbacks, so they read the same
         * text.
         */
        private final EditText editText;

        public Builder(Context context) {
            builder = new AlertDialog.Builder(context);
            editText = new EditText(context);
            // The field becomes the dialog's custom view, shown below the message.
            builder.setView(editText);
        }

        public Builder setMessage(String message) {
            builder.setMessage(message);
            return this;
        }

        public Builder setPositiveButton(String text, final OnClickListener listener) {
            builder.setPositiveButton(text, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // The text is read at click time, not when the button was set. The listener
                    // must be non-null because it is called without a check, and AlertDialog
                    // dismisses itself after this callback.
                    listener.onClick(dialog, which, editText.getText().toString());
                }
            });
            return this;
        }

        public Builder setNegativeButton(String text, final OnClickListener listener) {
            builder.setNegativeButton(text, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Works the same as the positive button, and the which argument lets one
                    // listener tell the two buttons apart.
                    listener.onClick(dialog, which, editText.getText().toString());
                }
            });
            return this;
        }

        public Dialog create() {
            // Returns the built AlertDialog, which the caller then shows.
            return builder.create();
        }
    }
}
