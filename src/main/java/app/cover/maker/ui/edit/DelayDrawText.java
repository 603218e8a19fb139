/*
 * A Runnable, so it can be posted to run later, once the text view exists. It sizes the view,
 * centres a rect of that size on the base bitmap, and stores the rect on the template. It then
 * adds the view as a layer through the canvas matrix and refreshes the layer list.
 */
package app.cover.maker.ui.edit;

import com.zaldavex.maker.ui.edit.EditActivity;

import app.cover.maker.model.FloatRect;
import app.cover.maker.model.TextTemplate;
import app.cover.maker.ui.view.AutoResizeTextView;

/**
 * Turns a new text view into a text layer: at its own size, centred on the background, then
 * selected.
 */
public class DelayDrawText implements Runnable {
    public final EditActivity activity;
    public final AutoResizeTextView textView;
    public final TextTemplate template;

    public DelayDrawText(EditActivity activity, AutoResizeTextView textView, TextTemplate template) {
        this.activity = activity;
        this.textView = textView;
        this.template = template;
    }

    @Override
    public void run() {
        // measure(0, 0) passes UNSPECIFIED for both dimensions, so the view reports its natural
        // size.
        textView.measure(0, 0);
        // A 200x80 text on a 1000x600 background gets left 400 and top 260, so the rect is (400,
        // 260, 600, 340).
        float left = (activity.baseBitmap.getWidth() - textView.getMeasuredWidth()) / 2.0F;
        float top = (activity.baseBitmap.getHeight() - textView.getMeasuredHeight()) / 2.0F;
        template.rect = new FloatRect(left, top, left + textView.getMeasuredWidth(), top + textView.getMeasuredHeight());
        // The index is textTemplates.size() - 1, so this template must already be the last one in
        // that list.
        activity.addTextView(template.id, textView, template.rect, activity.canvasView.getCanvasMatrix(), template.fontName,
                activity.textTemplates.size() - 1, false);
        activity.refreshLayers(true);
    }
}
