// Stand-in for com.flask.colorpicker.renderer.ColorWheelRenderer: draws the wheel as rings of dots, hue by angle, saturation by radius.
package com.flask.colorpicker.renderer;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

public class ColorWheelRenderer {
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /** density is the number of rings from the centre to the rim. */
    public void draw(Canvas canvas, float cx, float cy, float radius, int density) {
        int rings = Math.max(2, density);
        float step = radius / (rings - 1);
        for (int ring = 0; ring < rings; ring++) {
            int dots = ring == 0 ? 1 : 6 * ring;
            for (int i = 0; i < dots; i++) {
                double angle = 2 * Math.PI * i / dots;
                float r = ring * step;
                paint.setColor(Color.HSVToColor(new float[] {(float) Math.toDegrees(angle), (float) ring / (rings - 1), 1f}));
                canvas.drawCircle(cx + (float) (r * Math.cos(angle)), cy + (float) (r * Math.sin(angle)), step * 0.45f, paint);
            }
        }
    }
}
