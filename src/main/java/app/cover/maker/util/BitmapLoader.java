/*
 * Opens the Uri through the context's content resolver and decodes the whole stream into one
 * full-size bitmap.
 */
package app.cover.maker.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.IOException;
import java.io.InputStream;

public class BitmapLoader {
    /**
     * Decodes the image a content or file Uri points at, such as the gallery's pick.
     */
    public static Bitmap decodeUri(Context context, Uri uri) throws IOException {
        // openInputStream throws FileNotFoundException, an IOException, when the Uri can't be
        // opened, and the stream is closed on every path.
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            // BitmapFactory returns null rather than throwing when the stream holds no image it
            // can decode.
            return BitmapFactory.decodeStream(in);
        }
    }
}
