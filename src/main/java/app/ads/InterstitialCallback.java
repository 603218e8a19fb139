/*
 * Called once an interstitial flow has finished.
 */
package app.ads;

public interface InterstitialCallback {
    void onComplete();
}
