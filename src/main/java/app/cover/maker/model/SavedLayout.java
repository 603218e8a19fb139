/*
 * Filled by ImageUtils.readObject. background and effect are null when their files cannot be
 * decoded, and matrix is the raw string read from the file.
 */
package app.cover.maker.model;

import android.graphics.Bitmap;

import java.util.List;

/**
 * A layout read back from the editor's save folder. effectOpacity is a seek-bar percentage.
 */
public class SavedLayout {
    public String name;
    public String matrix;
    public String effectOpacity;
    public List<TextTemplate> texts;
    public List<ImageTemplate> images;
    public Bitmap background;
    public Bitmap effect;

    public List<TextTemplate> getTexts() {
        return texts;
    }
}
