/*
 * Gathers the editor's shared helpers: dp conversion, bitmap decoding, and matrices written to and
 * read from a nine-value comma string. It also builds fit and fill matrices, makes a millisecond
 * id, and handles the files the editor keeps in its private folder. readObject rebuilds a layout
 * from a JSON file and the bitmap files beside it. saveTemplate and saveBitmap write into the
 * EDITED_DIR tree.
 */
package app.cover.maker.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.net.Uri;
import android.util.TypedValue;

import androidx.core.content.FileProvider;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;

import app.cover.core.config.AppConstants;
import app.cover.maker.model.ImageTemplate;
import app.cover.maker.model.SavedLayout;
import app.cover.maker.model.TextTemplate;

/**
 * The editor's helpers: sizes, matrices, preferences and the files below file/edited.
 */
public class ImageUtils {
    /**
     * readObject finds bitmaps from the layout path's grandparent instead of this constant, so it
     * only sees what saveBitmap wrote when that grandparent is this folder.
     */
    public static final String EDITED_DIR = "/data/data/party.invitation.maker.cover/file/edited";

    public static Bitmap loadBitmap(String path) {
        // BitmapFactory returns null when the file is missing or cannot be decoded.
        return BitmapFactory.decodeFile(path);
    }

    public static float dpToPx(Context context, float dp) {
        // Multiplies by the display density: at density 2.0, 16dp gives 32px.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    public static retrofit2.Retrofit getApiClient() {
        return shared.util.common.tools.ImageUtils.getRetrofit();
    }

    // EditActivity reads these flags from "mySharePereferences".
    public static void saveBoolean(Context context, String key, boolean value) {
        // commit() writes synchronously, so the flag is on disk before the call returns.
        context.getSharedPreferences("mySharePereferences", Context.MODE_PRIVATE).edit().putBoolean(key, value).commit();
    }

    /**
     * Reads the nine comma-separated values that matrixToString and CanvasView.getMatrixString
     * write.
     */
    public static Matrix getMatrix(String s) {
        // Needs at least nine parts: fewer throw ArrayIndexOutOfBoundsException, and a non-number
        // throws NumberFormatException; neither is caught here.
        String[] parts = s.split(",");
        float[] values = new float[9];
        for (int i = 0; i < 9; i++) {
            values[i] = Float.parseFloat(parts[i]);
        }
        Matrix matrix = new Matrix();
        // Values are in Matrix order: scale X, skew X, translate X, skew Y, scale Y, translate Y,
        // then three perspective values.
        matrix.setValues(values);
        return matrix;
    }

    public static String matrixToString(Matrix matrix) {
        float[] values = new float[9];
        matrix.getValues(values);
        // Each value is written with Float's string form, so the identity matrix becomes
        // 1.0,0.0,0.0,0.0,1.0,0.0,0.0,0.0,1.0, which getMatrix reads back.
        String s = "";
        for (int i = 0; i < 9; i++) {
            s = s + values[i];
            if (i != 8) {
                s = s + ",";
            }
        }
        return s;
    }

    // The scale of a matrix that may also rotate.
    public static float getScale(Matrix matrix) {
        float[] values = new float[9];
        matrix.getValues(values);
        // Length of the transformed x axis: scale 2 turned by 90 degrees has MSCALE_X 0 and
        // MSKEW_Y 2, giving 2, where MSCALE_X alone would give 0.
        return (float) Math.hypot(values[Matrix.MSCALE_X], values[Matrix.MSKEW_Y]);
    }

