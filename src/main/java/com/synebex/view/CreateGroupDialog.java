/*
 * Plain Dialog subclass that only forwards its three constructors' arguments to Dialog unchanged
 * and adds no behavior of its own.
 */
package com.synebex.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

public class CreateGroupDialog extends Dialog
{
	public CreateGroupDialog(Context context)
	{
		super(context);
	}

	protected CreateGroupDialog(Context context, boolean cancelable,
			DialogInterface.OnCancelListener cancelListener)
	{
		super(context, cancelable, cancelListener);
	}

	public CreateGroupDialog(Context context, int theme)
	{
		super(context, theme);
	}

}
