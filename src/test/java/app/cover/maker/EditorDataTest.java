/*
 * Round-trip test for ImageUtils.readObject. It builds a layout JSON the way the save step writes
 * it, with mixed value types, and places the bitmaps the reader looks for in sibling folders. It
 * then checks the SavedLayout that comes back, including the type each value is converted to.
 */
package app.cover.maker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.graphics.Bitmap;
import android.graphics.Color;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

import app.cover.core.config.AppConstants;
import app.cover.maker.common.ImageUtils;
import app.cover.maker.model.ImageTemplate;
import app.cover.maker.model.SavedLayout;
import app.cover.maker.model.TextTemplate;

@RunWith(RobolectricTestRunner.class)
public class EditorDataTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Writes an empty ARGB PNG of the given size, creating dir; the distinct sizes let each
     * assertion tell which file was read.
     */
    private void png(File dir, String name, int w, int h) throws Exception {
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name))) {
            Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    @Test
    public void readObjectReadsWhatSaveLayoutTaskWrites() throws Exception {
        // The layout as SaveLayoutTask writes it, with its value types
        File edited = tmp.getRoot();
        // The types are deliberate: a long id, float sizes, "spacing" as a String, int colours and
        // booleans.
        JSONObject text = new JSONObject().put("idText", 11L).put("text", "Hi").put("size", 30.5F).put("color", "#ffffff")
                .put("font", "roboto.ttf").put("style", "b").put("spacing", "0.5").put("line", 12.5F).put("align", "c")
                .put("opacityText", 80).put("blurShadow", 5.0F).put(AppConstants.TEXT_OPACITY_SHADOW, 200.0F)
                .put("colorShadow", Color.BLACK).put("alphaBackground", 100).put("opacityStroke", 60).put("sizeStroke", 3.0F)
                .put("colorStroke", Color.RED).put("widthShadow", 2.0F).put("lock", true).put("hide", false)
                .put("matrix_text", "1.0,0.0,5.0,0.0,1.0,6.0,0.0,0.0,1.0");
        JSONObject image = new JSONObject().put("idImage", 12L).put("path", "img1.png")
                .put("matrix_image", "2.0,0.0,0.0,0.0,2.0,0.0,0.0,0.0,1.0").put("lock", false).put("hide", true);
        // "idLayout" 1000 names the background and effect images, and "o_e_t" 127 is expected back
        // as "50".
        JSONObject layout = new JSONObject().put("idLayout", "1000").put("name", "t1").put("o_e_t", 127)
                .put("m_p_t", "0.5,0.0,10.0,0.0,0.5,20.0,0.0,0.0,1.0")
                .put("text", new JSONArray().put(text)).put("image", new JSONArray().put(image));
        // The text file sits in edit/, and the reader finds the image folders next to edit/ rather
        // than inside it.
        File txt = new File(edited, "edit/edit_1.txt");
        txt.getParentFile().mkdirs();
        Files.write(txt.toPath(), layout.toString().getBytes());
        // Background and effect files are named by idLayout, with no extension.
        png(new File(edited, "background"), "1000", 40, 30);
        png(new File(edited, "effect"), "1000", 41, 31);
        // Text backgrounds and stickers are named by their element's id plus ".dat".
        png(new File(edited, "backgroundText"), "11.dat", 7, 8);
        png(new File(edited, "sticker"), "12.dat", 9, 10);

        SavedLayout saved = (SavedLayout) ImageUtils.readObject(txt.getPath());
        assertEquals("t1", saved.name);
        assertEquals("0.5,0.0,10.0,0.0,0.5,20.0,0.0,0.0,1.0", saved.matrix);
        // 127 comes back as "50", so the value is converted rather than copied.
        assertEquals("50", saved.effectOpacity);
        assertEquals(40, saved.background.getWidth());
        assertEquals(31, saved.effect.getHeight());
        TextTemplate t = saved.getTexts().get(0);
        // The long 11 comes back as the String "11", whereas an image keeps its long id.
        assertEquals("11", t.id);
        assertEquals("roboto.ttf", t.fontName);
        assertEquals(30.5F, t.size, 0);
        // The float 12.5 is read as the String "12.5".
        assertEquals("12.5", t.lineSpacing);
        assertEquals("80", t.opacity);
        // The float 200.0 is read as the int 200.
        assertEquals(200, t.opacityShadow);
        assertEquals(60, t.opacityBorder);
        assertEquals(Color.RED, t.colorStroke);
        // The booleans come back as the Strings "true" and "false".
        assertEquals("true", t.lock);
        assertEquals("false", t.hide);
        assertEquals("1.0,0.0,5.0,0.0,1.0,6.0,0.0,0.0,1.0", t.matrix);
        assertEquals(7, t.backgroundBitmap.getWidth());
        ImageTemplate i = saved.images.get(0);
        assertEquals(12L, i.id);
        assertEquals("img1.png", i.getPath());
        assertEquals("false", i.getLockValue());
        assertEquals("true", i.hide);
        assertEquals(10, i.bitmap.getHeight());

        // A missing file gives null rather than an exception.
        assertNull(ImageUtils.readObject(new File(edited, "edit/missing.txt").getPath()));
    }
}
