/*
 * Builder gathers a title, a message and two button texts with their listeners. create() lays
 * these out in code as a vertical LinearLayout holding the message, then the positive button, then
 * the negative button, and sets it as the dialog's content. Both buttons are added whether or not
 * they were set. The constructor is private, so a dialog can only come from the Builder.
 */
package com.pelvenix.autoupdate.library;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 更新提示对话框：标题、说明和两个按钮
 */
public class UpdateDialog extends Dialog {

	private UpdateDialog(Activity activity) {
		super(activity);
	}

	public static class Builder {
		private final Activity activity;
		private String title;
		private String message;
		private String positiveText;
		private String negativeText;
		private DialogInterface.OnClickListener positiveListener;
		private DialogInterface.OnClickListener negativeListener;

		public Builder(Activity activity) {
			this.activity = activity;
		}

		public Builder setTitle(String title) {
			this.title = title;
			return this;
		}

		public Builder setMessage(String message) {
			this.message = message;
			return this;
		}

		public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
			positiveText = text;
			positiveListener = listener;
			return this;
		}

		public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
			negativeText = text;
			negativeListener = listener;
			return this;
		}

		public UpdateDialog create() {
			final UpdateDialog dialog = new UpdateDialog(activity);
			dialog.setTitle(title);
			LinearLayout content = new LinearLayout(activity);
			content.setOrientation(LinearLayout.VERTICAL);
			// These padding values are raw pixels, not dp.
			content.setPadding(48, 24, 48, 24);
			TextView text = new TextView(activity);
			text.setText(message);
			content.addView(text);
			content.addView(button(dialog, positiveText, positiveListener, DialogInterface.BUTTON_POSITIVE));
			content.addView(button(dialog, negativeText, negativeListener, DialogInterface.BUTTON_NEGATIVE));
			dialog.setContentView(content);
			return dialog;
		}

		/**
		 * A click calls the listener with the dialog and which, the same DialogInterface constants
		 * AlertDialog uses. Nothing here dismisses the dialog, so the listener has to do it.
		 */
		private Button button(final UpdateDialog dialog, String text, final DialogInterface.OnClickListener listener,
				final int which) {
			Button button = new Button(activity);
			button.setText(text);
			button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					listener.onClick(dialog, which);
				}
			});
			return button;
		}
	}
}
