// Stand-in for com.airbnb.lottie.LottieAnimationView: a plain view that keeps the animation's name and whether it plays (no renderer).
package com.airbnb.lottie;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class LottieAnimationView extends View {
    public String animationName;
    public boolean playing;

    public LottieAnimationView(Context context) {
        super(context);
    }

    public LottieAnimationView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAnimation(String assetName) {
        animationName = assetName;
    }

    /** playAnimation. */
    public void i() {
        playing = true;
    }

    /** cancelAnimation. */
    public void h() {
        playing = false;
    }
}
