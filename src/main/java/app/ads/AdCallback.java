/*
 * Callback for a banner load: implementers must supply onBannerDone, while onBannerFailed does
 * nothing unless overridden.
 */
package app.ads;

public interface AdCallback {
    void onBannerDone();

    default void onBannerFailed() {
    }
}
