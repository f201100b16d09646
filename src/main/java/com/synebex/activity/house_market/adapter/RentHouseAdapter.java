/*
 * Binds rental listings to list rows. Each row shows the title, a description from
 * HouseUtils.getHouseType built from rooms, halls, bathrooms, floor and total floors, the first
 * image loaded with Glide, and a price formatted by HouseUtils.getRentPrice. The holder records
 * the item at bind time and opens HouseInfoAct with it when the row is tapped. Items are copied
 * into a private list at construction; a null list gives zero rows.
 */
package com.synebex.activity.house_market.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.synebex.R;
import com.synebex.activity.house_market.HouseInfoAct;
import com.synebex.model.rental.HouseUtils;
import com.synebex.model.rental.RentHouseData;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

/**
 * 房屋 出租
 *  
 */
public class RentHouseAdapter extends RecyclerView.Adapter<RentHouseAdapter.RentHouseViewHolder> {

    /**
     * The adapter's own copy; it is filled only by the constructor.
     */
    List<RentHouseData.RentHouseItem> rentHouseDataList = new ArrayList<>();
    LayoutInflater layouInflater=null;

    public RentHouseAdapter(List<RentHouseData.RentHouseItem> rentHouseDataList) {
        if(rentHouseDataList!=null){
            this.rentHouseDataList.addAll(rentHouseDataList);
        }
    }

    @Override
    public RentHouseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Created lazily from the first parent's context and reused for every row.
        if(layouInflater==null){
            layouInflater=  LayoutInflater.from(parent.getContext());
        }
        return new RentHouseViewHolder(layouInflater.inflate(R.layout.item_rent_house,null));
    }

    @Override
    public void onBindViewHolder(RentHouseViewHolder holder, int position) {

        RentHouseData.RentHouseItem rentHouseItem = rentHouseDataList.get(position);
        // Set on every bind, so tapping a recycled row opens the item it now shows, not the one
        // bound to it before.
        holder.data=rentHouseItem;
        holder.title.setText(rentHouseItem.getTitle()); // 标题

        String houseType = HouseUtils.getHouseType(rentHouseItem.getHouseRooms(), rentHouseItem.getHouseHall(), rentHouseItem.getHouseBathroom(), rentHouseItem.getFloor(), rentHouseItem.getTotalfloors());
        holder.desc.setText(houseType);

        // 图片
        List<String> imgUrls = rentHouseItem.getImgUrl();
        // Only the first image URL is loaded, and the placeholder shows while it loads. A null or
        // empty list clears the row's earlier load and shows the placeholder.
        if(imgUrls!=null&&imgUrls.size()>0){
            Glide.with(holder.itemView.getContext())
                    .load(imgUrls.get(0))
                    .placeholder(R.drawable.fwzs_cs_icon)
                    .into(holder.img);
        } else {
            // The (String) cast selects the String overload of Glide's load for the null value.
            Glide.with(holder.itemView.getContext())
                    .load((String) null)
                    .placeholder(R.drawable.fwzs_cs_icon)
                    .into(holder.img);
        }

        // 添加价格
        holder.price.setText(HouseUtils.getRentPrice(rentHouseItem.getPrice()));
    }

    @Override
    public int getItemCount() {
        return rentHouseDataList.size();
    }

    /**
     * The holder registers itself once as the row's click listener; data is read at tap time, not
     * when the holder is created.
     */
    class RentHouseViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        RentHouseData.RentHouseItem data;
        ImageView img;
        TextView title;
        TextView desc;
        TextView price;

        public RentHouseViewHolder(View itemView){
            super(itemView);
            itemView.setOnClickListener(this);

            img = (ImageView) itemView.findViewById(R.id.img);
            title = (TextView) itemView.findViewById(R.id.title);
            desc = (TextView) itemView.findViewById(R.id.desc);
            price = (TextView) itemView.findViewById(R.id.price);
        }

        @Override
        public void onClick(View v) {
            // Passes the item most recently bound to this holder.
            HouseInfoAct.view(v.getContext(), data);
        }
    }
}
