/*
 * A ListView adapter for nearby businesses, where each row shows an image from a resource id plus
 * shop name, evaluation, type and address. getView reuses convertView and the HoldrView stored in
 * its tag, so the views are looked up only when a row is first inflated.
 */
package com.synebex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.synebex.R;
import com.synebex.model.NearBusinessBean;

import java.util.List;

public class NearbyBusinessAdater extends BaseAdapter {

    private Context context;

    private List<NearBusinessBean> list;

    /**
     * Scratch field that getView overwrites on every call, so it only ever holds the last bean
     * bound.
     */
    private NearBusinessBean nearBusinessBean;

    private LayoutInflater inflater;


    public NearbyBusinessAdater(Context context, List<NearBusinessBean> list) {
        this.context = context;
        this.list = list;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public Object getItem(int position) {

        return list.get(position);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public long getItemId(int position) {
        // The item id is just the position.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HoldrView holdrView;
        nearBusinessBean = list.get(position);
        // A null convertView means the ListView has no recycled row to offer, so one is inflated
        // and its holder is stored as the tag.
        if (convertView == null) {
            holdrView = new HoldrView();
            convertView = inflater.inflate(R.layout.nearby_business_listview_item, parent, false);
            holdrView.imageView = (ImageView) convertView.findViewById(R.id.nearby_business_listview_item_img);
            holdrView.shopNmae = (TextView) convertView.findViewById(R.id.nearby_business_listview_item_name);
            holdrView.pingjia = (TextView) convertView.findViewById(R.id.nearby_business_listview_item_pingjia);
            holdrView.type = (TextView) convertView.findViewById(R.id.nearby_business_listview_item_tpye);
            holdrView.adress = (TextView) convertView.findViewById(R.id.nearby_business_listview_item_adress);
            convertView.setTag(holdrView);
        } else {
            holdrView = (HoldrView) convertView.getTag();
        }

        // getBusinessImg is used as a drawable resource id, not a URL or path.
        holdrView.imageView.setImageResource(nearBusinessBean.getBusinessImg());
        // All five fields are set on every call, so a recycled row never keeps text from the
        // business it showed before.
        holdrView.shopNmae.setText(nearBusinessBean.getShopName());
        holdrView.pingjia.setText(nearBusinessBean.getEvaluate());
        holdrView.adress.setText(nearBusinessBean.getAdress());
        holdrView.type.setText(nearBusinessBean.getType());
        return convertView;
    }

    class HoldrView {
        private ImageView imageView;
        private TextView shopNmae;
        private TextView pingjia;
        private TextView type;
        private TextView adress;
    }
}
