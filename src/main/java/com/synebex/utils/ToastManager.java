/*
 * Shows the given text as a short-duration Android toast in the given context.
 */
package com.synebex.utils;

import android.content.Context;
import android.widget.Toast;

public class ToastManager {
		public static void makeToast(Context context, String toastString ) {
	        Toast.makeText(context, toastString , Toast.LENGTH_SHORT).show( );
	    }
       
}
