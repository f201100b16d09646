/*
 * Binds for-sale listings to list rows. Each row shows the title, a HouseUtils.getHouseType
 * description, the first image loaded with Glide, a price from HouseUtils.getSellPrice, and up to
 * three tag labels. The holder keeps the item bound last and opens HouseInfoAct with it on tap.
 * Items are copied into a private list at construction, so a null list gives zero rows and the
 * caller's later edits are not seen.
 */
package com.synebex.activity.house_market.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.synebex.R;
import com.synebex.activity.house_market.HouseInfoAct;
import com.synebex.model.rental.HouseUtils;
import com.synebex.model.rental.SellHouseData;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

/**
 * 房屋 出售
 *  
 */
public class SellHouseAdapter extends RecyclerView.Adapter<SellHouseAdapter.SellHouseViewHolder> {

    /**
     * Despite its name, this list holds sale items: the constructor's private copy.
     */
    List<SellHouseData.SellHouseItem> rentHouseDataList = new ArrayList<>();
    LayoutInflater layouInflater=null;

    public SellHouseAdapter(List<SellHouseData.SellHouseItem> rentHouseDataList) {
        if(rentHouseDataList!=null){
            this.rentHouseDataList.addAll(rentHouseDataList);
        }
    }

    @Override
    public SellHouseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Built from the first parent's context, then reused for every row.
        if(layouInflater==null){
            layouInflater=  LayoutInflater.from(parent.getContext());
        }
        return new SellHouseViewHolder(layouInflater.inflate(R.layout.item_sell_house,null));
    }

    @Override
    public void onBindViewHolder(SellHouseViewHolder holder, int position) {
        SellHouseData.SellHouseItem sellHouseItem = rentHouseDataList.get(position);
        // Refreshed on each bind so a recycled holder's tap opens the item it now displays.
        holder.data=sellHouseItem;
        holder.title.setText(sellHouseItem.getTitle()); // 标题

        String houseType = HouseUtils.getHouseType(sellHouseItem.getHouseRooms(), sellHouseItem.getHouseHall(), sellHouseItem.getHouseBathroom(), sellHouseItem.getFloor(), sellHouseItem.getTotalfloors());
        holder.desc.setText(houseType);

        // 图片
        List<String> imgUrls = sellHouseItem.getImgUrl();
        // Only the first image URL is loaded, and the placeholder shows while it loads. A null or
        // empty list loads null, which replaces the recycled image with the placeholder.
        if(imgUrls!=null&&imgUrls.size()>0){
            Glide.with(holder.itemView.getContext())
                    .load(imgUrls.get(0))
                    .placeholder(R.drawable.fwzs_cs_icon)
                    .into(holder.img);
        } else {
            // The cast picks the String overload of load, so null clears any image left from the
            // holder's earlier row.
            Glide.with(holder.itemView.getContext())
                    .load((String) null)
                    .placeholder(R.drawable.fwzs_cs_icon)
                    .into(holder.img);
        }

        // 添加价格
        holder.price.setText(HouseUtils.getSellPrice(sellHouseItem.getPrice()));

        // tag 标签
        List<SellHouseData.RentTAG> tags = sellHouseItem.getTags();
        // The container and all three tags are hidden first because holders are recycled; without
        // this, a row with no tags would show the previous row's labels.
        holder.tags.setVisibility(View.GONE);
        holder.tag1.setVisibility(View.GONE);
        holder.tag2.setVisibility(View.GONE);
        holder.tag3.setVisibility(View.GONE);
        if(tags!=null&&tags.size()>0){
            int size = tags.size();
            // Extra tags are ignored: with 5 tags, size becomes 3 and only indexes 0 to 2 are
            // shown.
            if(size>3) size = 3; // 最多 3个标签
            holder.tags.setVisibility(View.VISIBLE);
            // The missing breaks are deliberate: entry falls through the cases downward. Size 3
            // fills tag3, tag2 and tag1; size 2 enters at case 2 and fills tag2 and tag1; size 1
            // fills only tag1.
            switch (size){
                case 3:
                    // _tag is declared under case 3, but its scope is the whole switch block, so
                    // cases 2 and 1 assign it before reading even when entry skips case 3.
                    SellHouseData.RentTAG _tag = tags.get(2);
                    holder.tag3.setText(_tag.getTagName());
                    holder.tag3.setVisibility(View.VISIBLE);
                case 2:
                    _tag = tags.get(1);
                    holder.tag2.setText(_tag.getTagName());
                    holder.tag2.setVisibility(View.VISIBLE);
                case 1:
                    _tag = tags.get(0);
                    holder.tag1.setText(_tag.getTagName());
                    holder.tag1.setVisibility(View.VISIBLE);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public int getItemCount() {
        return rentHouseDataList.size();
    }

    class SellHouseViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        SellHouseData.SellHouseItem data;
        LinearLayout tags;
        TextView tag1, tag2, tag3;
        ImageView img;
        TextView title;
        TextView desc;
        TextView price;

        public SellHouseViewHolder(View itemView){
            super(itemView);
            // The holder listens for its own row's taps; the item shown is read from data when
            // tapped.
            itemView.setOnClickListener(this);

            tags = (LinearLayout) itemView.findViewById(R.id.tags);
            tag1 = (TextView) itemView.findViewById(R.id.tag1);
            tag2 = (TextView) itemView.findViewById(R.id.tag2);
            tag3 = (TextView) itemView.findViewById(R.id.tag3);

            img = (ImageView) itemView.findViewById(R.id.img);
            title = (TextView) itemView.findViewById(R.id.title);
            desc = (TextView) itemView.findViewById(R.id.desc);
            price = (TextView) itemView.findViewById(R.id.price);
        }

        @Override
        public void onClick(View v) {
            HouseInfoAct.view(v.getContext(), data);
        }
    }
}
