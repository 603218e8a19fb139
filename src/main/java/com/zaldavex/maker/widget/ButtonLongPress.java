/*
 * Turns a press and hold into repeated clicks using the view's own message queue. The first call
 * happens on touch down. repeat is posted after 400 ms and then reposts itself every 50 ms.
 * Lifting or cancelling removes it.
 */
package com.zaldavex.maker.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

/**
 * A button that calls its click listener once when pressed, then again every 50 ms from 400 ms on
 * while it is held.
 */
public class ButtonLongPress extends Button {
    private View.OnClickListener clickListener;
    private final Runnable repeat = new Runnable() {
        @Override
        public void run() {
            // clickListener is non-null here, because repeat is only posted after checking it.
            clickListener.onClick(ButtonLongPress.this);
            postDelayed(this, 50L);
        }
    };

    public ButtonLongPress(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setClickListener(View.OnClickListener listener) {
        clickListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            setPressed(true);
            // Without a listener nothing is posted, so a held press only shows the pressed state.
            if (clickListener != null) {
                clickListener.onClick(this);
                postDelayed(repeat, 400L);
            }
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            setPressed(false);
            removeCallbacks(repeat);
        }
        // Every event is consumed and super is never called, so a listener set with
        // setOnClickListener or a long-click listener never fires; only setClickListener works.
        return true;
    }
}
