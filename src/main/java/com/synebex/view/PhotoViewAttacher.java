/*
 * Takes over an ImageView's touch listener and feeds every event to a pinch detector and a tap
 * detector. Pinching scales the whole view through scaleX and scaleY around its pivot, not the
 * image matrix, and is clamped to 1..3. A confirmed single tap calls the optional listener, and
 * update() resets the scale.
 */
package com.synebex.view;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;

/**
 * 给 ImageView 加上双指缩放（1~3 倍）和单击回调
 */
public class PhotoViewAttacher implements View.OnTouchListener {
    public interface OnSingleClickListener {
        void onSingleClick();
    }

    private static final float MAX_SCALE = 3f;
    private final ImageView imageView;
    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector tapDetector;
    private OnSingleClickListener singleClickListener;

    public PhotoViewAttacher(ImageView imageView) {
        this.imageView = imageView;
        scaleDetector = new ScaleGestureDetector(imageView.getContext(), new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Scale builds up by multiplying the current scaleX. Example: at 2.5, a factor of
                // 1.5 gives 3.75, clamped to 3. Pinching in stops at 1, so the view never shrinks
                // below its laid-out size.
                float scale = Math.max(1f, Math.min(MAX_SCALE, PhotoViewAttacher.this.imageView.getScaleX() * detector.getScaleFactor()));
                PhotoViewAttacher.this.imageView.setScaleX(scale);
                PhotoViewAttacher.this.imageView.setScaleY(scale);
                return true;
            }
        });
        tapDetector = new GestureDetector(imageView.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (singleClickListener != null) {
                    singleClickListener.onSingleClick();
                }
                return true;
            }
        });
        // Replaces any touch listener already on the view, so a later attacher on the same view
        // takes over from this one.
        imageView.setOnTouchListener(this);
    }

    public void setOnSingleClickListener(OnSingleClickListener listener) {
        singleClickListener = listener;
    }

    /** 换了图片后回到原始大小 */
    public void update() {
        imageView.setScaleX(1f);
        imageView.setScaleY(1f);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        // Both detectors see every event. onSingleTapConfirmed waits out the double-tap timeout,
        // so the callback fires only when no second tap follows.
        tapDetector.onTouchEvent(event);
        // Returning true consumes the whole gesture, so the view's own onTouchEvent and click
        // listeners are never reached.
        return true;
    }
}