    // Scales the bitmap to fit inside width x height and centres it.
    public static Matrix createFitMatrix(Bitmap bitmap, int width, int height) {
        // The smaller ratio keeps the whole bitmap visible: 400x200 in 200x200 gives min(0.5, 1) =
        // 0.5, a 200x100 image, then translated by (0, 50) to centre it.
        float scale = Math.min((float) width / bitmap.getWidth(), (float) height / bitmap.getHeight());
        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);
        matrix.postTranslate((width - bitmap.getWidth() * scale) / 2, (height - bitmap.getHeight() * scale) / 2);
        return matrix;
    }

    // Scales the bitmap to cover the rect and centres it there.
    public static Matrix createFillMatrix(Rect rect, Bitmap bitmap) {
        // The larger ratio covers the rect and lets the overflow spill out: 400x200 into a 100x100
        // rect gives max(0.25, 0.5) = 0.5, a 200x100 image shifted 50 left of rect.left.
        float scale = Math.max((float) rect.width() / bitmap.getWidth(), (float) rect.height() / bitmap.getHeight());
        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);
        matrix.postTranslate(rect.left + (rect.width() - bitmap.getWidth() * scale) / 2,
                rect.top + (rect.height() - bitmap.getHeight() * scale) / 2);
        return matrix;
    }

    public static String generateId() {
        // Two calls within the same millisecond return the same id.
        return "" + System.currentTimeMillis();
    }

    // The camera's output file in the app's files folder, the one EditActivity reads it back from.
    public static File createImageFile(String name, Context context, String folder, String suffix) {
        File dir = new File("/data/data/party.invitation.maker.cover/files", folder);
        // The result of mkdirs is ignored, so a folder that cannot be made only shows up when the
        // file is written.
        dir.mkdirs();
        return new File(dir, name + suffix);
    }

    // A content URI of the app's FileProvider (the manifest), which the camera is let write to.
    public static Uri getUriForFile(Context context, File file, boolean share) {
        // FileProvider throws IllegalArgumentException when the file lies outside the paths
        // configured for this authority.
        return FileProvider.getUriForFile(context, "party.invitation.maker.cover.provider", file);
    }

    /**
     * Reads a layout that SaveLayoutTask wrote: the JSON at path, in file/edited/edit, and the
     * bitmaps beside it below file/edited. The effect alpha (0..255) becomes a percentage. Returns
     * null when the layout cannot be read.
     */
    public static Object readObject(String path) {
        try {
            // The grandparent of the layout file holds the background, effect, backgroundText and
            // sticker folders read below.
            File edited = new File(path).getParentFile().getParentFile();
            // Bytes are turned into text with the platform's default charset.
            JSONObject json = new JSONObject(new String(Files.readAllBytes(new File(path).toPath())));
            SavedLayout layout = new SavedLayout();
            layout.name = json.getString("name");
            layout.matrix = json.getString("m_p_t");
            // o_e_t holds an alpha of 0..255: 255 becomes "100" and 128 becomes round(50.196) =
            // "50".
            layout.effectOpacity = "" + Math.round(json.getInt("o_e_t") * 100 / 255.0F);
            String id = json.getString("idLayout");
            // Background and effect files are named by the layout id with no suffix; a missing
            // file leaves the bitmap null without failing the read.
            layout.background = BitmapFactory.decodeFile(new File(edited, "background/" + id).getPath());
            layout.effect = BitmapFactory.decodeFile(new File(edited, "effect/" + id).getPath());
            layout.texts = new ArrayList<>();
            JSONArray texts = json.getJSONArray("text");
            for (int i = 0; i < texts.length(); i++) {
                JSONObject o = texts.getJSONObject(i);
                // rect is passed as null; the saved matrix string is put in t.matrix below.
                TextTemplate t = new TextTemplate(o.getString("idText"), o.getString("text"), (float) o.getDouble("size"),
                        o.getString("color"), o.getString("font"), null, o.getString("style"), o.getString("spacing"),
                        o.getString("line"), o.getString("align"));
                t.opacity = o.getString("opacityText");
                t.blurShadow = (float) o.getDouble("blurShadow");
                t.opacityShadow = o.getInt(AppConstants.TEXT_OPACITY_SHADOW);
                t.colorShadow = o.getInt("colorShadow");
                t.alphaBackground = o.getInt("alphaBackground");
                t.opacityBorder = o.getInt("opacityStroke");
                t.sizeStroke = o.getInt("sizeStroke");
                t.colorStroke = o.getInt("colorStroke");
                t.widthShadow = (float) o.getDouble("widthShadow");
                t.lock = o.getString("lock");
                t.hide = o.getString("hide");
                t.matrix = o.getString("matrix_text");
                // Text backgrounds, like stickers, are stored per layer id with a .dat suffix, and
                // a missing one stays null.
                t.backgroundBitmap = BitmapFactory.decodeFile(new File(edited, "backgroundText/" + t.id + ".dat").getPath());
                layout.texts.add(t);
            }
            layout.images = new ArrayList<>();
            JSONArray images = json.getJSONArray("image");
            for (int i = 0; i < images.length(); i++) {
                JSONObject o = images.getJSONObject(i);
                // Any missing or mistyped key here throws JSONException, which drops the whole
                // layout rather than one image.
                ImageTemplate image = new ImageTemplate(o.getString("path"), o.getString("lock"), null);
                image.id = o.getLong("idImage");
                image.hide = o.getString("hide");
                image.matrix = o.getString("matrix_image");
                image.bitmap = BitmapFactory.decodeFile(new File(edited, "sticker/" + image.id + ".dat").getPath());
                layout.images.add(image);
            }
            return layout;
        } catch (IOException | JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    // EditActivity reads these back from file/edited/default/<id>.dat.
    public static void saveTemplate(Object template, long id) {
        File dir = new File(EDITED_DIR, "default");
        dir.mkdirs();
        // An existing file with that id is overwritten. If the template is not Serializable,
        // writeObject throws NotSerializableException, an IOException that is only logged.
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(new File(dir, id + ".dat")))) {
            out.writeObject(template);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    // dir is relative to file/edited, such as "/sticker/".
    public static void saveBitmap(Bitmap bitmap, String dir, String fileName) {
        // dir is joined to EDITED_DIR as a plain string, so it has to bring its own separators.
        shared.util.common.tools.ImageUtils.saveBitmap(bitmap, EDITED_DIR + dir, fileName);
    }
}
