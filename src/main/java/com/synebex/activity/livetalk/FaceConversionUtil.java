/*
 * A single shared instance turns emoji text inside a chat string into image spans. The first call
 * reads the table through FileUtils.getEmojiFile and keeps it. Each table entry is then looked up
 * as a drawable of this package and laid over every occurrence of its text.
 */
package com.synebex.activity.livetalk;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;

import com.synebex.utils.FileUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 聊天文字里的表情文字换成表情图片。表情表是 assets/emoji.txt，每行 "图片名,表情文字"，如 "emoji_1,[微笑]"
 */
public class FaceConversionUtil {
    private static FaceConversionUtil instance;
    private List<String[]> emojis;

    public static FaceConversionUtil getInstace() {
        if (instance == null) {
            instance = new FaceConversionUtil();
        }
        return instance;
    }

    public SpannableString getExpressionString(Context context, String str) {
        if (emojis == null) {
            emojis = new ArrayList<>();
            List<String> lines = FileUtils.getEmojiFile(context);
            for (int i = 0; lines != null && i < lines.size(); i++) {
                // Limit 2 keeps later commas in the text, so "a,[x,y]" gives name a and text
                // "[x,y]". Lines without a comma are dropped.
                String[] pair = lines.get(i).split(",", 2);
                if (pair.length == 2) {
                    emojis.add(pair);
                }
            }
        }
        SpannableString spannable = new SpannableString(str);
        for (String[] emoji : emojis) {
            // This is 0 when no drawable has that name, which skips the loop and leaves the text
            // as it is.
            int resId = context.getResources().getIdentifier(emoji[0], "drawable", context.getPackageName());
            // Each search resumes at the end of the last match, so in "[微笑][微笑]" spans go on 0–4
            // and 4–8.
            for (int at = str.indexOf(emoji[1]); resId != 0 && at >= 0; at = str.indexOf(emoji[1], at + emoji[1].length())) {
                Drawable drawable = context.getResources().getDrawable(resId);
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                spannable.setSpan(new ImageSpan(drawable), at, at + emoji[1].length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return spannable;
    }
}
