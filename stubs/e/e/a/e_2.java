// Stand-in for com.flask.colorpicker.OnColorChangedListener.
package e.e.a;

public interface e_2 {
    void onColorChanged(int color);
}
