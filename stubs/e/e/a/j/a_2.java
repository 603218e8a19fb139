// Stand-in for com.flask.colorpicker.builder.ColorPickerClickListener.
package e.e.a.j;

import android.content.DialogInterface;

public interface a_2 {
    void onClick(DialogInterface dialog, int selectedColor, Integer[] allColors);
}
