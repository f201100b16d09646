/*
 * A TextSwitcher whose two children are single-line, end-ellipsized TextViews built by makeView.
 * setText writes into the hidden child and then flips to it, so the new text replaces the shown
 * one. next() installs the slide-up animations, but only if no in-animation is set yet, so
 * repeated calls do not rebuild them.
 */
package com.synebex.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

/**
 * 垂直滚动的公告：next() 之后的 setText 自下而上滚入
 */
public class AutoVerticalScrollTextView extends TextSwitcher implements ViewSwitcher.ViewFactory {

    public AutoVerticalScrollTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // setFactory calls makeView twice here, giving exactly the two children that setText
        // switches between.
        setFactory(this);
    }

    @Override
    public View makeView() {
        TextView textView = new TextView(getContext());
        textView.setSingleLine();
        textView.setEllipsize(TextUtils.TruncateAt.END);
        textView.setTextColor(Color.parseColor("#333333"));
        textView.setTextSize(14);
        return textView;
    }

    @Override
    public void setText(CharSequence text) {
        ((TextView) getChildAt(getDisplayedChild() == 0 ? 1 : 0)).setText(text);
        showNext();
    }

    public void next() {
        if (getInAnimation() == null) {
            setInAnimation(slide(1, 0));
            setOutAnimation(slide(0, -1));
        }
    }

    private Animation slide(float fromY, float toY) {
        // Offsets are fractions of the view's own height. The incoming text moves from 1 (one
        // height below) to 0, the outgoing text from 0 to -1 (one height above), and x stays
        // fixed.
        Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, fromY, Animation.RELATIVE_TO_SELF, toY);
        animation.setDuration(500);
        return animation;
    }
}
