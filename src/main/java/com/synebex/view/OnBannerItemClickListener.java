/*
 * Callback that receives the banner text element for a clicked banner image.
 */
package com.synebex.view;

public interface OnBannerItemClickListener {
	void onClick(Object obj);
}
