// Stand-in for com.airbnb.lottie.LottieAnimationView: opens the named asset as the library does (a missing one
// fails) and, while it plays, draws one solid circle in place of the animation (no renderer).
package com.airbnb.lottie;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.io.IOException;
import java.io.InputStream;

public class LottieAnimationView extends View {
    public String animationName;
    public boolean playing;
    final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    {
        paint.setColor(0xFF42A5F5);
    }

    public LottieAnimationView(Context context) {
        super(context);
    }

    public LottieAnimationView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAnimation(String assetName) {
        try (InputStream in = getContext().getAssets().open(assetName)) {
            animationName = assetName;
        } catch (IOException e) {
            throw new IllegalStateException("Unable to parse composition", e);
        }
    }

    public void playAnimation() {
        playing = true;
        invalidate();
    }

    public void cancelAnimation() {
        // Clears the circle, so a cancelled view goes blank, whereas Lottie keeps showing the
        // frame it stopped on.
        playing = false;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (playing) {
            canvas.drawCircle(getWidth() / 2F, getHeight() / 2F, Math.min(getWidth(), getHeight()) / 3F, paint);
        }
    }
}
