/*
 * Adapts hot-search entries to a RecyclerView, with one row per entry showing its keyword. The
 * entries are copied into a private list at construction, so the caller's later edits are not
 * seen, and a null list gives zero rows.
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

public class HotWordsAdapter extends RecyclerView.Adapter<HotWordsAdapter.HotWordsViewHolder> {

    private LayoutInflater  layoutInflater ;
    /**
     * Despite its name, this list holds the hot-word entries.
     */
    private List<SearchData.HotWordsBean> historyWords = new ArrayList<>();

    public HotWordsAdapter(List<SearchData.HotWordsBean> historyWords) {
        if (historyWords != null) {
            this.historyWords.addAll(historyWords);
        }
    }


    @Override
    public HotWordsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Built once from the first parent's context and reused for all later rows.
        if(layoutInflater==null){
            layoutInflater=  LayoutInflater.from(parent.getContext());
        }
        return new HotWordsViewHolder( layoutInflater.inflate(R.layout.item_search_house_hotword,null));
    }

    @Override
    public void onBindViewHolder(HotWordsViewHolder holder, int position) {
        SearchData.HotWordsBean historyWordsBean = historyWords.get(position);
        // Replaced on every bind, so a recycled holder always refers to the entry it now shows.
        holder.data=historyWordsBean;
        holder.word.setText(historyWordsBean.getKeyWord()); // 关键词
    }

    @Override
    public int getItemCount() {
        return historyWords.size();
    }


    class HotWordsViewHolder extends RecyclerView.ViewHolder {
        SearchData.HotWordsBean data;
        TextView word;

        public HotWordsViewHolder(View itemView) {
            super(itemView);

            word = (TextView) itemView.findViewById(R.id.word);
        }
    }
}
