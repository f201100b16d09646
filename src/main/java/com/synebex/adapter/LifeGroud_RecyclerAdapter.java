/*
 * Shows districts as checkboxes in a RecyclerView. Each bean's isSeleted flag sets its box when
 * bound, and a tap flips the flag in that same bean, so getAllData lets callers read the current
 * choices from the live list.
 */
package com.synebex.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.synebex.Javabean.Districtbean;
import com.synebex.R;

import java.util.List;

/**         生活圈-列表适配器     
 *      
 */
public class LifeGroud_RecyclerAdapter extends RecyclerView.Adapter<LifeGroud_RecyclerAdapter.MyViewHolder> {
	@Override
	public int getItemCount() {
		return mDatas.size();
	}
	
	@Override
	public void onBindViewHolder(MyViewHolder holder, int position) {     
		             
		Districtbean itemDistrict=mDatas.get(position);
		holder.tv.setText(mDatas.get(position).getName());
      //将数据保存在itemView的Tag中
        holder.itemView.setTag(mDatas.get(position));
        // The checked state is set on every bind because a recycled holder keeps the previous
        // item's state.
        if(mDatas.get(position).isSeleted())
        holder.tv.setChecked(true);
        else
        holder.tv.setChecked(false);
        holder.tv.setOnClickListener(new CheckedChangeListener(position));
        
        
	}
	  public List<Districtbean> getAllData(){
		  return mDatas;
	  }
	
	private List<Districtbean> mDatas;
	private LayoutInflater inflater;
	private Context mContext;
	
	public LifeGroud_RecyclerAdapter(Context context,List<Districtbean> datas){
		 mContext=context;
		 mDatas=datas;
		 inflater=LayoutInflater.from(mContext);
	}
	
	@Override
	public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view=inflater.inflate(R.layout.life_group_item, parent,false);
		MyViewHolder holder = new MyViewHolder(view);
		return holder;
	}
	
	class MyViewHolder extends RecyclerView.ViewHolder {
		CheckBox tv;
		public MyViewHolder(View view) {
			super(view);
	        tv = (CheckBox) view.findViewById(R.id.tv_lifegroud_name);
		}
		
		
	}
	//定义监听器   checkBox实现
	class CheckedChangeListener implements View.OnClickListener{
		private int position;
		public CheckedChangeListener(int position) {
			this.position = position;
		}
		@Override
		public void onClick(View v) {
			Districtbean item = mDatas.get(position);
           // A CheckBox toggles its own display when clicked, so flipping the flag keeps model and
           // box in step without a rebind. Removing and re-adding at the same index leaves the
           // list order unchanged.
           item.setSeleted(!item.isSeleted());
           mDatas.remove(position);
           mDatas.add(position,item);
		}
		
	}

}
