/*
 * Spinner adapter over the values of a String-to-String map that also relays selections:
 * subjectChange forwards its arguments to each registered observer in the order added.
 */
package com.synebex.viewutils.LinkageSpinner;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public abstract class ComHashSpinerAdp extends BaseAdapter implements ILinkageSpMethod,OnItemSelectedListener{
	protected Map<String, String> mList;
	private List<ILinkageSpMethod> mObservers = new ArrayList<ILinkageSpMethod>();
	
	public ComHashSpinerAdp(Map<String, String> list){
		mList = list;
	}
	
	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		// Copies the values into a new list on each call, so positions follow the map's iteration
		// order; an out-of-range position throws IndexOutOfBoundsException.
		return new ArrayList<String>(mList.values()).get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public void subjectChange(AdapterView<?> parent, View view, int position,
			long id) {
		for(int i = 0 ; i < mObservers.size(); i++){
			mObservers.get(i).subjectChange(parent,view,position,id);
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> arg0) {

	}
	
	/**
	 * 添加观察者
	 * @param object 要添加的观察者
	 * @return	true:添加成功  false:添加失败
	 */
	public boolean addObserver(ILinkageSpMethod object){
		if(object == null){
			return false;
		}
		else{
			// Duplicates are found by identity; re-adding an object returns true without a second
			// entry.
			for(int i = 0 ; i < mObservers.size() ; i++){
				if(mObservers.get(i) == object){
					return true;
				}
			}
			mObservers.add(object);
			return true;
			
		}
	}
}
