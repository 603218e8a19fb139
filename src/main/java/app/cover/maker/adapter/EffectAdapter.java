/*
 * Reuses BackgroundImageAdapter with the asset folder switched to effect/.
 */
package app.cover.maker.adapter;

import java.util.List;

/**
 * Effect overlays: the images of assets/effect, shown like the background images.
 */
public class EffectAdapter extends BackgroundImageAdapter {
    public EffectAdapter(List<String> names) {
        super(names);
        folder = "effect/";
    }
}
