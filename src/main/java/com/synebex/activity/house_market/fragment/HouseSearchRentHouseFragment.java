/*
 * Filter panel for rental price: minimum and maximum amount fields, finish and back buttons, and a
 * list of condition rows. The fragment itself only inflates the layout, injects the views and
 * turns off nested scrolling on the list. ConditionAdapter is a single-choice list built from the
 * given conditions plus one extra custom entry at the end. Row 0 starts checked, and tapping a row
 * moves the check to it.
 */
package com.synebex.activity.house_market.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.synebex.R;
import com.synebex.model.rental.SearchConditionData;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * A simple {@link Fragment} subclass.
 */
@ContentView(R.layout.layout_rent_rental)
public class HouseSearchRentHouseFragment extends Fragment {

    @ViewInject(R.id.recyclerView)
    RecyclerView recyclerView;


    @ViewInject(R.id.finish)
    Button finish;


    @ViewInject(R.id.maxmoney)
    EditText maxmoney;

    @ViewInject(R.id.minmoney)
    EditText minmoney;


    @ViewInject(R.id.back)
    Button back;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.layout_rent_rental, container, false);
        x.view().inject(this, rootView);

        // The list does not handle nested scrolling itself.
        recyclerView.setNestedScrollingEnabled(false);

        return rootView;
    }

    public static class ConditionAdapter extends RecyclerView.Adapter<ConditionAdapter.ConditionViewHolder> {
        private LayoutInflater layoutInflater;
        private List<SearchConditionData.ConditionBean> datas = new ArrayList<>();
        /**
         * Checked state by row position. A position with no entry counts as unchecked.
         */
        private SparseArray<Boolean> checks = new SparseArray<>();

        /**
         * The custom entry is appended to this adapter's copy, not to the caller's list. With 3
         * conditions there are 4 rows and the custom one is at index 3. With null, it is the only
         * row.
         */
        public ConditionAdapter(List<SearchConditionData.ConditionBean> datas) {
            if (datas == null) {
                datas = new ArrayList<>();
            }
            SearchConditionData.ConditionBean selfConfition = new SearchConditionData.ConditionBean();
            selfConfition.setName("自定义");
            this.datas.addAll(datas);
            this.datas.add(selfConfition);
            // Row 0 starts checked, which matches lastCheck starting at 0.
            checks.put(0, true);
        }

        @Override
        public ConditionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (layoutInflater == null) {
                layoutInflater = LayoutInflater.from(parent.getContext());
            }
            return new ConditionViewHolder(layoutInflater.inflate(R.layout.item_check_style, null));
        }

        @Override
        public void onBindViewHolder(ConditionViewHolder holder, int position) {
            // Saves the bound row position in the holder so its click handler knows which row to
            // check.
            holder.position = position;
            holder.data = datas.get(position);
            Boolean isCheck = checks.get(position);
            // Rows never set in checks read back as null here and are treated as unchecked.
            isCheck = isCheck == null ? false : isCheck;
            if (isCheck) {
                holder.indicator.setVisibility(View.VISIBLE);
            } else {
                holder.indicator.setVisibility(View.INVISIBLE);
            }
            holder.text.setText(holder.data.getName());
            Log.i("onBindViewHolder", "onBindViewHolder: position:" + position + ", isCheck:" + isCheck);
        }

        @Override
        public int getItemCount() {
            return datas.size();
        }

        /**
         * Position of the row that is checked now. setCheck clears it before checking the new one.
         */
        int lastCheck = 0;

        /**
         * Clears the previous row, checks the new one and redraws all rows. For example, with
         * lastCheck 0 and a tap on row 2, checks becomes {0:false, 2:true} and lastCheck becomes
         * 2. Tapping the checked row again sets it false and then true, so it stays checked.
         */
        protected void setCheck(int position) {
            Log.i("onBindViewHolder", "onBindViewHolder: lastCheck:" + lastCheck + ", position:" + position);
            checks.put(lastCheck, false);
            checks.put(position, true);
            lastCheck = position;
            notifyDataSetChanged();
        }

        class ConditionViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            public ConditionViewHolder(View itemView) {
                super(itemView);
                // The holder handles taps on the whole row itself.
                itemView.setOnClickListener(this);
                // The indicator and text are looked up with findViewById here in the constructor.
                indicator = (ImageView) itemView.findViewById(R.id.indicator);
                text = (TextView) itemView.findViewById(R.id.text);
            }

            @ViewInject(R.id.indicator)
            ImageView indicator;

            @ViewInject(R.id.text)
            TextView text;

            SearchConditionData.ConditionBean data;
            /**
             * Stays -1 until onBindViewHolder gives the holder a row.
             */
            int position = -1;

            @Override
            public void onClick(View v) {
                setCheck(position);
            }
        }
    }
}
