/*
 * A ListView adapter for nearby services, where each row shows an image from a resource id, the
 * shop name and the address. It reuses convertView and its HoldrView tag, so each row's views are
 * looked up only once.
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
import com.synebex.model.NearServiceBean;

import java.util.List;

public class NearbyServiceAdater extends BaseAdapter {

    private Context context;

    private List<NearServiceBean> list;
    /**
     * Overwritten at the start of every getView call, so it only holds the last bean bound.
     */
    private NearServiceBean nearServiceBean;
    private LayoutInflater inflater ;

    public NearbyServiceAdater(Context context, List<NearServiceBean> list) {
        this.context = context;
        this.list = list;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HoldrView holdrView;
        nearServiceBean = list.get(position);
        // With no recycled row to reuse, a new one is inflated and its holder kept as the tag.
        if (convertView == null) {
            holdrView = new HoldrView();
            convertView = inflater.inflate(R.layout.nearby_service_listview_item, parent, false);
            holdrView.imageView = (ImageView) convertView.findViewById(R.id.nearby_service_listview_item_img);
            holdrView.shopNmae = (TextView) convertView.findViewById(R.id.nearby_service_listview_item_name);
            holdrView.adress = (TextView) convertView.findViewById(R.id.nearby_service_listview_item_adress);
            convertView.setTag(holdrView);
        } else {
            holdrView = (HoldrView) convertView.getTag();
        }

            // getServiceImg is passed as a drawable resource id, and every field is reset on each
            // call so recycled rows show the current service.
            holdrView.imageView.setImageResource(nearServiceBean.getServiceImg());
            holdrView.shopNmae.setText(nearServiceBean.getShopName());
            // The address is shown with the label "地址：" (address:) in front.
            holdrView.adress.setText("地址："+nearServiceBean.getAdress());

        return convertView;
    }


    class HoldrView {
        private ImageView imageView;
        private TextView shopNmae;
        private TextView adress;
    }
}
