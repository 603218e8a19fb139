// Stand-in for Glide (a(fragment) and with(context) = with, a(url) = load, a(options) = apply, a(view) = into): fetches
// the URL off the main thread, decodes and scales it, and sets the bitmap on the main thread.
package e.c.a;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import java.io.InputStream;
import java.net.URL;

import e.c.a.s.f_2;

public class c_2 {
    public String url;
    public f_2 options = new f_2();

    public static c_2 a(Fragment fragment) {
        return new c_2();
    }

    public static c_2 with(Context context) {
        return new c_2();
    }

    public c_2 a(String url) {
        this.url = url;
        return this;
    }

    public c_2 a(f_2 options) {
        this.options = options;
        return this;
    }

    public void a(ImageView view) {
        String src = url;
        int w = options.width, h = options.height;
        new Thread(() -> {
            try (InputStream in = new URL(src).openStream()) {
                Bitmap bitmap = BitmapFactory.decodeStream(in);
                if (bitmap != null && w > 0 && h > 0) {
                    bitmap = Bitmap.createScaledBitmap(bitmap, w, h, true);
                }
                Bitmap result = bitmap;
                new Handler(Looper.getMainLooper()).post(() -> view.setImageBitmap(result));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }).start();
    }
}
