package com.synebex.model.rental;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson model of the "data" of House.sercheWords: the user's earlier search words and the hot ones.
 */
public class SearchData {
    @SerializedName("historyWords")
    private List<HistoryWordsBean> historyWords;
    @SerializedName("hotWords")
    private List<HotWordsBean> hotWords;

    public List<HistoryWordsBean> getHistoryWords() {
        return historyWords;
    }

    public List<HotWordsBean> getHotWords() {
        return hotWords;
    }

    public static class HistoryWordsBean {
        @SerializedName("keyWord")
        private String keyWord;

        public String getKeyWord() {
            return keyWord;
        }
    }

    public static class HotWordsBean extends HistoryWordsBean {
    }
}
