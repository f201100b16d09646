/*
 * Adapts search-history entries to a RecyclerView, with one row per entry showing its keyword. The
 * constructor copies the entries into the adapter's own list, so later changes to the caller's
 * list are not seen, and a null list gives an empty adapter.
 */
package com.synebex.activity.house_market.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.synebex.R;
import com.synebex.model.rental.SearchData;

import java.util.ArrayList;
import java.util.List;

public class HistoryWordsAdapter extends RecyclerView.Adapter<HistoryWordsAdapter.HistoryWordsViewHolder> {

    private LayoutInflater  layoutInflater ;
    private List<SearchData.HistoryWordsBean> historyWords = new ArrayList<>();

    public HistoryWordsAdapter(List<SearchData.HistoryWordsBean> historyWords){
        if(historyWords!=null){
            this.historyWords.addAll(historyWords);
        }
    }


    @Override
    public HistoryWordsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The inflater is created from the first parent's context and reused for every later row.
        if(layoutInflater==null){
            layoutInflater=  LayoutInflater.from(parent.getContext());
        }
        return new HistoryWordsViewHolder( layoutInflater.inflate(R.layout.item_search_house_history,null));
    }

    @Override
    public void onBindViewHolder(HistoryWordsViewHolder holder, int position) {
        SearchData.HistoryWordsBean historyWordsBean = historyWords.get(position);
        // The holder keeps the entry it currently shows; rebinding a recycled holder replaces it.
        holder.data=historyWordsBean;
        holder.word.setText(historyWordsBean.getKeyWord()); // 关键词
    }

    @Override
    public int getItemCount() {
        return historyWords.size();
    }



    class HistoryWordsViewHolder extends RecyclerView.ViewHolder{
        SearchData.HistoryWordsBean data;
        TextView word;

        public HistoryWordsViewHolder(View itemView) {
            super(itemView);
            word = (TextView) itemView.findViewById(R.id.word);
        }
    }

}
