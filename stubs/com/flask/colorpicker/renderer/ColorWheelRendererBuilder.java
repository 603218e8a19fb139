// Stand-in for com.flask.colorpicker.renderer.ColorWheelRendererBuilder: one renderer draws every wheel type alike.
package com.flask.colorpicker.renderer;

import com.flask.colorpicker.ColorPickerView;

public class ColorWheelRendererBuilder {
    public static ColorWheelRenderer getRenderer(ColorPickerView.WHEEL_TYPE wheelType) {
        return new ColorWheelRenderer();
    }
}
