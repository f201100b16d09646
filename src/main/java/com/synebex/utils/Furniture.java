/*
 * Compound view that inflates the furniture layout into itself when created from XML through the
 * two-argument constructor.
 */
package com.synebex.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.synebex.R;

public class Furniture extends LinearLayout {
	
	private static String[] furiturs={"电视","宽带","空调","暖气","床","冰箱","洗衣机","衣柜","热水器","沙发"};

	public Furniture(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}
	
	private void init(Context context){
		 // Passing this as the root attaches the inflated children directly to this LinearLayout.
		 LayoutInflater.from(context).inflate(R.layout.furniture, this);
	}
	
	public void setFurnitureName(String s){
		
	}

}
