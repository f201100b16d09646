/*
 * A ListView adapter for a shop's products, where each row shows an image from a resource id, a
 * name, a price and an AmountView quantity control. getView reuses convertView through its
 * HoldrView tag. Each bind sets the AmountView to a fixed 50 and gives it a new listener that
 * toasts the chosen amount.
 */
package com.synebex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.synebex.R;
import com.synebex.model.NearbyShopListViewBean;
import com.synebex.view.AmountView;

import java.util.List;

public class NearbyShopListViewAdater extends BaseAdapter {

    private Context context;

    private List<NearbyShopListViewBean> list;

    /**
     * Scratch field overwritten on every bind, holding only the last product shown.
     */
    private NearbyShopListViewBean nearbyShopListViewBean;

    private LayoutInflater inflater;

    public NearbyShopListViewAdater(Context context,List<NearbyShopListViewBean> list) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.list = list;
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getCount() {
        return list.size();
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HoldrView holdrView;

        // With no recycled row available, the row is inflated and its four views are cached in a
        // new holder.
        if (convertView == null) {
            holdrView = new HoldrView();
            convertView = inflater.inflate(R.layout.nearby_shop_commodty_list_item, parent, false);
            holdrView.imageView = (ImageView) convertView.findViewById(R.id.nearby_shop_commodty_list_item_img);
            holdrView.textName = (TextView) convertView.findViewById(R.id.nearby_shop_commodty_list_item_name);
            holdrView.textMoney = (TextView) convertView.findViewById(R.id.nearby_shop_commodty_list_item_money);
            holdrView.amountView = (AmountView)convertView.findViewById(R.id.amount_view);
            convertView.setTag(holdrView);
        } else {
            holdrView = (HoldrView) convertView.getTag();
        }
        // Binding happens only when the list is non-null and non-empty; otherwise the row is
        // returned without data set.
        if (list != null && list.size() > 0) {
            nearbyShopListViewBean = list.get(position);
            holdrView.imageView.setImageResource(nearbyShopListViewBean.getListImg());
            holdrView.textName.setText(nearbyShopListViewBean.getName());
            // Appending "" makes the price a String, so whatever type getMoney returns goes
            // through setText(CharSequence).
            holdrView.textMoney.setText(nearbyShopListViewBean.getMoney()+"");
            // Called on every bind with the same value 50, so a recycled row gets it again.
            holdrView.amountView.setGoods_storage(50);
            // A new listener is created on each bind and shows the new amount in a short toast.
            holdrView.amountView.setOnAmountChangeListener(new AmountView.OnAmountChangeListener() {
                @Override
                public void onAmountChange(View view, int amount) {
                    Toast.makeText(context, "Amount=>  " + amount, Toast.LENGTH_SHORT).show();
                }
            });
        }
        return convertView;
    }

    class HoldrView {
        private ImageView imageView;
        private TextView textName;
        private TextView textMoney;
        private AmountView amountView;

    }
}
