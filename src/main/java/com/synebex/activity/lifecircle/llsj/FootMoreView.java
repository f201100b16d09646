/*
 * Shows a footer loading indicator that cycles eight dot images every 300 ms while the view is
 * visible. start makes the view visible and begins a self-posting Handler loop. The loop ends by
 * itself once the view is no longer VISIBLE, so hiding the view stops the animation and calling
 * start again restarts it.
 */
package com.synebex.activity.lifecircle.llsj;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.synebex.R;

public class FootMoreView extends LinearLayout {

    /**
     * The frames in display order; the frame shown is mCurIndex modulo the array length, 8.
     */
    private static int[] mRes = new int[]{
            R.drawable.dot_0,
            R.drawable.dot_1,
            R.drawable.dot_2,
            R.drawable.dot_3,
            R.drawable.dot_4,
            R.drawable.dot_5,
            R.drawable.dot_6,
            R.drawable.dot_7
    };
    /**
     * Only ever increases, and the modulo in handleMessage wraps it around the frames.
     */
    private long mCurIndex = 0;
    private ImageView image_view;

    public FootMoreView(Context context) {
        super(context);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.home_footer_layout, this);
        image_view = (ImageView) layout.findViewById(R.id.footer_image);
    }

    public void start() {
        // Clearing queued ticks first keeps a second start call from running two chains at once,
        // which would double the frame rate.
        handler.removeMessages(2);
        setVisibility(View.VISIBLE);
        handler.sendEmptyMessage(2);
    }

    /**
     * The no-argument Handler binds to the looper of the thread that creates the view.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Once the view is hidden, the pending tick returns without reposting, which ends the
            // loop.
            if (msg.what != 2 || getVisibility() != View.VISIBLE) return;
            // For example, mCurIndex 10 gives 10 % 8 = 2, which shows dot_2.
            int index = (int) (mCurIndex % mRes.length);
            image_view.setImageResource(mRes[index]);
            mCurIndex++;
            sendEmptyMessageDelayed(2, 300);
        }
    };
}
