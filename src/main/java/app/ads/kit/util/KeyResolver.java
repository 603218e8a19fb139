/*
 * A lazily created singleton whose resolve hands back the value it is given.
 */
package app.ads.kit.util;

import android.content.Context;

/**
 * Resolves an ad-unit value for use. The values stay as they are given: nothing is decoded.
 */
public class KeyResolver {
    private static KeyResolver instance;

    public static synchronized KeyResolver getInstance() {
        if (instance == null) {
            instance = new KeyResolver();
        }
        return instance;
    }

    /**
     * context is not read, and a null value comes back as null.
     */
    public String resolve(Context context, String value) {
        return value;
    }
}
