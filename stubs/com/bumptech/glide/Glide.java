// Stand-in for Glide (with, load, apply and into on one request): fetches the URL off the main thread, decodes and
// scales it, and sets the bitmap on the main thread.
package com.bumptech.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import java.io.InputStream;
import java.net.URL;

import com.bumptech.glide.request.RequestOptions;

public class Glide {
    public String url;
    public RequestOptions options = new RequestOptions();

    public static Glide with(Fragment fragment) {
        return new Glide();
    }

    public static Glide with(Context context) {
        return new Glide();
    }

    public Glide load(String url) {
        this.url = url;
        return this;
    }

    public Glide apply(RequestOptions options) {
        this.options = options;
        return this;
    }

    /**
     * Each call starts its own thread with no cache, and an earlier load into the same view is not
     * cancelled, so a slower one can land last; Glide cancels it.
     */
    public void into(ImageView view) {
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
