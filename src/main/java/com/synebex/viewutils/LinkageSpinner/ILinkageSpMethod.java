/*
 * Observer contract that receives a spinner selection's parent, view, position and id.
 */
package com.synebex.viewutils.LinkageSpinner;

import android.view.View;
import android.widget.AdapterView;

public interface ILinkageSpMethod {
	public void subjectChange(AdapterView<?> parent, View view, int position, long id);
}
