/*
 * Runs the editor for a cover design: a background bitmap drawn by CanvasView, an optional effect
 * overlay drawn over it, and a stack of text and image sticker layers held as children of
 * containerLayout. onCreate picks the source (a stored image, a plain color, a saved layout read
 * by LoadLayoutTask, or a template download) and then initEditTemplate, run once baseBitmap and
 * for saved layouts loadedLayout are set, builds the canvas, the layers and the panel listeners.
 * The layer list, layerViews and the container's child order are kept in step by collectLayers,
 * swapLayers and refreshDrawOrder. selectedTextView, selectedImageView and selectedIndex are the
 * shared selection that the panels, seek bars and buttons act on. SaveImageTask flattens
 * everything into one PNG and opens the share screen, while SaveLayoutTask writes a preview, a
 * JSON description and per-item files so the layout can be reopened.
 */
package com.zaldavex.maker.ui.edit;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.media.MediaScannerConnection;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewPropertyAnimator;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertController;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.view.GestureDetectorCompat;
import androidx.fragment.app.BackStackRecord;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentManagerImpl;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.flask.colorpicker.ColorPickerView;
import com.flask.colorpicker.builder.ColorPickerClickListener;
import com.flask.colorpicker.builder.ColorPickerDialogBuilder;
import com.flask.colorpicker.builder.PositiveButtonListener;
import com.flask.colorpicker.renderer.ColorWheelRendererBuilder;
import com.zaldavex.maker.ui.background.BackgroundActivity;
import com.zaldavex.maker.ui.share.SaveAndShareActivity;
import com.zaldavex.maker.widget.ButtonLongPress;
import com.google.android.gms.ads.AdSize;

import app.ads.AdCallback;
import app.ads.AdConfig;
import app.ads.AdManager2;
import app.cover.maker.adapter.BackgroundImageAdapter;
import app.cover.maker.adapter.ColorAdapter;
import app.cover.maker.adapter.EffectAdapter;
import app.cover.maker.adapter.FontAdapter;
import app.cover.maker.adapter.LayerAdapter;
import net.api.CoverService;
import app.cover.core.base.BaseActivity;
import app.cover.maker.base.MatrixImageView;
import app.cover.maker.callback.LayerTouchCallback;
import app.cover.maker.common.ImageUtils;
import app.cover.maker.model.FloatRect;
import app.cover.maker.model.ImageTemplate;
import app.cover.maker.model.LayerItem;
import app.cover.maker.model.SaveRequest;
import app.cover.maker.model.SavedLayout;
import app.cover.maker.model.TemplateData;
import app.cover.maker.model.TextTemplate;
import app.cover.maker.network.DownloadResponseCallback;
import app.cover.maker.network.ImageDownloader;
import app.cover.maker.ui.edit.BackgroundOpacitySeekBarListener;
import app.cover.maker.ui.edit.BlurShadowSeekBarListener;
import app.cover.maker.ui.edit.BorderOpacitySeekBarListener;
import app.cover.maker.ui.edit.BorderSizeSeekBarListener;
import app.cover.maker.ui.edit.DelayDrawText;
import app.cover.maker.ui.edit.EditModeCallback;
import app.cover.maker.ui.edit.EffectOpacitySeekBarListener;
import app.cover.maker.ui.edit.HueSeekBarListener;
import app.cover.maker.ui.edit.ImageEditModeHandler;
import app.cover.maker.ui.edit.ImageOpacitySeekBarListener;
import app.cover.maker.ui.edit.LayerClickListener;
import app.cover.maker.ui.edit.LineHeightSeekBarListener;
import app.cover.maker.ui.edit.MenuScrollListener;
import app.cover.maker.ui.edit.MoveImageDownListener;
import app.cover.maker.ui.edit.MoveImageLeftListener;
import app.cover.maker.ui.edit.MoveImageRightListener;
import app.cover.maker.ui.edit.MoveImageUpListener;
import app.cover.maker.ui.edit.MoveTextDownListener;
import app.cover.maker.ui.edit.MoveTextLeftListener;
import app.cover.maker.ui.edit.MoveTextRightListener;
import app.cover.maker.ui.edit.MoveTextUpListener;
import app.cover.maker.ui.edit.ShadowOpacitySeekBarListener;
import app.cover.maker.ui.edit.SpacingSeekBarListener;
import app.cover.maker.ui.edit.TemplateDownloadListener;
import app.cover.maker.ui.edit.TextCalloutHandler;
import app.cover.maker.ui.edit.TextOpacitySeekBarListener;
import app.sticker.ui.StickerFragment;
import app.cover.maker.ui.view.AutoResizeTextView;
import app.cover.maker.ui.view.ImageStickerView;
import app.cover.maker.ui.view.TextStickerView;
import app.cover.core.config.AppConstants;
import app.cover.maker.util.BitmapLoader;

import party.invitation.maker.cover.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds the editor's state in public fields; most helper listeners, such as the seek bar, move and
 * callout handlers, are built with this activity as their argument.
 */
public class EditActivity extends BaseActivity implements EditModeCallback
{
    public ConstraintLayout btnCopy;
    /**
     * Children of containerLayout that are neither text nor image stickers; collectLayers refills
     * it and refreshDrawOrder re-adds these views after the layers.
     */
    public List<View> otherViews;
    /**
     * Display width in pixels; together with screenH it sizes the matrix that fits the background
     * on screen.
     */
    public int screenW;
    public ConstraintLayout btnBackground;
    public int screenH;
    public ConstraintLayout btnReplace;
    public LinearLayout optionLayer;
    public ImageView stickerIcon;
    public TextView btnControlsText;
    public ImageView lockIcon;
    public ImageView effectIcon;
    public TextView btnFontsText;
    public TextView lockText;
    /**
     * The text layer the panels act on. Selecting an image in selectView sets this to null, and
     * most handlers check it before checking selectedImageView.
     */
    public TextStickerView selectedTextView;
    public TextView btnColorText;
    public ImageButton optionLayerButton;
    public ImageStickerView selectedImageView;
    public TextView btnOpacityText;
    public RecyclerView fontRecycler;
    /**
     * Set in initEditTemplate to a TextCalloutHandler; selectView casts it back to that class to
     * reach its methods.
     */
    public TextStickerView.CalloutListener textCalloutListener;
    public TextView btnShadowText;
    public FontAdapter fontAdapter;
    /**
     * Set in initEditTemplate to an ImageEditModeHandler and passed to each image sticker built
     * here.
     */
    public ImageStickerView.EditModeListener imageEditModeListener;
    public TextView btnBoderText;
    public List<String> nameFonts;
    public LayerTouchCallback layerTouchCallback;
    public TextView btnBackgroundText;
    public RecyclerView colorRecycler;
    public LayerAdapter.OnLayerClickListener layerListener;
    public ImageButton btnAlignLeft;
    public ColorAdapter colorAdapter;
    /**
     * Starts as 4dp in screen pixels and is divided by the canvas scale in initEditTemplate, so it
     * ends up in background pixel units.
     */
    public int PADDING;
    public ImageButton btnAlignCenter;
    public List<String> nameColors;
    public LinearLayoutManager fontLayoutManager;
    public ImageButton btnAlignRight;
    public LinearLayoutManager colorLayoutManager;
    public List<TextTemplate> textTemplates;
    public ImageButton btnLowerCase;
    public ImageButton btnOpenColorPicker;
    /**
     * A snapshot of the texts the editor opened with; the reset-all button rebuilds every text
     * layer from it.
     */
    public List<TextTemplate> originalTextTemplates;
    public ImageButton btnBold;
    public SeekBar spaceSeekBar;
    public ImageButton btnUnderline;
    public SeekBar lineSeekBar;
    /**
     * Records what a picked image is for: 124 adds it as a new layer and 125 replaces the selected
     * image, as read in onActivityResult and addOrReplaceImage.
     */
    public int typeReplace;
    public ImageButton btnItalic;
    public SeekBar opacitySeekBar;
    public List<ImageTemplate> imageTemplates;
    public ButtonLongPress btnUp;
    public SeekBar opacitySeekBarImage;
    public List<ImageTemplate> originalImageTemplates;
    public ButtonLongPress btnDown;
    public SeekBar hueSeekBarImage;
    /**
     * Overlay bitmap the size of baseBitmap, drawn at the effect alpha. It stays null until an
     * effect is chosen or a saved layout provides one; choosing none or resetting gives a blank
     * bitmap instead.
     */
    public Bitmap effectBitmap;
    public ButtonLongPress btnleft;
    public SeekBar blurShadowSeekBar;
    public String backgroundPath;
    public ButtonLongPress btnRight;
    public SeekBar opacityShadowSeekBar;
    /**
     * The saved layout read by LoadLayoutTask; initEditTemplate reads its matrix, images and texts
     * when sourceUrl is "json_save".
     */
    public SavedLayout loadedLayout;
    public ImageButton btnMoveUpFonts;
    public SeekBar borderSizeSeekBar;
    /**
     * The "file" extra: "custom", "color" and "json_save" pick the matching branch in onCreate,
     * and any other value starts a template download.
     */
    public String sourceUrl;
    public ImageButton btnMoveDownFonts;
    public SeekBar borderOpacitySeekBar;
    public TextView stickerText;
    public ImageButton layerButton;
    public RecyclerView shadowRecycler;
    public TextView effectText;
    public ButtonLongPress btnUpImage;
    public ColorAdapter shadowColorAdapter;
    /**
     * True between a tap on the add-text button and the first tap into the input field, which then
     * clears the field.
     */
    public boolean waitingForAddText;
    public ButtonLongPress btnDownImage;
    public LinearLayoutManager shadowColorLayoutManager;
    public LottieAnimationView animationView;
    public ButtonLongPress btnRightImage;
    public ImageButton btnPickerShadow;
    public Dialog loadingDialog;
    public ButtonLongPress btnLeftImage;
    public RecyclerView borderRecycler;
    public Handler handler;
    public RelativeLayout bodyEdit;
    public ColorAdapter borderColorAdapter;
    public RelativeLayout containerLayout;
    public LinearLayoutManager borderColorLayoutManager;
    public RelativeLayout layerLayout;
    public ImageButton borderPickerButton;
    /**
     * True while the remove dialog is open; both dialog buttons set it back to false.
     */
    public boolean removeDialogShowing;
    public RelativeLayout footerTextLayout;
    public RecyclerView backgroundColorRecycler;
    /**
     * Id of the layout being saved; saveFlattenedBitmap names the preview file after it.
     */
    public String savedLayoutId;
    public ConstraintLayout footerImageLayout;
    public RecyclerView backgroundImageRecycler;
    public ConstraintLayout controlsLayout;
    public List<String> backgroundPaths;
    public RelativeLayout fontsLayout;
    public BackgroundImageAdapter backgroundImageAdapter;
    /**
     * Banner height in pixels; subtracted from the screen height when the background is fitted,
     * and used to size the ad view once the banner loads.
     */
    public int adHeight;
    public LinearLayout colorLayout;
    public ColorAdapter backgroundColorAdapter;
    public ConstraintLayout opacityLayout;
    public LinearLayoutManager backgroundColorLayoutManager;
    public LinearLayout backgroundLayout;
    public ImageButton backgroundPickerButton;
    public StickerFragment stickerFragment;
    public LinearLayout shadowLayout;
    public SeekBar backgroundOpacitySeekBar;
    public LinearLayout borderLayout;
    public RelativeLayout effectLayout;
    public LinearLayout aboveLayout;
    public RecyclerView effectRecyler;
    public LinearLayout belowLayout;
    public EffectAdapter effectAdapter;
    public LinearLayout lockLayout;
    public List<String> effectNames;
    public LinearLayout resetLayout;
    public SeekBar effectOpacitySeekBar;
    public ConstraintLayout lockAllLayer;
    public ImageView scrollRightImage;
    public ImageButton backButton;
    public ConstraintLayout resetAllLayer;
    public ImageView scrollLeftImage;
    public ImageButton saveButton;
    public ImageView imgLockAllLayer;
    public ImageButton btnUpDownFooter;
    public ConstraintLayout btnText;
    public TextView tvLockAllLayer;
    public HorizontalScrollView layerScroll;
    public ConstraintLayout btnSticker;
    public RecyclerView layerRecycler;
    public TemplateData templateData;
    public ConstraintLayout btnImage;
    public LayerAdapter layerAdapter;
    public CanvasView canvasView;
    public ConstraintLayout btnEffect;
    public List<LayerItem> layerItems;
    /**
     * The background as drawn and saved. Changing it from the background screen or resetting swaps
     * in a new bitmap of the same size, so layer coordinates stay valid.
     */
    public Bitmap baseBitmap;
    public ConstraintLayout btnEdit;
    /**
     * Text and image stickers in container child order, so a higher index is drawn later and sits
     * on top; collectLayers rebuilds it from the container.
     */
    public List<View> layerViews;
    /**
     * Copy of the first background, kept so reset-all can restore it after the background was
     * changed.
     */
    public Bitmap originalImage;
    /**
     * Position of the selected layer in layerViews, or -1 for none; a touch on CanvasView sets it
     * back to -1.
     */
    public int selectedIndex = -1;
    /**
     * Flips on each tap of the lock-all button and is the lock value given to every layer on that
     * tap.
     */
    public boolean allLockedFlag = false;
    /**
     * lineFactor and spacingFactor must stay equal to the 4 and 1100 divisors in createMyTextView.
     * If they differ, copied texts change their line height and spacing.
     */
    public float lineFactor = 4.0F;
    public float spacingFactor = 1100.0F;
    /**
     * True means the footers are slid down out of view; stored under the "footer" key.
     */
    public boolean isFullFooter = false;
    /**
     * True means the layer option bar is slid out to the side; stored under the "option_layer"
     * key.
     */
    public boolean isFullOptionLayer = false;
    /**
     * When onBannerDone() is called, it resizes imvAds to adHeight.
     */
    public AdCallback adCallback = new AdCallback() {
        public void onBannerDone() {
            ViewGroup.LayoutParams layoutParams = EditActivity.this.findViewById(R.id.imvAds).getLayoutParams();
            EditActivity activity = EditActivity.this;
            // The same adHeight is subtracted when the canvas is fitted in initEditTemplate, so
            // the banner slot and the fitted canvas use one height.
            layoutParams.height = activity.adHeight;
            activity.findViewById(R.id.imvAds).requestLayout();
        }
    };
    /**
     * Longest side, in pixels, that scaleBitmap scales picked and replaced images toward.
     */
    public int maxBitmapSize = 1000;
    /**
     * Both lists are cleared at the start of each flatten in saveFlattenedBitmap.
     */
    public List<Object> listTextRanderedDefault = new ArrayList<>();
    public List<Object> listImageRanderedDefault = new ArrayList<>();

    // Flattens background, effect and all layers into one bitmap and writes it to disk.
    public static String saveFlattenedBitmap(EditActivity activity, boolean typePreview) {
        // The output has the size and config of baseBitmap, so layers are composited in background
        // pixels whatever the on-screen zoom. The method returns "" for a preview, the absolute
        // file path for an export, or null when the export write throws.
        Bitmap bmOverlay = Bitmap.createBitmap(activity.baseBitmap.getWidth(), activity.baseBitmap.getHeight(), activity.baseBitmap.getConfig());
        Canvas canvas = new Canvas(bmOverlay);
        Bitmap baseBitmap = activity.baseBitmap;
        String result = null;
        // Background first, effect next, layers last: each later draw covers the earlier ones,
        // matching the order on screen.
        canvas.drawBitmap(baseBitmap, 0.0F, 0.0F, null);
        Bitmap effectBitmap = activity.effectBitmap;
        if (effectBitmap != null) {
            // getPaintAlpha returns the Paint whose alpha CanvasView.onDraw last set to
            // alphaPaint, so the saved effect opacity matches what was last drawn on screen.
            canvas.drawBitmap(effectBitmap, 0.0F, 0.0F, activity.canvasView.getPaintAlpha());
        }
        activity.listImageRanderedDefault.clear();
        activity.listTextRanderedDefault.clear();
        // The layers are views, so they are drawn on the main thread while a saving task's worker
        // thread waits; on the main thread itself this runs at once.
        FutureTask<Void> drawLayers = new FutureTask<>(() -> {
            // Walks layerViews in order, so a layer with a higher index is drawn later and covers
            // the ones below it, as in the container.
            for (int k = 0; k < activity.layerViews.size(); k++) {
                View view = activity.layerViews.get(k);
                if (view instanceof TextStickerView) {
                    TextStickerView textView = (TextStickerView) view;
                    // Selection and handles are turned off before drawing so they do not show in
                    // the image; showControls puts the handles back right after the draw.
                    textView.setSelected(false);
                    textView.setViewSelected(false);
                    textView.hideControls();
                    // Each layer is drawn into its own scratch bitmap the size of the background
                    // and then composited with no paint, so the layer's own alpha is kept.
                    Bitmap b = Bitmap.createBitmap(activity.baseBitmap.getWidth(), activity.baseBitmap.getHeight(),
                            activity.baseBitmap.getConfig());
                    textView.draw(new Canvas(b));
                    canvas.drawBitmap(b, 0.0F, 0.0F, null);
                    textView.showControls();
                } else if (view instanceof ImageStickerView) {
                    ImageStickerView imageView = (ImageStickerView) view;
                    imageView.setSelected(false);
                    imageView.setViewSelected(false);
                    imageView.hideControls();
                    Bitmap b = Bitmap.createBitmap(activity.baseBitmap.getWidth(), activity.baseBitmap.getHeight(),
                            activity.baseBitmap.getConfig());
                    imageView.draw(new Canvas(b));
                    canvas.drawBitmap(b, 0.0F, 0.0F, null);
                    imageView.showControls();
                }
            }
        }, null);
        activity.runOnUiThread(drawLayers);
        try {
            // Blocks until the main thread has drawn every layer; an interruption, or an exception
            // thrown while drawing, is rethrown as a RuntimeException.
            drawLayers.get();
        } catch (InterruptedException | ExecutionException e) {
            throw new RuntimeException(e);
        }
        if (typePreview) {
            result = "";
            if (bmOverlay != null) {
                // Preview files go in a private folder that is created on demand; the file is
                // named by savedLayoutId with no extension and replaces any older file of that
                // name.
                File folder = new File("/data/data/party.invitation.maker.cover/file/edited/preview/");
                if (!folder.exists()) {
                    folder.mkdirs();
                }
                // String concatenation turns a null savedLayoutId into the name "null".
                String photoPath = activity.savedLayoutId + "";
                File f = new File(folder, photoPath);
                if (f.exists()) {
                    f.delete();
                }
                try {
                    FileOutputStream fo = new FileOutputStream(f);
                    bmOverlay.compress(Bitmap.CompressFormat.PNG, 100, fo);
                    fo.flush();
                    fo.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if (bmOverlay != null) {
            // Exports go to a folder on external storage, created on demand. Each file is named
            // "cm" plus the current milliseconds and ".png", so exports made at different moments
            // do not overwrite each other.
            String root = Environment.getExternalStorageDirectory().toString();
            File folder = new File(root + File.separator + "Cover maker" + File.separator + "Saved");
            if (!folder.exists()) {
                folder.mkdirs();
            }
            String photoPath = "cm" + System.currentTimeMillis() + ".png";
            File f = new File(folder, photoPath);
            if (f.exists()) {
                f.delete();
            }
            try {
                FileOutputStream fo = new FileOutputStream(f);
                bmOverlay.compress(Bitmap.CompressFormat.PNG, 100, fo);
                fo.flush();
                fo.close();
                // The path is set only after the write succeeds; on failure result stays null and
                // SaveImageTask then neither scans nor opens the share screen.
                result = f.getAbsolutePath();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    // Clears the active state of every layer except the selected one and returns the selected layer's index.
    public static int deselectAll(EditActivity editActivity) {
        // Starts at 0, so when neither selected view is found in layerViews the method returns 0,
        // not -1.
        int index = 0;
        for (int k = 0; k < editActivity.layerViews.size(); k++) {
            View view = editActivity.layerViews.get(k);
            if (view instanceof TextStickerView) {
                // A text layer other than the selected one loses its active state. invalidate goes
                // through runOnUiThread, which runs at once on the main thread and posts
                // otherwise.
                if (view != editActivity.selectedTextView) {
                    ((TextStickerView) view).isActive = false;
                    editActivity.runOnUiThread(() -> ((TextStickerView) view).invalidate());
                    continue;
                }
            } else {
                // Children that are neither sticker type are skipped and leave index unchanged.
                if (!(view instanceof ImageStickerView)) {
                    continue;
                }
                if (view != editActivity.selectedImageView) {
                    ((ImageStickerView) view).isActive = false;
                    editActivity.runOnUiThread(() -> view.invalidate());
                    continue;
                }
            }
            // The selected view's active flag is not touched here; selectView sets it to true
            // after this returns.
            index = k;
        }
        return index;
    }

    /**
     * Routes a tap on a layer: a hidden layer only clears the selection and refreshes the current
     * one, a visible text goes through TextCalloutHandler, and an image is selected inline. The
     * chosen view is then marked active and redrawn. Views of any other type are ignored.
     */
    public final void selectView(View view) {
        View selected;
        if (view instanceof TextStickerView) {
            TextStickerView textSticker = (TextStickerView) view;
            if (textSticker.isHidden()) {
                clearSelection();
                TextStickerView current = selectedTextView;
                if (current != null) {
                    ((TextCalloutHandler) textCalloutListener).refreshSelection(current);
                }
                return;
            }
            ((TextCalloutHandler) textCalloutListener).onTextSelected(textSticker);
            ((TextCalloutHandler) textCalloutListener).showOptions(true);
            // The active flag is set on selectedTextView as it stands after onTextSelected, not on
            // the tapped view directly.
            TextStickerView current = selectedTextView;
            selected = current;
            current.isActive = true;
        } else {
            if (!(view instanceof ImageStickerView)) {
                return;
            }
            ImageStickerView imageSticker = (ImageStickerView) view;
            if (imageSticker.isHidden()) {
                clearSelection();
                ImageStickerView current = selectedImageView;
                if (current != null) {
                    ((ImageEditModeHandler) imageEditModeListener).refreshSelection(current);
                }
                return;
            }
            ImageEditModeHandler modeHandler = (ImageEditModeHandler) imageEditModeListener;
            EditActivity activity = modeHandler.activity;
            // The text selection is dropped before deselectAll runs, so the loop clears every
            // other layer and returns the image's position in layerViews.
            activity.selectedTextView = null;
            activity.selectedImageView = imageSticker;
            activity.selectedIndex = deselectAll(activity);
            // Selecting an image closes the effect panel, so the two panels do not show at once.
            hideEffectPanelOf(modeHandler.activity);
            ((ImageEditModeHandler) imageEditModeListener).showOptions(true);
            ImageStickerView current = selectedImageView;
            selected = current;
            current.isActive = true;
        }
        selected.invalidate();
    }

    /**
     * Rebuilds a text layer from a saved template. The view is made from the template, its default
     * (the state the reset button returns to) is read from a serialized file named by the template
     * id, and the saved style values are laid over it before addTextView places it with the saved
     * matrix and no rect.
     */
    public final void restoreText(TextTemplate template, Matrix matrix, int index, boolean isScaled) {
        AutoResizeTextView textView = createMyTextView(template);
        String id = template.id;
        TextTemplate defaultTemplate;
        try {
            // A missing file, a read error or an unknown class all leave defaultTemplate null; the
            // saved template itself then becomes the default further down.
            FileInputStream fileIn = new FileInputStream(new File("/data/data/party.invitation.maker.cover/file/edited/default/"
                    + id + ".dat"));
            ObjectInputStream in = new ObjectInputStream(fileIn);
            defaultTemplate = (TextTemplate) in.readObject();
            in.close();
            fileIn.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            defaultTemplate = null;
        } catch (IOException e) {
            e.printStackTrace();
            defaultTemplate = null;
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            defaultTemplate = null;
        }
        textView.setDefaultTextTemplate(defaultTemplate);
        // Opacity is stored as text; a value that is not an integer throws NumberFormatException
        // here.
        textView.setOpacityText(Integer.parseInt(template.opacity));
        textView.setBlurShadow(template.blurShadow);
        // The stored shadow opacity is on 0 to 255 and is handed over as a percentage: 255 gives
        // 100 and 127 gives 49.8, cast to 49.
        textView.setOpacityShaDow((int) toPercent(template.opacityShadow, 0.0F, 255.0F));
        textView.setWidthShadow(template.widthShadow);
        textView.setColorShadow(template.colorShadow);
        textView.setSizeStrokeNoRange(template.sizeStroke);
        textView.setOpacityBorder(template.opacityBorder);
        textView.setColorStroke(template.colorStroke);
        textView.setAlphaBackground(template.alphaBackground);
        textView.setBackgroundBitmap(template.backgroundBitmap);
        // Boolean.parseBoolean gives true only for "true" in any letter case; null and anything
        // else give false.
        textView.hidden = Boolean.parseBoolean(template.hide);
        if (textView.getDefaultTextTemplate() == null) {
            textView.setDefaultTextTemplate(template);
        }
        // addTextView reads the lock from the default template; the saved lock is the one that holds.
        textView.getDefaultTextTemplate().lock = template.lock;
        addTextView(template.id, textView, null, matrix, template.fontName, index, isScaled);
    }

    /**
     * Opens a flower-style color wheel dialog that starts at white. OK applies the picked color by
     * type, each to the selected text: 111 shadow color, 222 text color, 880 text background, 367
     * border color. Cancel does nothing.
     */
    public void showColorPicker(int type) {
        ColorPickerDialogBuilder pickerBuilder = new ColorPickerDialogBuilder(this);
        pickerBuilder.builder.P.mTitle = "Color Picker";
        pickerBuilder.initialColor[0] = Color.WHITE;
        pickerBuilder.colorPickerView.setRenderer(ColorWheelRendererBuilder.getRenderer(ColorPickerView.WHEEL_TYPE.FLOWER));
        pickerBuilder.colorPickerView.setDensity(12);
        pickerBuilder.colorPickerView.addOnColorChangedListener(color -> {});
        ColorPickerClickListener clickListener = (dialog, color, allColors) -> {
            if (type == 111) {
                TextStickerView textView = selectedTextView;
                if (textView == null) {
                    return;
                }
                textView.getAutoResizeTextView().setColorShadow(color);
            } else {
                if (type != 222) {
                    if (type == 880) {
                        if (selectedTextView != null) {
                            ((Runnable) () -> {
                                // The fill bitmap has the size of the sticker view;
                                // applyBackGround stores it and refreshes the text's background.
                                Bitmap bitmap = Bitmap.createBitmap(selectedTextView.getWidth(), selectedTextView.getHeight(),
                                        Bitmap.Config.ARGB_8888);
                                new Canvas(bitmap).drawColor(color);
                                applyBackGround(bitmap);
                            }).run();
                        }
                        return;
                    }
                    if (type == 367) {
                        selectedTextView.getAutoResizeTextView().setBordorColor(color);
                        // The border size bar is brought back in line with the current stroke on
                        // its 0 to 50 scale, so a stroke of 10 shows as 20.
                        borderSizeSeekBar.setProgress((int) toPercent(selectedTextView.getAutoResizeTextView().getSizeStroke(), 0.0F, 50.0F));
                        selectedTextView.invalidate();
                        // Position -1 clears the highlight in the preset list, since a wheel color
                        // need not match any row.
                        borderColorAdapter.setSelectedPosition(-1);
                    }
                    return;
                }
                TextStickerView textView = selectedTextView;
                if (textView == null) {
                    return;
                }
                textView.getAutoResizeTextView().setColor(color);
            }
            // Reached only by types 111 and 222, after their color has been set.
            selectedTextView.invalidate();
        };
        AlertController.AlertParams params = pickerBuilder.builder.P;
        params.mPositiveButtonText = "OK";
        // PositiveButtonListener receives both the builder and the click listener and is what
        // calls clickListener when OK is tapped.
        params.mPositiveButtonListener = new PositiveButtonListener(pickerBuilder, clickListener);
        params.mNegativeButtonText = "Cancel";
        params.mNegativeButtonListener = (dialog, which) -> {};
        pickerBuilder.build().show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // Gallery pick from showImagePickerDialog; typeReplace, set when the picker was
            // opened, decides between adding and replacing.
            if (requestCode == 232) {
                try {
                    // The loading dialog covers the decode and the add or replace, and is hidden
                    // 100 ms after them through the main-thread handler.
                    showLoading();
                    Bitmap bitmap = BitmapLoader.decodeUri(this, data.getData());
                    Handler loadingHandler;
                    Runnable runnable;
                    if (typeReplace == 124) {
                        addImage(bitmap);
                        loadingHandler = this.handler;
                        runnable = () -> hideLoading();
                    } else {
                        // Any typeReplace other than 124 and 125 returns here without touching the
                        // layers.
                        if (typeReplace != 125) {
                            return;
                        }
                        replaceSticker(bitmap);
                        loadingHandler = this.handler;
                        runnable = () -> hideLoading();
                    }
                    loadingHandler.postDelayed(runnable, 100L);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (requestCode == 87) {
                // The "file" extra from BackgroundActivity tells whether a color or an image was
                // chosen.
                String type = data.getStringExtra("file");
                if (type != null) {
                    if (type.equals("colorBackground")) {
                        // The new background keeps the old size and config, so layer positions
                        // stay valid; the color extra defaults to white.
                        baseBitmap = Bitmap.createBitmap(baseBitmap.getWidth(), baseBitmap.getHeight(), baseBitmap.getConfig());
                        new Canvas(baseBitmap).drawColor(data.getIntExtra("color", Color.WHITE));
                        canvasView.setBitmap(baseBitmap);
                        canvasView.invalidate();
                    } else {
                        try (InputStream in = openFileInput("tmp.jpg")) {
                            // The chosen image is read from the app's private tmp.jpg and
                            // stretched to the current background size without filtering, so its
                            // aspect ratio is not kept. originalImage is untouched, so reset-all
                            // still brings back the first background.
                            baseBitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeStream(in),
                                    baseBitmap.getWidth(), baseBitmap.getHeight(), false);
                            canvasView.setBitmap(baseBitmap);
                            canvasView.invalidate();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            } else if (requestCode == 323 && resultCode == RESULT_OK) {
                // Camera result from takePhoto(323); the photo is read back from tmp.jpg in the
                // app's files folder and added or replaced according to typeReplace.
                showLoading();
                Bitmap bitmap = ImageUtils.loadBitmap("/data/data/party.invitation.maker.cover/files/tmp.jpg");
                int replace = typeReplace;
                if (replace == 124) {
                    addImage(bitmap);
                } else if (replace == 125) {
                    replaceSticker(bitmap);
                }
                hideLoading();
            }
        } else if (resultCode == 141) {
            // The 141 result is passed on to whatever opened this screen before it closes.
            setResult(141, new Intent());
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        Fragment fragment = stickerFragment;
        // With a sticker fragment present and isAdded() true, Back goes to refreshEditor instead of the
        // save prompt.
        if (fragment != null && fragment.isAdded()) {
            stickerFragment.refreshEditor();
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(R.string.save_current_edit);
            builder.setNeutralButton("Cancel", (dialog, id) -> {});
            builder.setPositiveButton("Yes", (dialog, id) -> {
                // Any layer that is not an ImageStickerView is cast to TextStickerView; that holds
                // because collectLayers puts only these two types in layerViews.
                List<TextStickerView> listText = new ArrayList<>();
                List<ImageStickerView> listImage = new ArrayList<>();
                for (int i = 0; i < layerViews.size(); i++) {
                    View view = layerViews.get(i);
                    if (view instanceof ImageStickerView) {
                        listImage.add((ImageStickerView) view);
                    } else {
                        listText.add((TextStickerView) view);
                    }
                }
                SaveRequest request = new SaveRequest();
                // The id is the current time in milliseconds. It also names the preview file,
                // because saveFlattenedBitmap reads savedLayoutId.
                request.id = "" + System.currentTimeMillis();
                savedLayoutId = request.id;
                request.textViews = listText;
                request.imageViews = listImage;
                request.canvasView = canvasView;
                TemplateData data = this.templateData;
                // Layouts without template data get a timestamped name. SaveLayoutTask names the
                // background and effect files by the id.
                request.name = data == null ? "custom_" + System.currentTimeMillis() : data.name;
                // SaveLayoutTask shows the loading dialog, writes the files on a worker thread,
                // then shows an interstitial and finishes.
                new SaveLayoutTask().execute(new SaveRequest[]{request});
            });
            // "No" leaves without saving: the screen finishes once the interstitial callback runs.
            builder.setNegativeButton("No", (dialog, id) -> AdManager2.showInterstitial(this, () -> finish()));
            builder.show();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.edit_acitivity);
        adHeight = 0;
        AdManager2.showBannerWithCallback(this, (ViewGroup) findViewById(R.id.fml_editor_sponsored), 1,
                AdConfig.getInstance().getBannerId(this), adCallback, false);
        // adHeight is 0 while the banner is requested and is then set to the banner size in
        // pixels; adCallback applies that height to the ad view once the banner is done.
        adHeight = AdSize.j.getHeightInPixels(this);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        LayoutInflater inflater = getLayoutInflater();
        Bitmap bitmap = null;
        View dialogView = inflater.inflate(R.layout.layout_dialog_loading, null);
        builder.setView(dialogView);
        animationView = (LottieAnimationView) dialogView.findViewById(R.id.animation_view);
        animationView.setVisibility(View.VISIBLE);
        // The loading animation is read from the "loading.json" asset and played while the dialog
        // is shown.
        animationView.setAnimation("loading.json");
        animationView.playAnimation();
        loadingDialog = builder.create();
        builder.setCancelable(false);
        // create() is called a second time after setCancelable(false), and that second dialog is
        // the one kept, so the loading dialog cannot be dismissed by the user.
        loadingDialog = builder.create();
        // The loading dialog stays up until initEditTemplate hides it 500 ms after it finishes.
        showLoading();
        btnControlsText = (TextView) findViewById(R.id.btnControls);
        btnFontsText = (TextView) findViewById(R.id.btnFonts);
        btnColorText = (TextView) findViewById(R.id.btnColor);
        btnOpacityText = (TextView) findViewById(R.id.btnOpacity);
        btnShadowText = (TextView) findViewById(R.id.btnShadow);
        btnBoderText = (TextView) findViewById(R.id.btnBoder);
        btnUpImage = (ButtonLongPress) findViewById(R.id.btnUpImage);
        btnDownImage = (ButtonLongPress) findViewById(R.id.btnDownImage);
        btnRightImage = (ButtonLongPress) findViewById(R.id.btnRightImage);
        btnLeftImage = (ButtonLongPress) findViewById(R.id.btnLeftImage);
        btnUp = (ButtonLongPress) findViewById(R.id.btnUp);
        btnDown = (ButtonLongPress) findViewById(R.id.btnDown);
        btnleft = (ButtonLongPress) findViewById(R.id.btnleft);
        btnRight = (ButtonLongPress) findViewById(R.id.btnRight);
        btnEdit = (ConstraintLayout) findViewById(R.id.btnEdit);
        btnCopy = (ConstraintLayout) findViewById(R.id.btnCopy);
        btnReplace = (ConstraintLayout) findViewById(R.id.btnReplace);
        btnAlignLeft = (ImageButton) findViewById(R.id.btnAlignLeft);
        btnAlignRight = (ImageButton) findViewById(R.id.btnAlignRight);
        btnAlignCenter = (ImageButton) findViewById(R.id.btnAlignCenter);
        btnLowerCase = (ImageButton) findViewById(R.id.btnLowerCase);
        btnBold = (ImageButton) findViewById(R.id.btnUpperCase);
        btnUnderline = (ImageButton) findViewById(R.id.btnUnderline);
        btnItalic = (ImageButton) findViewById(R.id.btnItalic);
        btnMoveUpFonts = (ImageButton) findViewById(R.id.btnMoveUpFont);
        btnMoveDownFonts = (ImageButton) findViewById(R.id.btnMoveDownFonts);
        btnPickerShadow = (ImageButton) findViewById(R.id.btnPickerShadow);
        btnOpenColorPicker = (ImageButton) findViewById(R.id.btnPicker);
        optionLayer = (LinearLayout) findViewById(R.id.llOptionLayer);
        layerButton = (ImageButton) findViewById(R.id.btnLayer);
        aboveLayout = (LinearLayout) findViewById(R.id.llAbove);
        belowLayout = (LinearLayout) findViewById(R.id.llBelow);
        lockLayout = (LinearLayout) findViewById(R.id.llLock);
        resetLayout = (LinearLayout) findViewById(R.id.llReset);
        optionLayerButton = (ImageButton) findViewById(R.id.btnMoreOptionLayer);
        lockAllLayer = (ConstraintLayout) findViewById(R.id.llLockAll);
        resetAllLayer = (ConstraintLayout) findViewById(R.id.llResetAll);
        imgLockAllLayer = (ImageView) findViewById(R.id.imvLockAll);
        tvLockAllLayer = (TextView) findViewById(R.id.textLockAll);
        lockIcon = (ImageView) findViewById(R.id.imvLock);
        lockText = (TextView) findViewById(R.id.tvLock);
        layerLayout = (RelativeLayout) findViewById(R.id.llLayer);
        layerRecycler = (RecyclerView) findViewById(R.id.reLayer);
        fontRecycler = (RecyclerView) findViewById(R.id.reFont);
        colorRecycler = (RecyclerView) findViewById(R.id.reColor);
        shadowRecycler = (RecyclerView) findViewById(R.id.reShadow);
        borderRecycler = (RecyclerView) findViewById(R.id.reBorder);
        backgroundColorRecycler = (RecyclerView) findViewById(R.id.reBackgroundColor);
        backgroundImageRecycler = (RecyclerView) findViewById(R.id.reBackgroundImage);
        backgroundPickerButton = (ImageButton) findViewById(R.id.btnPickerBackground);
        effectRecyler = (RecyclerView) findViewById(R.id.reEffect);
        effectLayout = (RelativeLayout) findViewById(R.id.llEffect);
        effectOpacitySeekBar = (SeekBar) findViewById(R.id.sbOpacityEffect);
        // The effect bar must hold its start value before CanvasView is built in initEditTemplate,
        // because CanvasView reads the bar's progress when it is created.
        effectOpacitySeekBar.setProgress(50);
        // Created on the main thread, so runnables posted to it run there.
        handler = new Handler();
        // The result is discarded; getRootView looks the same view up again when it is needed.
        findViewById(R.id.rootEdit);
        stickerIcon = (ImageView) findViewById(R.id.imvSticker);
        effectIcon = (ImageView) findViewById(R.id.imvEffect);
        layerScroll = (HorizontalScrollView) findViewById(R.id.llMenu);
        scrollRightImage = (ImageView) findViewById(R.id.imvScrollRight);
        scrollLeftImage = (ImageView) findViewById(R.id.imvScrollLeft);
        btnUpDownFooter = (ImageButton) findViewById(R.id.btnUpDownFooter);
        stickerText = (TextView) findViewById(R.id.tvSticker);
        effectText = (TextView) findViewById(R.id.tvEffect);
        backButton = (ImageButton) findViewById(R.id.btnBack);
        saveButton = (ImageButton) findViewById(R.id.btnSave);
        btnText = (ConstraintLayout) findViewById(R.id.btnText);
        btnSticker = (ConstraintLayout) findViewById(R.id.btnSticker);
        btnImage = (ConstraintLayout) findViewById(R.id.btnImage);
        btnEffect = (ConstraintLayout) findViewById(R.id.btnEffect);
        btnBackground = (ConstraintLayout) findViewById(R.id.btnBackground);
        btnBackgroundText = (TextView) findViewById(R.id.btnBackgroundText);
        bodyEdit = (RelativeLayout) findViewById(R.id.llBody);
        containerLayout = (RelativeLayout) findViewById(R.id.llContainerTextImage);
        footerTextLayout = (RelativeLayout) findViewById(R.id.llFooterText);
        footerImageLayout = (ConstraintLayout) findViewById(R.id.llFooterImage);
        spaceSeekBar = (SeekBar) findViewById(R.id.sbSpace);
        lineSeekBar = (SeekBar) findViewById(R.id.sbLineHeight);
        opacitySeekBar = (SeekBar) findViewById(R.id.sbOpacity);
        opacitySeekBarImage = (SeekBar) findViewById(R.id.sbOpacityImage);
        hueSeekBarImage = (SeekBar) findViewById(R.id.sbHue);
        blurShadowSeekBar = (SeekBar) findViewById(R.id.sbBlurShadow);
        opacityShadowSeekBar = (SeekBar) findViewById(R.id.sbOpacityShadow);
        borderSizeSeekBar = (SeekBar) findViewById(R.id.sbSizeBorder);
        borderOpacitySeekBar = (SeekBar) findViewById(R.id.sbOpacityBorder);
        borderPickerButton = (ImageButton) findViewById(R.id.btnPickerBorder);
        backgroundOpacitySeekBar = (SeekBar) findViewById(R.id.sbOpacityBackground);
        controlsLayout = (ConstraintLayout) findViewById(R.id.llControls);
        fontsLayout = (RelativeLayout) findViewById(R.id.llFonts);
        colorLayout = (LinearLayout) findViewById(R.id.llColor);
        opacityLayout = (ConstraintLayout) findViewById(R.id.llOpacity);
        shadowLayout = (LinearLayout) findViewById(R.id.llShadow);
        borderLayout = (LinearLayout) findViewById(R.id.llBorder);
        backgroundLayout = (LinearLayout) findViewById(R.id.llBackground);
        originalTextTemplates = new ArrayList<>();
        originalImageTemplates = new ArrayList<>();
        screenW = getResources().getDisplayMetrics().widthPixels;
        screenH = getResources().getDisplayMetrics().heightPixels;
        // dpToPx gives screen pixels; on a 2.75 density screen 4dp is 11 pixels, later rescaled in
        // initEditTemplate.
        PADDING = (int) ImageUtils.dpToPx(this, 4.0F);
        layerViews = new ArrayList<>();
        otherViews = new ArrayList<>();
        imageTemplates = new ArrayList<>();
        textTemplates = new ArrayList<>();
        // The "file" extra decides the branch below; a missing extra makes getString return null.
        sourceUrl = getIntent().getExtras().getString("file");
        Handler mainHandler;
        Runnable runnable;
        if (sourceUrl.equals("custom")) {
            try (InputStream in = openFileInput("tmp.jpg")) {
                // If tmp.jpg cannot be read, bitmap stays null and so does baseBitmap.
                bitmap = BitmapFactory.decodeStream(in);
            } catch (IOException e) {
                e.printStackTrace();
            }
            baseBitmap = bitmap;
            mainHandler = new Handler(Looper.getMainLooper());
            runnable = () -> initEditTemplate();
        } else {
            if (!sourceUrl.equals("color")) {
                // A saved layout is read on a worker thread by LoadLayoutTask, whose onPostExecute
                // calls initEditTemplate, so nothing is posted here.
                if (sourceUrl.equals("json_save")) {
                    String savedPath = getIntent().getExtras().getString("path");
                    new LoadLayoutTask().execute(new String[]{savedPath});
                    return;
                }
                // Any other source is downloaded from the "link" extra; DownloadResponseCallback
                // and TemplateDownloadListener carry the result on from there.
                String link = getIntent().getExtras().getString("link");
                ImageDownloader downloader = new ImageDownloader();
                downloader.listener = new TemplateDownloadListener(this);
                ImageUtils.getApiClient().create(CoverService.class).downloadFile(link).enqueue(new DownloadResponseCallback(downloader, this));
                return;
            }
            Bundle extras = getIntent().getExtras();
            int color = extras.getInt("color");
            int w = extras.getInt("w");
            int h = extras.getInt("h");
            Bitmap colorBitmap;
            // A width below 20 is treated as a ratio. The bitmap is then 1080 wide and h * 1080 /
            // w tall, so w 16 and h 9 give 1080x607. Otherwise w and h are used as pixel sizes.
            if (w < 20) {
                colorBitmap = Bitmap.createBitmap(1080, (int) (h * 1080.0F / w), Bitmap.Config.ARGB_8888);
            } else {
                colorBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            }
            new Canvas(colorBitmap).drawColor(color);
            baseBitmap = colorBitmap;
            mainHandler = new Handler(Looper.getMainLooper());
            runnable = () -> initEditTemplate();
        }
        // initEditTemplate runs 200 ms later on the main looper, after onCreate has returned.
        mainHandler.postDelayed(runnable, 200L);
    }

    /**
     * Builds the editor once baseBitmap is ready: the seek bar and button listeners, the canvas
     * with its matrix, the layers from the template or saved layout, the layer, font, color,
     * background and effect lists, and the panel states saved from the last session. It creates
     * the layer adapter only when none exists yet.
     */
    public void initEditTemplate() {
        textCalloutListener = new TextCalloutHandler(this);
        imageEditModeListener = new ImageEditModeHandler(this);
        // setOnScrollChangeListener on a View needs API 23; on older devices the scroll arrows are
        // hidden instead.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
            layerScroll.setOnScrollChangeListener(new MenuScrollListener(this));
        } else {
            scrollLeftImage.setVisibility(View.INVISIBLE);
            scrollRightImage.setVisibility(View.INVISIBLE);
        }
        effectOpacitySeekBar.setOnSeekBarChangeListener(new EffectOpacitySeekBarListener(this));
        blurShadowSeekBar.setOnSeekBarChangeListener(new BlurShadowSeekBarListener(this));
        backgroundOpacitySeekBar.setOnSeekBarChangeListener(new BackgroundOpacitySeekBarListener(this));
        borderSizeSeekBar.setOnSeekBarChangeListener(new BorderSizeSeekBarListener(this));
        borderOpacitySeekBar.setOnSeekBarChangeListener(new BorderOpacitySeekBarListener(this));
        opacityShadowSeekBar.setOnSeekBarChangeListener(new ShadowOpacitySeekBarListener(this));
        spaceSeekBar.setOnSeekBarChangeListener(new SpacingSeekBarListener(this));
        lineSeekBar.setOnSeekBarChangeListener(new LineHeightSeekBarListener(this));
        opacitySeekBar.setOnSeekBarChangeListener(new TextOpacitySeekBarListener(this));
        opacitySeekBarImage.setOnSeekBarChangeListener(new ImageOpacitySeekBarListener(this));
        hueSeekBarImage.setOnSeekBarChangeListener(new HueSeekBarListener(this));
        // Toggles the option bar; the new state is saved under "option_layer", the key read again
        // at the end of this method.
        optionLayerButton.setOnClickListener(view -> {
            if (isFullOptionLayer) {
                isFullOptionLayer = false;
                showOptionLayer();
            } else {
                isFullOptionLayer = true;
                hideOptionLayer();
            }
            ImageUtils.saveBoolean(this, "option_layer", isFullOptionLayer);
        });
        // Toggles the footers and saves the state under "footer", which is read back at the end of
        // this method.
        btnUpDownFooter.setOnClickListener(view -> {
            if (isFullFooter) {
                isFullFooter = false;
                showFooter();
            } else {
                isFullFooter = true;
                hideFooter();
            }
            ImageUtils.saveBoolean(this, "footer", isFullFooter);
        });
        // A tap on the empty body closes the layer panel.
        bodyEdit.setOnClickListener(view -> hideLayerPanel());
        borderPickerButton.setOnClickListener(view -> showColorPicker(367));
        backgroundPickerButton.setOnClickListener(view -> showColorPicker(880));
        backButton.setOnClickListener(view -> onBackPressed());
        // Export runs on a worker thread; SaveImageTask opens the share screen when it is done.
        saveButton.setOnClickListener(view -> new SaveImageTask(this).execute(new Void[0]));
        // typeReplace is set to 124 before any result can arrive, so the picked image is added as
        // a new layer.
        btnImage.setOnClickListener(view -> {
            showImagePickerDialog();
            typeReplace = 124;
            hideEffectPanel();
            clearSelection();
            hideStickerTab();
        });
        layerButton.setOnClickListener(view -> {
            if (layerLayout.getVisibility() == View.INVISIBLE) {
                showLayerPanel();
            } else {
                hideLayerPanel();
            }
            // Runs 500 ms later, after hideLayerPanel's 300 ms slide has set the final visibility,
            // so the stored value is the panel's real state.
            layerLayout.postDelayed(() -> {
                int visibility = layerLayout.getVisibility();
                getSharedPreferences("mySharePereferences", MODE_PRIVATE).edit().putInt("layer", visibility).commit();
            }, 500L);
        });
        // The flag lets the first tap into the input field clear it; 888 makes the dialog add a
        // new text.
        btnText.setOnClickListener(view -> {
            waitingForAddText = true;
            showTextInputDialog(888);
            hideEffectPanel();
            clearSelection();
            hideStickerTab();
        });
        btnSticker.setOnClickListener(view -> {
            Fragment fragment = stickerFragment;
            ImageView icon;
            int iconRes;
            // A second tap while the sticker fragment is added closes the sticker tab and sets its
            // label and icon back to normal.
            if (fragment != null && fragment.isAdded()) {
                stickerFragment.refreshEditor();
                hideEffectPanel();
                stickerText.setTextColor(getResources().getColor(R.color.white));
                icon = stickerIcon;
                iconRes = R.drawable.ic_sticker;
            } else {
                FragmentManager fragmentManager = getSupportFragmentManager();
                // An existing fragment with this tag is reused, so the sticker tab keeps a single
                // instance.
                stickerFragment = (StickerFragment) fragmentManager.findFragmentByTag("stickerFragment");
                if (stickerFragment == null) {
                    StickerFragment newFragment = new StickerFragment();
                    newFragment.setArguments(new Bundle());
                    stickerFragment = newFragment;
                }
                // 124 is the code addOrReplaceImage and onActivityResult treat as adding a new
                // image.
                stickerFragment.requestCode = 124;
                FragmentManagerImpl manager = (FragmentManagerImpl) fragmentManager;
                // A BackStackRecord is built on the manager directly and never added to the back
                // stack, so Back reaches onBackPressed, which checks isAdded.
                FragmentTransaction transaction = new BackStackRecord(manager);
                transaction.replace(R.id.containerFragment, stickerFragment, "stickerFragment");
                transaction.commit();
                hideEffectPanel();
                stickerText.setTextColor(getResources().getColor(R.color.selected_text));
                icon = stickerIcon;
                iconRes = R.drawable.ic_sticker_select;
            }
            icon.setImageResource(iconRes);
            clearSelection();
        });
        btnEffect.setOnClickListener(view -> {
            // The effect button toggles the panel and marks its tab while it is open.
            if (effectLayout.getVisibility() == View.VISIBLE) {
                hideEffectPanel();
            } else {
                effectLayout.setVisibility(View.VISIBLE);
                effectText.setTextColor(getResources().getColor(R.color.selected_text));
                effectIcon.setImageResource(R.drawable.ic_effect_select);
            }
            clearSelection();
            hideStickerTab();
        });
        btnBackground.setOnClickListener(view -> {
            Intent intent = new Intent(this, BackgroundActivity.class);
            Bundle bundle = new Bundle();
            // BackgroundActivity receives the current background size so a new background can
            // match it; its result comes back with request code 87.
            bundle.putInt("from", 145);
            bundle.putInt("w", baseBitmap.getWidth());
            bundle.putInt("h", baseBitmap.getHeight());
            intent.putExtras(bundle);
            startActivityForResult(intent, 87);
            hideEffectPanel();
            clearSelection();
            hideStickerTab();
        });
        // A separate copy, so later changes to baseBitmap leave the reset-all source as it was.
        originalImage = Bitmap.createBitmap(baseBitmap);
        // CanvasView reads the effect bar's progress in its field initializer, so the bar must be
        // set before this line.
        canvasView = new CanvasView(this, baseBitmap);
        canvasView.setPathBackground(backgroundPath);
        if (sourceUrl.equals("json_save")) {
            // A saved layout restores the saved canvas matrix and so the saved zoom and position.
            Matrix matrix = ImageUtils.getMatrix(loadedLayout.matrix);
            canvasView.setMatrixSetup(matrix);
        } else {
            // Fits the background into the screen height minus 112dp of bars and the ad height.
            canvasView.setMatrixSetup(ImageUtils.createFitMatrix(baseBitmap, screenW,
                    (int) (screenH - TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 112.0F, getResources().getDisplayMetrics())) - adHeight));
        }
        bodyEdit.addView(canvasView);
        // Only template and saved-layout sources carry layers; "custom" and "color" start empty.
        if (!sourceUrl.equals("custom") && !sourceUrl.equals("color")) {
            if (!originalImageTemplates.isEmpty()) {
                originalImageTemplates.clear();
            }
            if (sourceUrl.equals("json_save")) {
                for (int i = 0; i < loadedLayout.images.size(); i++) {
                    ImageTemplate imageTemplate = loadedLayout.images.get(i);
                    originalImageTemplates.add(imageTemplate);
                    Bitmap bitmap = imageTemplate.bitmap;
                    // A saved image's rect covers its whole bitmap, so its own saved matrix alone
                    // places it.
                    imageTemplate.rect = new FloatRect(0.0F, 0.0F, bitmap.getWidth(), bitmap.getHeight());
                    addImageTemplate(imageTemplate, ImageUtils.getMatrix(imageTemplate.matrix), bitmap);
                }
            } else {
                // imageTemplates becomes the template's own list, so images added later go into
                // that list too.
                imageTemplates = templateData.images;
                if (imageTemplates != null) {
                    for (int i = 0; i < imageTemplates.size(); i++) {
                        addImageTemplate(imageTemplates.get(i), canvasView.getCanvasMatrix());
                        originalImageTemplates.add(imageTemplates.get(i));
                    }
                }
            }
            if (!originalTextTemplates.isEmpty()) {
                originalTextTemplates.clear();
            }
            if (sourceUrl.equals("json_save")) {
                textTemplates = loadedLayout.getTexts();
                if (textTemplates != null) {
                    for (int i = 0; i < textTemplates.size(); i++) {
                        // Saved texts are placed by their own matrix, with index i as their
                        // position.
                        restoreText(textTemplates.get(i), ImageUtils.getMatrix(textTemplates.get(i).matrix), i, false);
                        originalTextTemplates.add(textTemplates.get(i));
                    }
                }
            } else {
                textTemplates = templateData.texts;
                if (textTemplates != null) {
                    for (int i = 0; i < textTemplates.size(); i++) {
                        addTextFromTemplate(textTemplates.get(i), canvasView.getCanvasMatrix(), i, false);
                        originalTextTemplates.add(textTemplates.get(i));
                    }
                }
            }
        } else {
            // With no layers there is nothing to list; the option bar, its button and the lock-all
            // and reset-all buttons are hidden after 300 ms.
            hideLayerPanel();
            hideTextFooter();
            handler.postDelayed(() -> {
                optionLayer.setVisibility(View.INVISIBLE);
                optionLayerButton.setVisibility(View.INVISIBLE);
                resetAllLayer.setVisibility(View.INVISIBLE);
                lockAllLayer.setVisibility(View.INVISIBLE);
            }, 300L);
        }
        // Converts the padding into background pixels: 11 screen pixels at a canvas scale of 0.5
        // become 22.
        PADDING = (int) (PADDING / ImageUtils.getScale(canvasView.getCanvasMatrix()));
        layerListener = new LayerClickListener(this);
        // The layer list and its touch helper are built only when no list exists yet.
        if (layerItems == null || layerAdapter == null) {
            layerItems = collectLayers(containerLayout);
            layerAdapter = new LayerAdapter(layerItems);
            layerAdapter.listener = layerListener;
            // Reverse layout with stack from end puts the last layer, the one drawn on top, at the
            // top of the list.
            LinearLayoutManager layerManager = new LinearLayoutManager(LinearLayoutManager.VERTICAL, true);
            layerManager.setStackFromEnd(true);
            layerAdapter.layoutManager = layerManager;
            this.layerRecycler.setLayoutManager(layerManager);
            this.layerRecycler.setAdapter(layerAdapter);
            // LayerTouchCallback works on the adapter and drives drag-and-drop reordering in the
            // list.
            layerTouchCallback = new LayerTouchCallback(layerAdapter);
            // Attach the drag-and-drop touch helper to the layer list.
            ItemTouchHelper itemTouchHelper = new ItemTouchHelper(layerTouchCallback);
            RecyclerView recyclerView = this.layerRecycler;
            // The helper is new, so its RecyclerView starts as null and only the attaching half
            // below runs.
            RecyclerView attached = itemTouchHelper.mRecyclerView;
            if (attached != recyclerView) {
                if (attached != null) {
                    attached.removeItemDecoration(itemTouchHelper);
                    itemTouchHelper.mRecyclerView.removeOnItemTouchListener(itemTouchHelper.mOnItemTouchListener);
                    itemTouchHelper.mRecyclerView.removeOnChildAttachStateChangeListener(itemTouchHelper);
                    for (int i = itemTouchHelper.mRecoverAnimations.size() - 1; i >= 0; i--) {
                        ItemTouchHelper.RecoverAnimation animation = itemTouchHelper.mRecoverAnimations.get(0);
                        itemTouchHelper.mCallback.clearView(itemTouchHelper.mRecyclerView, animation.mViewHolder);
                    }
                    itemTouchHelper.mRecoverAnimations.clear();
                    itemTouchHelper.mOverdrawChild = null;
                    itemTouchHelper.mOverdrawChildPosition = -1;
                    itemTouchHelper.releaseVelocityTracker();
                    ItemTouchHelper.ItemTouchHelperGestureListener gestureListener = itemTouchHelper.mItemTouchHelperGestureListener;
                    if (gestureListener != null) {
                        gestureListener.mShouldReactToLongPress = false;
                        itemTouchHelper.mItemTouchHelperGestureListener = null;
                    }
                    if (itemTouchHelper.mGestureDetector != null) {
                        itemTouchHelper.mGestureDetector = null;
                    }
                }
                // Wires the helper the same way ItemTouchHelper.attachToRecyclerView does:
                // decoration, touch listener, child attach listener and a gesture detector for
                // long presses.
                itemTouchHelper.mRecyclerView = recyclerView;
                if (recyclerView != null) {
                    Resources resources = recyclerView.getResources();
                    itemTouchHelper.mSwipeEscapeVelocity = resources.getDimension(androidx.recyclerview.R.dimen.item_touch_helper_swipe_escape_velocity);
                    itemTouchHelper.mMaxSwipeVelocity = resources.getDimension(androidx.recyclerview.R.dimen.item_touch_helper_swipe_escape_max_velocity);
                    itemTouchHelper.mSlop = ViewConfiguration.get(itemTouchHelper.mRecyclerView.getContext()).getScaledTouchSlop();
                    itemTouchHelper.mRecyclerView.addItemDecoration(itemTouchHelper);
                    itemTouchHelper.mRecyclerView.addOnItemTouchListener(itemTouchHelper.mOnItemTouchListener);
                    itemTouchHelper.mRecyclerView.addOnChildAttachStateChangeListener(itemTouchHelper);
                    itemTouchHelper.mItemTouchHelperGestureListener = itemTouchHelper.new ItemTouchHelperGestureListener();
                    itemTouchHelper.mGestureDetector = new GestureDetectorCompat(itemTouchHelper.mRecyclerView.getContext(), itemTouchHelper.mItemTouchHelperGestureListener);
                }
            }
        }
        // Asset fonts come first and downloaded fonts after them, so a list position maps straight
        // to nameFonts.
        List<String> fonts = new ArrayList<>();
        try {
            String[] assetFonts = getAssets().list("fonts");
            for (int i = 0; i < assetFonts.length; i++) {
                fonts.add(assetFonts[i]);
            }
            String[] savedFonts = new File("/data/data/party.invitation.maker.cover/file/edited/font/").list();
            if (savedFonts != null) {
                for (int i = 0; i < savedFonts.length; i++) {
                    fonts.add(savedFonts[i]);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        nameFonts = fonts;
        fontAdapter = new FontAdapter(nameFonts);
        // Applies the tapped font to the selected text and moves the highlight; taps with no text
        // selected do nothing.
        fontAdapter.listener = position -> {
            if (selectedTextView != null) {
                Typeface typeface = null;
                try {
                    // Opening and closing the asset tests whether it exists; a missing asset falls
                    // back to the downloaded file, and if neither exists the typeface is null.
                    getAssets().open("fonts/" + nameFonts.get(position)).close();
                    typeface = Typeface.createFromAsset(getAssets(), "fonts/" + nameFonts.get(position));
                } catch (IOException e) {
                    File file = new File("/data/data/party.invitation.maker.cover/file/edited/font/" + nameFonts.get(position));
                    if (file.exists()) {
                        typeface = Typeface.createFromFile(file);
                    }
                }
                selectedTextView.getAutoResizeTextView().setFont(typeface);
                selectedTextView.setFontName(nameFonts.get(position));
                selectedTextView.invalidate();
                FontAdapter adapter = fontAdapter;
                // The old and new positions are both refreshed so the highlight moves from one row
                // to the other.
                adapter.previousIndex = adapter.selectedIndex;
                adapter.selectedIndex = position;
                adapter.notifyItemRangeChanged(position, 1);
                adapter.notifyItemChanged(adapter.previousIndex);
            }
        };
        fontLayoutManager = new LinearLayoutManager(LinearLayoutManager.VERTICAL, false);
        LinearLayoutManager fontManager = fontAdapter.layoutManager = fontLayoutManager;
        fontRecycler.setLayoutManager(fontManager);
        fontRecycler.setAdapter(fontAdapter);
        String[] colorNames = getResources().getStringArray(R.array.color);
        nameColors = new ArrayList<>();
        // "none" is put at position 0, ahead of the color array; picking it sets color 0, which is
        // fully transparent.
        nameColors.add("none");
        for (int i = 0; i < colorNames.length; i++) {
            nameColors.add(colorNames[i]);
        }
        colorLayoutManager = new LinearLayoutManager(LinearLayoutManager.HORIZONTAL, false);
        colorAdapter = new ColorAdapter(nameColors);
        // The highlight moves even when no text is selected; the color is applied only to a
        // selected text.
        colorAdapter.listener = position -> {
            colorAdapter.setSelectedPosition(position);
            if (selectedTextView != null) {
                String color = nameColors.get(position);
                if (color.equals("none")) {
                    selectedTextView.getAutoResizeTextView().setColorString("none");
                    selectedTextView.getAutoResizeTextView().setColor(0);
                } else {
                    selectedTextView.getAutoResizeTextView().setColorString(color);
                    // The array strings go through Color.parseColor, which throws
                    // IllegalArgumentException for a string it cannot parse.
                    selectedTextView.getAutoResizeTextView().setColor(Color.parseColor(color));
                }
                selectedTextView.invalidate();
            }
        };
        colorRecycler.setLayoutManager(colorLayoutManager);
        colorRecycler.setAdapter(colorAdapter);
        shadowColorAdapter = new ColorAdapter(nameColors);
        // Applies a shadow color; updateSeekBars then brings all text bars in line with the
        // selected text.
        shadowColorAdapter.listener = position -> {
            if (selectedTextView != null) {
                AutoResizeTextView autoResizeTextView;
                int color;
                if (nameColors.get(position).equals("none")) {
                    autoResizeTextView = selectedTextView.getAutoResizeTextView();
                    color = 0;
                } else {
                    autoResizeTextView = selectedTextView.getAutoResizeTextView();
                    color = Color.parseColor(nameColors.get(position));
                }
                autoResizeTextView.setColorShadow(color);
                selectedTextView.invalidate();
                shadowColorAdapter.setSelectedPosition(position);
                updateSeekBars();
            }
        };
        shadowColorLayoutManager = new LinearLayoutManager(LinearLayoutManager.HORIZONTAL, false);
        shadowRecycler.setLayoutManager(shadowColorLayoutManager);
        shadowRecycler.setAdapter(shadowColorAdapter);
        borderColorAdapter = new ColorAdapter(nameColors);
        // Applies a border color to the selected text and highlights the row; with no text
        // selected nothing changes.
        borderColorAdapter.listener = position -> {
            if (selectedTextView != null) {
                AutoResizeTextView autoResizeTextView;
                int color;
                if (nameColors.get(position).equals("none")) {
                    autoResizeTextView = selectedTextView.getAutoResizeTextView();
                    color = 0;
                } else {
                    autoResizeTextView = selectedTextView.getAutoResizeTextView();
                    color = Color.parseColor(nameColors.get(position));
                }
                autoResizeTextView.setBordorColor(color);
                selectedTextView.invalidate();
                borderColorAdapter.setSelectedPosition(position);
            }
        };
        borderColorLayoutManager = new LinearLayoutManager(LinearLayoutManager.HORIZONTAL, false);
        borderRecycler.setLayoutManager(borderColorLayoutManager);
        borderRecycler.setAdapter(borderColorAdapter);
        backgroundColorLayoutManager = new LinearLayoutManager(LinearLayoutManager.HORIZONTAL, false);
        backgroundColorAdapter = new ColorAdapter(nameColors);
        // Fills a bitmap the size of the selected sticker with the color, or with transparency for
        // "none", and uses it as the text background.
        backgroundColorAdapter.listener = position -> {
            View textView = selectedTextView;
            if (textView != null) {
                Bitmap b = Bitmap.createBitmap(textView.getWidth(), selectedTextView.getHeight(), Bitmap.Config.ARGB_8888);
                new Canvas(b).drawColor(nameColors.get(position).equals("none") ? 0 : Color.parseColor(nameColors.get(position)));
                applyBackGround(b);
            }
            backgroundColorAdapter.setSelectedPosition(position);
        };
        this.backgroundColorRecycler.setLayoutManager(backgroundColorLayoutManager);
        this.backgroundColorRecycler.setAdapter(backgroundColorAdapter);
        List<String> paths = new ArrayList<>();
        try {
            // Background images are asset paths under PATH_BACKGROUND_STORE; a missing folder
            // leaves the list with only "none".
            String[] files = getAssets().list(AppConstants.PATH_BACKGROUND_STORE);
            for (int i = 0; i < files.length; i++) {
                paths.add(AppConstants.PATH_BACKGROUND_STORE + File.separator + files[i]);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        backgroundPaths = paths;
        backgroundPaths.add(0, "none");
        this.backgroundImageAdapter = new BackgroundImageAdapter(backgroundPaths);
        this.backgroundImageAdapter.listener = position -> {
            // Position 0 ("none") gives a transparent bitmap the size of the text's inner view;
            // other positions decode the asset, and a failed read passes null.
            Runnable selectBackgroundImage = () -> {
                Bitmap b;
                if (position == 0) {
                    b = Bitmap.createBitmap(selectedTextView.getAutoResizeTextView().getWidth(),
                            selectedTextView.getAutoResizeTextView().getHeight(), Bitmap.Config.ARGB_8888);
                } else {
                    try (InputStream in = getAssets().open(backgroundPaths.get(position))) {
                        b = BitmapFactory.decodeStream(in);
                    } catch (IOException e) {
                        e.printStackTrace();
                        b = null;
                    }
                }
                applyBackGround(b);
            };
            // Decoding runs on a new thread; applyBackGround then posts the refresh to the main
            // thread.
            new Thread(selectBackgroundImage).start();
            BackgroundImageAdapter adapter = this.backgroundImageAdapter;
            adapter.previousIndex = adapter.selectedIndex;
            adapter.selectedIndex = position;
            adapter.notifyItemChanged(adapter.selectedIndex);
            adapter.notifyItemChanged(adapter.previousIndex);
        };
        backgroundImageRecycler.setLayoutManager(new LinearLayoutManager(LinearLayoutManager.HORIZONTAL, false));
        backgroundImageRecycler.setAdapter(this.backgroundImageAdapter);
        List<String> effects = new ArrayList<>();
        try {
            // Effect names are the files in the "effect" asset folder; "none" is put in front at
            // position 0.
            String[] files = getAssets().list("effect");
            for (String file : files) {
                effects.add(file);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        effectNames = effects;
        effectNames.add(0, "none");
        effectAdapter = new EffectAdapter(effectNames);
        effectAdapter.listener = position -> {
            EffectAdapter adapter = this.effectAdapter;
            adapter.previousIndex = adapter.selectedIndex;
            adapter.selectedIndex = position;
            adapter.notifyItemChanged(adapter.selectedIndex);
            adapter.notifyItemChanged(adapter.previousIndex);
            if (position != 0) {
                try (InputStream in = getAssets().open("effect/" + effectNames.get(position))) {
                    Bitmap bitmap = BitmapFactory.decodeStream(in);
                    effectBitmap = Bitmap.createBitmap(baseBitmap.getWidth(), baseBitmap.getHeight(), baseBitmap.getConfig());
                    Canvas canvas = new Canvas(effectBitmap);
                    // The fill matrix stretches the effect image over the whole background
                    // rectangle before it is drawn into the new overlay.
                    canvas.setMatrix(ImageUtils.createFillMatrix(new Rect(0, 0, baseBitmap.getWidth(), baseBitmap.getHeight()), bitmap));
                    canvas.drawBitmap(bitmap, 0.0F, 0.0F, null);
                    canvasView.invalidate();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } else {
                // "none" gives a blank transparent overlay rather than null, so the effect draw
                // and the effect file on save still happen.
                effectBitmap = Bitmap.createBitmap(baseBitmap.getWidth(), baseBitmap.getHeight(), baseBitmap.getConfig());
                canvasView.invalidate();
            }
        };
        effectRecyler.setLayoutManager(new LinearLayoutManager(LinearLayoutManager.HORIZONTAL, false));
        effectRecyler.setAdapter(effectAdapter);
        hideTextFooter();
        aboveLayout.setOnClickListener(view -> {
            // Moves the selected layer one step up, unless it is already the top layer or nothing
            // is selected.
            if (selectedIndex >= 0 && selectedIndex < layerViews.size() - 1) {
                int selected = selectedIndex;
                swapLayers(selected, selected + 1);
                LayerAdapter adapter = this.layerAdapter;
                int current = selectedIndex;
                adapter.notifyItemMoved(current, current + 1);
                selectedIndex++;
            }
        });
        belowLayout.setOnClickListener(view -> {
            // Moves the selected layer one step down, unless it is already the bottom layer or
            // nothing is selected (-1).
            int selected = selectedIndex;
            if (selected > 0) {
                swapLayers(selected, selected - 1);
                LayerAdapter adapter = this.layerAdapter;
                int current = selectedIndex;
                adapter.notifyItemMoved(current, current - 1);
                selectedIndex--;
            }
        });
        // Toggles the lock of the selected layer; a locked layer has its footer hidden, an
        // unlocked one gets it back.
        lockLayout.setOnClickListener(view -> {
            TextStickerView textView = selectedTextView;
            if (textView != null) {
                if (textView.isLocked()) {
                    selectedTextView.setLock(false);
                    showTextFooter();
                } else {
                    selectedTextView.setLock(true);
                    hideTextFooter();
                }
                selectedTextView.invalidate();
            } else {
                ImageStickerView imageView = selectedImageView;
                if (imageView != null) {
                    if (imageView.getLock()) {
                        selectedImageView.setLock(false);
                        showImageFooter();
                    } else {
                        selectedImageView.setLock(true);
                        hideImageFooter();
                    }
                    selectedImageView.invalidate();
                }
            }
            // Re-applies the list highlight to the selected row after the lock change.
            layerAdapter.setSelectedPosition(selectedIndex);
            updateLockIcons();
        });
        lockAllLayer.setOnClickListener(view -> {
            // XOR with true flips the flag each tap, so taps alternate between locking and
            // unlocking everything.
            allLockedFlag ^= true;
            for (int p = 0; p < layerViews.size(); p++) {
                View layer = layerViews.get(p);
                if (layer instanceof TextStickerView) {
                    ((TextStickerView) layer).setLock(allLockedFlag);
                } else if (layer instanceof ImageStickerView) {
                    ((ImageStickerView) layer).setLock(allLockedFlag);
                }
                layer.invalidate();
                layerAdapter.notifyDataSetChanged();
                // The label names the next action: when all are locked it offers "Unlock All". It
                // is set inside the loop, so with no layers it stays as it was.
                if (allLockedFlag) {
                    imgLockAllLayer.setImageResource(R.drawable.ic_unlock_all);
                    tvLockAllLayer.setText("Unlock All");
                } else {
                    imgLockAllLayer.setImageResource(R.drawable.ic_lock_all);
                    tvLockAllLayer.setText("Lock All");
                }
            }
        });
        resetAllLayer.setOnClickListener(view -> {
            // Does nothing on an empty container. Otherwise it clears the effect, brings back the
            // first background and rebuilds every layer from the original templates.
            if (containerLayout.getChildCount() > 0) {
                effectBitmap = Bitmap.createBitmap(baseBitmap.getWidth(), baseBitmap.getHeight(), baseBitmap.getConfig());
                canvasView.invalidate();
                EffectAdapter adapter = this.effectAdapter;
                adapter.previousIndex = adapter.selectedIndex;
                adapter.selectedIndex = 0;
                adapter.notifyItemChanged(adapter.selectedIndex);
                adapter.notifyItemChanged(adapter.previousIndex);
                containerLayout.removeAllViews();
                // A fresh copy, so edits after a reset still leave originalImage as it was.
                baseBitmap = Bitmap.createBitmap(originalImage);
                canvasView.setBitmap(baseBitmap);
                canvasView.invalidate();
                containerLayout.removeAllViews();
                // The working lists are refilled from the snapshots, so texts and images added
                // since opening are dropped.
                textTemplates.clear();
                for (int i = 0; i < originalTextTemplates.size(); i++) {
                    textTemplates.add(originalTextTemplates.get(i));
                }
                imageTemplates.clear();
                for (int i = 0; i < originalImageTemplates.size(); i++) {
                    imageTemplates.add(originalImageTemplates.get(i));
                }
                for (int i = 0; i < imageTemplates.size(); i++) {
                    if (imageTemplates.get(i) != null) {
                        // Saved layouts restore each image with its own matrix and bitmap;
                        // templates use the canvas matrix.
                        if (sourceUrl.equals("json_save")) {
                            addImageTemplate(imageTemplates.get(i), ImageUtils.getMatrix(imageTemplates.get(i).matrix), imageTemplates.get(i).bitmap);
                        } else {
                            addImageTemplate(imageTemplates.get(i), canvasView.getCanvasMatrix());
                        }
                    }
                }
                for (int i = 0; i < textTemplates.size(); i++) {
                    if (sourceUrl.equals("json_save")) {
                        restoreText(textTemplates.get(i), ImageUtils.getMatrix(textTemplates.get(i).matrix), i, false);
                    } else {
                        TextTemplate template;
                        Matrix canvasMatrix;
                        // A template text with a savedMatrix string is placed by that matrix;
                        // otherwise it uses the canvas matrix and its rect.
                        if (textTemplates.get(i).savedMatrix == null) {
                            template = textTemplates.get(i);
                            canvasMatrix = canvasView.getCanvasMatrix();
                        } else {
                            template = textTemplates.get(i);
                            canvasMatrix = ImageUtils.getMatrix(textTemplates.get(i).savedMatrix);
                        }
                        addTextFromTemplate(template, canvasMatrix, i, false);
                    }
                }
                // The list rows are rebuilt from the new container children, and the adapter gets
                // the new list.
                layerItems.clear();
                layerItems = collectLayers(containerLayout);
                LayerAdapter layers = this.layerAdapter;
                layers.items = layerItems;
                layers.notifyDataSetChanged();
            }
        });
        resetLayout.setOnClickListener(view -> {
            // Resets the selected layer to its default: a text gets a new inner view built from
            // its default template, an image is reset and placed again by its template rect.
            TextStickerView textView = selectedTextView;
            if (textView != null) {
                TextTemplate defaultTextTemplate = textView.getAutoResizeTextView().getDefaultTextTemplate();
                // The old inner view is removed from the container before its replacement is added
                // and handed to the sticker.
                containerLayout.removeView(selectedTextView.getAutoResizeTextView());
                AutoResizeTextView newTextView = createMyTextView(defaultTextTemplate);
                containerLayout.addView(newTextView);
                selectedTextView.setAutoResizeTextView(newTextView);
                if (sourceUrl.equals("json_save")) {
                    // Saved layouts place the rebuilt text by its default rect; template texts
                    // keep the sticker's present matrix.
                    selectedTextView.initFromRect(newTextView.getDefaultTextTemplate().rect, canvasView.getCanvasMatrix());
                }
                selectedTextView.refresh();
                // The returned list is ignored, but the call still refills layerViews and
                // otherViews from the container.
                collectLayers(containerLayout);
            } else {
                ImageStickerView imageView = selectedImageView;
                if (imageView != null) {
                    imageView.reset();
                    ImageStickerView current = selectedImageView;
                    current.initFromRect(current.getImageTemplate().rect, canvasView.getCanvasMatrix());
                }
            }
        });
        btnPickerShadow.setOnClickListener(view -> showColorPicker(111));
        btnOpenColorPicker.setOnClickListener(view -> showColorPicker(222));
        // Long-press buttons that move the selected image up, down, right or left.
        btnUpImage.setClickListener(new MoveImageUpListener(this));
        btnDownImage.setClickListener(new MoveImageDownListener(this));
        btnRightImage.setClickListener(new MoveImageRightListener(this));
        btnLeftImage.setClickListener(new MoveImageLeftListener(this));
        // Duplicates the selected text as a new template with a new id and moves it 30dp down on
        // screen, then selects the last layer.
        btnCopy.setOnClickListener(view -> {
            if (selectedTextView != null) {
                String id = "" + System.currentTimeMillis();
                String text = selectedTextView.getText();
                Float size = selectedTextView.getAutoResizeTextView().getSize();
                String colorPaint = selectedTextView.getAutoResizeTextView().getColorPaint();
                String fontName = selectedTextView.getFontName();
                String styleString = selectedTextView.getAutoResizeTextView().getStyleString();
                // Spacing and line are multiplied by spacingFactor and lineFactor so the copy holds
                // them in template scale. createMyTextView divides them by 1100 and 4 again, so a
                // space of 0.5 is stored as "550.0" and read back as 0.5. In a saved layout it
                // keeps values up to 1.5 and 100 as they are, so there the copy holds them unscaled.
                boolean savedLayout = sourceUrl.contains("json_save");
                float spacing = selectedTextView.getAutoResizeTextView().getSpace() * (savedLayout ? 1.0F : spacingFactor);
                float line = selectedTextView.getAutoResizeTextView().getLine() * (savedLayout ? 1.0F : lineFactor);
                String alignPain = selectedTextView.getAutoResizeTextView().getAlignPain();
                // The sixth argument is null, as for a text added from the input dialog.
                TextTemplate copy = new TextTemplate(id, text, size, colorPaint, fontName, null, styleString, "" + spacing, "" + line, alignPain);
                Matrix matrix = new Matrix();
                matrix.set(selectedTextView.getCanvasMatrix());
                // The offset is divided by the canvas scale so the copy moves 30dp on screen: 82.5
                // pixels at density 2.75 and canvas scale 0.5 gives 165 background pixels.
                matrix.postTranslate(0.0F, ImageUtils.dpToPx(this, 30.0F) / ImageUtils.getScale(canvasView.getCanvasMatrix()));
                copy.matrix = ImageUtils.matrixToString(matrix);
                copy.setOpacity("" + selectedTextView.getOpacity());
                copy.setBlurShadow(selectedTextView.getAutoResizeTextView().getBlurShadowValues());
                copy.setOpacityShadow((int) selectedTextView.getAutoResizeTextView().getOpacityShadow());
                copy.setColorShadow(selectedTextView.getAutoResizeTextView().getColorShadow());
                copy.setAlphaBackground(selectedTextView.getAutoResizeTextView().getAlphaBackground());
                copy.opacityBorder = selectedTextView.getAutoResizeTextView().getOpacityStoke();
                copy.sizeStroke = (int) selectedTextView.getAutoResizeTextView().getSizeStroke();
                copy.colorStroke = selectedTextView.getAutoResizeTextView().getColorStroke();
                // The copy shares the original's default rect object instead of holding a new one.
                copy.rect = selectedTextView.getAutoResizeTextView().getDefaultTextTemplate().rect;
                if (selectedTextView.getAutoResizeTextView().getBackgroundBitmap() != null) {
                    copy.setBackgroundBitmap(Bitmap.createBitmap(selectedTextView.getAutoResizeTextView().getBackgroundBitmap()));
                }
                List<TextTemplate> list = textTemplates;
                // The copy is put one place before the last template.
                list.add(list.size() - 1, copy);
                // restoreText looks for a default file under the copy's new id and uses the copy
                // itself when none is read.
                restoreText(copy, ImageUtils.getMatrix(copy.matrix), textTemplates.size() - 1, false);
                // Rebuilds the list and selects the last layer in container order.
                refreshLayers(true);
            }
        });
        btnReplace.setOnClickListener(view -> {
            // 125 makes the next pick replace the selected image's bitmap.
            typeReplace = 125;
            showImagePickerDialog();
        });
        btnMoveUpFonts.setOnClickListener(view -> {
            if (selectedTextView != null) {
                FontAdapter adapter = fontAdapter;
                int index = adapter.selectedIndex;
                String name;
                // Steps the highlight one font up and scrolls it into view with a 10dp offset; at
                // the first font the current font is applied again.
                if (index > 0) {
                    adapter.previousIndex = index;
                    index--;
                    adapter.selectedIndex = index;
                    name = adapter.fonts.get(adapter.selectedIndex);
                    adapter.layoutManager.scrollToPositionWithOffset(adapter.selectedIndex, (int) ImageUtils.dpToPx(adapter.context, 10.0F));
                    adapter.notifyItemChanged(adapter.selectedIndex);
                    adapter.notifyItemChanged(adapter.previousIndex);
                } else {
                    name = adapter.fonts.get(index);
                }
                selectedTextView.getAutoResizeTextView().setFont(loadFont(name));
                selectedTextView.invalidate();
                selectedTextView.setFontName(name);
            }
        });
        btnMoveDownFonts.setOnClickListener(view -> {
            if (selectedTextView != null) {
                FontAdapter adapter = fontAdapter;
                String name;
                // Steps one font down; at the last font the current font is applied again.
                if (adapter.selectedIndex < adapter.fonts.size() - 1) {
                    adapter.selectedIndex = (adapter.previousIndex = adapter.selectedIndex) + 1;
                    name = adapter.fonts.get(adapter.selectedIndex);
                    adapter.layoutManager.scrollToPositionWithOffset(adapter.selectedIndex, (int) ImageUtils.dpToPx(adapter.context, 10.0F));
                    adapter.notifyItemChanged(adapter.selectedIndex);
                    adapter.notifyItemChanged(adapter.previousIndex);
                } else {
                    name = adapter.fonts.get(adapter.selectedIndex);
                }
                selectedTextView.getAutoResizeTextView().setFont(loadFont(name));
                selectedTextView.invalidate();
                selectedTextView.setFontName(name);
            }
        });
        btnControlsText.setOnClickListener(view -> {
            // Each tab button clears every tab color, shows only its own panel and marks its own
            // label.
            resetTabColors();
            hideTextOptionPanels();
            controlsLayout.setVisibility(View.VISIBLE);
            btnControlsText.setTextColor(getResources().getColor(R.color.selected_text));
        });
        btnFontsText.setOnClickListener(view -> {
            hideTextOptionPanels();
            fontsLayout.setVisibility(View.VISIBLE);
            resetTabColors();
            btnFontsText.setTextColor(getResources().getColor(R.color.selected_text));
        });
        btnColorText.setOnClickListener(view -> {
            hideTextOptionPanels();
            colorLayout.setVisibility(View.VISIBLE);
            resetTabColors();
            btnColorText.setTextColor(getResources().getColor(R.color.selected_text));
        });
        btnOpacityText.setOnClickListener(view -> {
            hideTextOptionPanels();
            opacityLayout.setVisibility(View.VISIBLE);
            resetTabColors();
            btnOpacityText.setTextColor(getResources().getColor(R.color.selected_text));
        });
        btnShadowText.setOnClickListener(view -> {
            hideTextOptionPanels();
            shadowLayout.setVisibility(View.VISIBLE);
            resetTabColors();
            btnShadowText.setTextColor(getResources().getColor(R.color.selected_text));
            TextStickerView textView = selectedTextView;
            // A text with no blur shadow gets a black shadow, the blur bar at 30 and the shadow
            // opacity bar at 60 when the shadow tab opens.
            if (textView != null && textView.getAutoResizeTextView().getBlurShadowValues() == 0) {
                selectedTextView.getAutoResizeTextView().setColorShadow(Color.BLACK);
                blurShadowSeekBar.setProgress(30);
                opacityShadowSeekBar.setProgress(60);
            }
        });
        btnBoderText.setOnClickListener(view -> {
            hideTextOptionPanels();
            borderLayout.setVisibility(View.VISIBLE);
            resetTabColors();
            btnBoderText.setTextColor(getResources().getColor(R.color.selected_text));
            TextStickerView textView = selectedTextView;
            // A text with no stroke gets a black border, the size bar at 20 and the opacity bar at
            // 60 when the border tab opens.
            if (textView != null && textView.getAutoResizeTextView().getSizeStroke() == 0.0F) {
                selectedTextView.getAutoResizeTextView().setBordorColor(Color.BLACK);
                borderSizeSeekBar.setProgress(20);
                borderOpacitySeekBar.setProgress(60);
            }
        });
        btnBackgroundText.setOnClickListener(view -> {
            hideTextOptionPanels();
            backgroundLayout.setVisibility(View.VISIBLE);
            resetTabColors();
            btnBackgroundText.setTextColor(getResources().getColor(R.color.selected_text));
        });
        // Long-press buttons that move the selected text up, down, right or left.
        btnUp.setClickListener(new MoveTextUpListener(this));
        btnDown.setClickListener(new MoveTextDownListener(this));
        btnRight.setClickListener(new MoveTextRightListener(this));
        btnleft.setClickListener(new MoveTextLeftListener(this));
        btnAlignLeft.setOnClickListener(view -> {
            TextStickerView textView = selectedTextView;
            if (textView != null) {
                // Alignment is stored as "l", "c" or "r", the letters createMyTextView and
                // updateAlignIcons look for.
                textView.setAlignment("l");
                updateAlignIcons();
            }
        });
        btnAlignCenter.setOnClickListener(view -> {
            TextStickerView textView = selectedTextView;
            if (textView != null) {
                textView.setAlignment("c");
                updateAlignIcons();
            }
        });
        btnAlignRight.setOnClickListener(view -> {
            TextStickerView textView = selectedTextView;
            if (textView != null) {
                textView.setAlignment("r");
                updateAlignIcons();
            }
        });
        btnBold.setOnClickListener(view -> {
            TextStickerView textView = selectedTextView;
            if (textView != null) {
                // Each style button toggles the style on the selected text and then redraws all
                // four style icons.
                textView.toggleBold();
                updateStyleIcons();
            }
        });
        btnItalic.setOnClickListener(view -> {
            TextStickerView textView = selectedTextView;
            if (textView != null) {
                textView.toggleItalic();
                updateStyleIcons();
            }
        });
        btnUnderline.setOnClickListener(view -> {
            TextStickerView textView = selectedTextView;
            if (textView != null) {
                textView.toggleUnderline();
                updateStyleIcons();
            }
        });
        btnLowerCase.setOnClickListener(view -> {
            TextStickerView textView = selectedTextView;
            if (textView != null) {
                textView.toggleCase();
                updateStyleIcons();
            }
        });
        // 999 opens the input dialog filled with the selected text for editing.
        btnEdit.setOnClickListener(view -> showTextInputDialog(999));
        // Re-adds the container children with the layers first and the other views after them.
        refreshDrawOrder();
        controlsLayout.setVisibility(View.VISIBLE);
        btnControlsText.setTextColor(getResources().getColor(R.color.selected_text));
        // Hides the loading dialog half a second after the editor is built.
        handler.postDelayed(() -> hideLoading(), 500L);
        // Restores the option bar and footer states saved by their toggle buttons; both default to
        // shown.
        isFullOptionLayer = getSharedPreferences("mySharePereferences", MODE_PRIVATE).getBoolean("option_layer", false);
        if (isFullOptionLayer) {
            hideOptionLayer();
        } else {
            showOptionLayer();
        }
        isFullFooter = getSharedPreferences("mySharePereferences", MODE_PRIVATE).getBoolean("footer", false);
        if (isFullFooter) {
            hideFooter();
        } else {
            showFooter();
        }
        // The stored value is a View visibility, VISIBLE by default, so the panel opens unless it
        // was hidden last time.
        if (getSharedPreferences("mySharePereferences", MODE_PRIVATE).getInt("layer", View.VISIBLE) == View.VISIBLE) {
            showLayerPanel();
        } else {
            hideLayerPanel();
        }
    }

    /**
     * The new bitmap is capped by scaleBitmap and also becomes the thumbnail of the image's row,
     * found by the view, since a tap on the canvas clears selectedIndex.
     */
    public final void replaceSticker(Bitmap newBitmap) {
        // scaleBitmap recycles newBitmap, so the caller must not use it afterwards.
        Bitmap b = scaleBitmap(newBitmap);
        ImageStickerView imageView = selectedImageView;
        if (imageView != null) {
            imageView.setStickerBitap(b);
            layerItems.get(layerViews.indexOf(imageView)).thumbnail = b;
        }
        // Re-applies the list highlight at selectedIndex, which may be -1 after a tap on the
        // canvas.
        layerAdapter.setSelectedPosition(selectedIndex);
    }

    /**
     * Asks before removing a layer and cannot be dismissed by tapping outside; "Yes" removes the
     * view and "No" only clears removeDialogShowing.
     */
    public static void showRemoveDialogOf(EditActivity activity, View view) {
        activity.removeDialogShowing = true;
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setMessage(activity.getResources().getString(R.string.remove_tittle));
        builder.setCancelable(false);
        builder.setPositiveButton("Yes", (dialog, which) -> activity.onRemoveConfirmed(view, dialog, which));
        builder.setNegativeButton("No", (dialog, which) -> activity.onRemoveCancelled(dialog, which));
        builder.show();
    }

    /**
     * Builds an image layer from a template's own bitmap and lock value, placed by the template
     * rect through matrix, and appends it as the top child.
     */
    public final void addImageTemplate(ImageTemplate template, Matrix matrix) {
        Bitmap bitmap = template.bitmap;
        ImageStickerView item = new ImageStickerView(this, bitmap);
        item.setImageTemplateDefault(template);
        item.setLock(Boolean.parseBoolean(template.getLockValue()));
        item.initFromRect(template.rect, matrix);
        item.setEditModeListener(imageEditModeListener);
        item.setPath(template.getPath());
        containerLayout.addView(item);
    }

    /**
     * Builds an image layer from a given bitmap and reads a default template from a serialized
     * file named by the template id. setImageTemplateDefault is called twice: first with the
     * file's template (or null), then with the template passed in.
     */
    public final void addImageTemplate(ImageTemplate template, Matrix matrix, Bitmap bitmap) {
        ImageStickerView imageView = new ImageStickerView(this, bitmap);
        long id = template.id;
        ImageTemplate defaultTemplate;
        // A missing file, a read error or an unknown class all leave defaultTemplate null.
        try {
            FileInputStream fileIn = new FileInputStream(new File("/data/data/party.invitation.maker.cover/file/edited/default/"
                    + id + ".dat"));
            ObjectInputStream in = new ObjectInputStream(fileIn);
            defaultTemplate = (ImageTemplate) in.readObject();
            in.close();
            fileIn.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            defaultTemplate = null;
        } catch (IOException e) {
            e.printStackTrace();
            defaultTemplate = null;
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            defaultTemplate = null;
        }
        imageView.setImageTemplateDefault(defaultTemplate);
        imageView.setLock(Boolean.parseBoolean(template.lock));
        imageView.initFromRect(template.rect, matrix);
        // The root matrix is the canvas matrix, while matrix only places the rect.
        imageView.setMatrixRoot(canvasView.getCanvasMatrix());
        imageView.setEditModeListener(imageEditModeListener);
        imageView.setImageTemplateDefault(template);
        // Hidden state comes from the template's "hide" string; anything but "true" in any case
        // shows the layer.
        imageView.setHide(Boolean.parseBoolean(template.hide));
        containerLayout.addView(imageView);
    }

    // Places a new image centered on the background, sized to half its width or two thirds of its height.
    public void addImage(Bitmap b) {
        // scaleBitmap copies and caps the bitmap and recycles b, so only scaled is used below.
        Bitmap scaled = scaleBitmap(b);
        if (imageTemplates == null) {
            imageTemplates = new ArrayList<>();
        }
        Bitmap baseContainer = this.baseBitmap;
        int width = scaled.getWidth();
        int height = scaled.getHeight();
        float aspectRatioContainer = (float) baseContainer.getWidth() / baseContainer.getHeight();
        float aspectRatioSticker = (float) width / height;
        int right;
        int bottom;
        int top;
        int left;
        // Chooses the width fit or the height fit. In a portrait background (ratio below 1) the
        // width fit is used when the image is landscape or at least as wide for its height as the
        // background; otherwise both must hold. For 1080x1920 and a 1000x500 image the width fit
        // gives 270..810 by 825..1095; a 500x1000 image takes the height fit, 220..860 by
        // 320..1600.
        if (aspectRatioContainer < 1.0F ? width > height || !(aspectRatioContainer > aspectRatioSticker)
                : width > height && !(aspectRatioContainer > aspectRatioSticker)) {
            left = baseContainer.getWidth() / 4;
            right = (int) (baseContainer.getWidth() * 3 / 4.0F);
            // Height follows the image's aspect over half the background width, using integer
            // math, and is then centred vertically.
            int stickerHeight = scaled.getHeight() * (right - left) / scaled.getWidth();
            top = (baseContainer.getHeight() - stickerHeight) / 2;
            bottom = stickerHeight + top;
        } else {
            top = baseContainer.getHeight() / 6;
            bottom = (int) (baseContainer.getHeight() * 5 / 6.0F);
            // Width follows the image's aspect over two thirds of the background height and is
            // then centred horizontally.
            int stickerWidth = scaled.getWidth() * (bottom - top) / scaled.getHeight();
            left = (baseContainer.getWidth() - stickerWidth) / 2;
            right = left + stickerWidth;
        }
        Rect rect = new Rect(left, top, right, bottom);
        // The new template has empty strings for its first two values and the centred rect as a
        // float rect.
        ImageTemplate template = new ImageTemplate("", "", new FloatRect(rect.left, rect.top, rect.right, rect.bottom));
        template.bitmap = scaled;
        imageTemplates.add(template);
        List<ImageTemplate> list = imageTemplates;
        // Uses the overload that takes a bitmap, which also looks for a default file under the
        // template id, then selects the new last layer.
        addImageTemplate(list.get(list.size() - 1), canvasView.getCanvasMatrix(), scaled);
        refreshLayers(true);
    }

    /**
     * Wraps an inner text view in a TextStickerView and adds it to the container. With no rect the
     * matrix is used directly as both canvas and root matrix; with a rect the sticker is placed
     * from it. isScaled shrinks the sticker to 0.3.
     */
    public final void addTextView(String id, AutoResizeTextView auto, FloatRect rect, Matrix matrix, String fontName, int index, boolean isScaled) {
        float rotateText = auto.getRotate();
        TextStickerView textView = new TextStickerView(this, ImageUtils.getScale(matrix));
        textView.setIndex(index);
        textView.setId(id);
        // Reads the lock from the default template, which is why restoreText copies the saved lock
        // into it first.
        textView.setLock(Boolean.parseBoolean(auto.getDefaultTextTemplate().lock));
        // Handle sizes are divided by the scale so they look the same on screen at any zoom: a 40
        // handle at scale 0.5 becomes 80.
        textView.setControlSize(textView.controlWidth / ImageUtils.getScale(matrix), textView.controlHeight / ImageUtils.getScale(matrix));
        textView.setAutoResizeTextView(auto);
        if (rect == null) {
            textView.setCanvasMatrix(matrix);
            textView.setMatrixRoot(matrix);
            textView.setCanvasRoot(canvasView.getCanvasMatrix());
        } else {
            textView.initFromRect(rect, matrix);
        }
        if (isScaled) {
            textView.setScale(0.3F);
        }
        int realTextOpacity = auto.getOpacityText();
        // The opacity seek bar is set to the new text's opacity, so adding or restoring a text
        // moves the bar. No text is selected meanwhile, so only the new text takes that value.
        TextStickerView selected = selectedTextView;
        selectedTextView = null;
        opacitySeekBar.setProgress((int) toPercent(realTextOpacity, 0.0F, 255.0F));
        selectedTextView = selected;
        textView.setOpacity(realTextOpacity);
        textView.setCalloutListener(textCalloutListener);
        textView.attachTo(containerLayout);
        textView.setFontName(fontName);
        // The rotation is read from the inner view before it is handed to the sticker and is set
        // back on the sticker after attaching.
        textView.setRotate(rotateText);
        textView.setHide(auto.hidden);
    }

    public final void addTextFromTemplate(TextTemplate textTemplate, Matrix matrix, int index, boolean isScaled) {
        AutoResizeTextView textView = createMyTextView(textTemplate);
        textView.setDefaultTextTemplate(textTemplate);
        addTextView(textTemplate.id, textView, textTemplate.rect, matrix, textTemplate.fontName, index, isScaled);
    }

    /**
     * Wraps a saved layout's name, images and texts so initEditTemplate and reset-all can read
     * them like a downloaded template; the lists are the layout's own.
     */
    public final TemplateData createTemplateData(SavedLayout savedLayout) {
        TemplateData data = new TemplateData();
        data.name = savedLayout.name;
        data.images = savedLayout.images;
        data.texts = savedLayout.texts;
        return data;
    }

    /**
     * Builds the inner text view from a template's string fields. Empty strings skip their
     * setting, and template spacing and line values are scaled down as described at the copy
     * button. The view starts invisible.
     */
    public final AutoResizeTextView createMyTextView(TextTemplate textTemplate) {
        String text = textTemplate.text;
        float textSize = textTemplate.size;
        String color = textTemplate.color;
        String fontName = textTemplate.fontName;
        String style = textTemplate.style;
        String space = textTemplate.spacing;
        String lineSpacing = textTemplate.lineSpacing;
        String align = textTemplate.align;
        String rotate = textTemplate.rotate;
        int opacityBorder = textTemplate.opacityBorder;
        int sizeStroke = textTemplate.sizeStroke;
        int colorBorder = textTemplate.colorStroke;
        // Asset fonts and downloaded ones, as the font list loads them.
        Typeface tempFont = !fontName.isEmpty() ? loadFont(fontName) : null;
        AutoResizeTextView textViewMy = new AutoResizeTextView(this, tempFont);
        textViewMy.setDefaultTextTemplate(textTemplate);
        textViewMy.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        textViewMy.setOpacityBorder(opacityBorder);
        textViewMy.setSizeStroke(sizeStroke);
        textViewMy.setColorStroke(colorBorder);
        // The template size is taken as pixels, not sp, so it is not scaled by the user's font
        // setting.
        textViewMy.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize * 1.0F);
        if (!rotate.isEmpty()) {
            // The stored rotation is negated before it is applied.
            textViewMy.setRotate(-Float.parseFloat(rotate));
        }
        if (!style.isEmpty()) {
            // Style letters: "u" underline, "b" or "B" bold, "i" italic; several can appear
            // together.
            if (style.contains("u")) {
                textViewMy.applyUnderline();
            }
            if (style.contains("b") || style.contains("B")) {
                textViewMy.setBold(true);
            }
            if (style.contains("i")) {
                textViewMy.setItatic(true);
            }
        }
        if (!space.isEmpty()) {
            float spacing = Float.parseFloat(space);
            // Template spacing is divided by 1100, so "550" gives 0.5. In a saved layout a value
            // up to 1.5 is kept as it is and a larger one is divided.
            textViewMy.setSpacing(!sourceUrl.contains("json_save") || !(spacing <= 1.5F) ? spacing / 1100.0F : spacing);
        }
        if (!lineSpacing.isEmpty()) {
            float line = Float.parseFloat(lineSpacing);
            // Template line height is divided by 4, so "40" gives 10. In a saved layout a value up
            // to 100 is kept as it is.
            textViewMy.setLine(!sourceUrl.contains("json_save") || !(line <= 100.0F) ? line / 4.0F : line);
        }
        textViewMy.setText(text);
        if (!align.isEmpty()) {
            // The first of l, c or r found, in either case, sets the alignment; an empty string
            // gives left gravity instead.
            if (align.contains("l") || align.contains("L")) {
                textViewMy.setAlign("l");
            } else if (align.contains("c") || align.contains("C")) {
                textViewMy.setAlign("c");
            } else if (align.contains("r") || align.contains("R")) {
                textViewMy.setAlign("r");
            }
        } else {
            textViewMy.setGravity(Gravity.LEFT);
        }
        // "none" gives color 0, fully transparent; any other string must parse with
        // Color.parseColor.
        if (color.equals("none")) {
            textViewMy.setColor(0);
            textViewMy.setColorString("none");
        } else {
            textViewMy.setColor(Color.parseColor(color));
            textViewMy.setColorString(color);
        }
        textViewMy.setVisibility(View.INVISIBLE);
        return textViewMy;
    }

    /**
     * Rebuilds layerViews and otherViews from the container's children in order and returns one
     * list row per sticker: texts carry their text and images a 100x100 thumbnail. Other children
     * get no row.
     */
    public final List<LayerItem> collectLayers(ViewGroup layout) {
        List<LayerItem> items = new ArrayList<>();
        this.layerViews.clear();
        otherViews.clear();
        for (int i = 0; i < layout.getChildCount(); i++) {
            View child = layout.getChildAt(i);
            LayerItem item = new LayerItem();
            List<View> target;
            if (child instanceof TextStickerView) {
                item.text = ((TextStickerView) child).getText();
                item.view = child;
                items.add(item);
                target = this.layerViews;
            } else if (!(child instanceof ImageStickerView)) {
                target = otherViews;
            } else {
                Bitmap stickerBitmap = ((ImageStickerView) child).getStickerBitmap();
                // OPTIONS_RECYCLE_INPUT recycles the bitmap passed in, so a mutable copy is handed
                // over to keep the sticker's own bitmap usable.
                item.thumbnail = ThumbnailUtils.extractThumbnail(stickerBitmap.copy(stickerBitmap.getConfig(), true), 100, 100,
                        ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
                items.add(item);
                item.view = child;
                target = this.layerViews;
            }
            target.add(child);
        }
        return items;
    }

    /**
     * Rebuilds the list from the container and refreshes the adapter. With selectLast the last
     * layer, the one drawn on top, is selected, highlighted and scrolled to.
     */
    public final void refreshLayers(boolean selectLast) {
        layerItems.clear();
        layerItems = collectLayers(containerLayout);
        LayerAdapter adapter = this.layerAdapter;
        adapter.items = layerItems;
        adapter.notifyDataSetChanged();
        if (selectLast) {
            int index = layerItems.size() - 1;
            selectView(layerItems.get(index).view);
            this.layerAdapter.setSelectedPosition(index);
            this.layerAdapter.layoutManager.scrollToPositionWithOffset(index, 0);
        }
    }

    /**
     * Static forwarder that takes the activity as an argument; the next four do the same for their
     * methods.
     */
    public static void hideEffectPanelOf(EditActivity editActivity) {
        editActivity.hideEffectPanel();
    }

    public static void openShareScreenOf(EditActivity editActivity, String pathDefault) {
        editActivity.openShareScreen(pathDefault);
    }

    public static void hideLayerPanelOf(EditActivity editActivity) {
        editActivity.hideLayerPanel();
    }

    public static void hideImageFooterOf(EditActivity editActivity) {
        editActivity.hideImageFooter();
    }

    public static void hideTextFooterOf(EditActivity editActivity) {
        editActivity.hideTextFooter();
    }

    /**
     * The footer toggle button is hidden along with the footer, since it has nothing to slide.
     */
    public final void hideImageFooter() {
        footerImageLayout.setVisibility(View.INVISIBLE);
        btnUpDownFooter.setVisibility(View.INVISIBLE);
    }

    public final void hideTextFooter() {
        footerTextLayout.setVisibility(View.INVISIBLE);
        btnUpDownFooter.setVisibility(View.INVISIBLE);
    }

    /**
     * Slides the layer panel and the lock-all and reset-all buttons left by the panel width plus
     * the layer button height over 300 ms. Canvas and body taps are blocked until the panel is set
     * invisible at the end.
     */
    public final void hideLayerPanel() {
        if (layerLayout.getVisibility() != View.INVISIBLE) {
            int width = layerLayout.getWidth();
            int distance = layerButton.getHeight() + width;
            // The translation is reset to 0 at once so the slide starts from the resting position.
            layerLayout.animate().translationX(0.0F).setDuration(0L).start();
            ViewPropertyAnimator animator = layerLayout.animate();
            float offset = -distance;
            animator.translationX(offset).setDuration(300L).start();
            canvasView.setClickable(false);
            bodyEdit.setClickable(false);
            layerLayout.postDelayed(() -> {
                layerLayout.setVisibility(View.INVISIBLE);
                canvasView.setClickable(true);
                bodyEdit.setClickable(true);
            }, 300L);
            lockAllLayer.animate().translationX(0.0F).setDuration(0L).start();
            lockAllLayer.animate().translationX(offset).setDuration(300L).start();
            resetAllLayer.animate().translationX(0.0F).setDuration(0L).start();
            resetAllLayer.animate().translationX(offset).setDuration(300L).start();
        }
    }

    public void hideLoading() {
        // Cancels only a dialog that is showing, so extra calls do nothing.
        if (loadingDialog.isShowing()) {
            loadingDialog.cancel();
            animationView.cancelAnimation();
        }
    }

    /**
     * Slides the option bar and its button right by the bar width plus 10dp over 300 ms; the icon
     * switches to "show" after 50 ms.
     */
    public final void hideOptionLayer() {
        optionLayer.animate().translationX(0.0F).start();
        ViewPropertyAnimator animator = optionLayer.animate();
        float width = optionLayer.getWidth();
        animator.translationX(ImageUtils.dpToPx(this, 10.0F) + width).setDuration(300L).start();
        optionLayerButton.animate().translationX(0.0F).start();
        ViewPropertyAnimator buttonAnimator = optionLayerButton.animate();
        float layerWidth = optionLayer.getWidth();
        buttonAnimator.translationX(ImageUtils.dpToPx(this, 10.0F) + layerWidth).setDuration(300L).start();
        optionLayerButton.postDelayed(() -> optionLayerButton.setImageDrawable(getResources()
                .getDrawable(R.drawable.ic_show_option_layer)), 50L);
    }

    public void resetStickerTab() {
        stickerText.setTextColor(getResources().getColor(R.color.white));
        stickerIcon.setImageResource(R.drawable.ic_sticker);
    }

    /**
     * Re-adds every view in layerViews order and then the other views, so the list order becomes
     * the draw order with later views on top.
     */
    public final void refreshDrawOrder() {
        containerLayout.removeAllViews();
        for (View v : layerViews) {
            containerLayout.addView(v);
        }
        for (View v : otherViews) {
            containerLayout.addView(v);
        }
    }

    public final void resetTextAlignment() {
        btnAlignRight.setImageResource(R.drawable.ic_align_right);
        btnAlignCenter.setImageResource(R.drawable.ic_align_center);
        btnAlignLeft.setImageResource(R.drawable.ic_align_left);
    }

    public final void resetTabColors() {
        btnControlsText.setTextColor(Color.WHITE);
        btnFontsText.setTextColor(Color.WHITE);
        btnColorText.setTextColor(Color.WHITE);
        btnOpacityText.setTextColor(Color.WHITE);
        btnShadowText.setTextColor(Color.WHITE);
        btnBoderText.setTextColor(Color.WHITE);
        btnBackgroundText.setTextColor(Color.WHITE);
    }

    /**
     * Jumps the footers and their button down by the text footer's height, then slides them back
     * to 0 over 300 ms; the button icon switches to "go down".
     */
    public final void showFooter() {
        footerTextLayout.animate().translationY(footerTextLayout.getHeight()).start();
        footerTextLayout.animate().translationY(0.0F).setDuration(300L).start();
        // The image footer uses the text footer's height as its distance too.
        footerImageLayout.animate().translationY(footerTextLayout.getHeight()).start();
        footerImageLayout.animate().translationY(0.0F).setDuration(300L).start();
        btnUpDownFooter.animate().translationY(footerTextLayout.getHeight()).start();
        btnUpDownFooter.animate().translationY(0.0F).setDuration(300L).start();
        btnUpDownFooter.postDelayed(() -> btnUpDownFooter.setImageDrawable(getResources()
                .getDrawable(R.drawable.ic_go_down)), 50L);
    }

    /**
     * Only one footer shows at a time; the toggle button is shown with it.
     */
    public final void showImageFooter() {
        footerImageLayout.setVisibility(View.VISIBLE);
        footerTextLayout.setVisibility(View.INVISIBLE);
        btnUpDownFooter.setVisibility(View.VISIBLE);
    }

    public final void showTextFooter() {
        footerImageLayout.setVisibility(View.INVISIBLE);
        footerTextLayout.setVisibility(View.VISIBLE);
        btnUpDownFooter.setVisibility(View.VISIBLE);
    }

    /**
     * Makes the panel visible, jumps it left by the panel width plus the layer button height, then
     * slides it back in over 300 ms along with the lock-all and reset-all buttons.
     */
    public final void showLayerPanel() {
        layerLayout.setVisibility(View.VISIBLE);
        int width = layerLayout.getWidth();
        int distance = layerButton.getHeight() + width;
        ViewPropertyAnimator animator = layerLayout.animate();
        float offset = -distance;
        animator.translationX(offset).setDuration(0L).start();
        layerLayout.animate().translationX(0.0F).setDuration(300L).start();
        // Those buttons may have been hidden for an empty editor and are shown again with the
        // panel.
        if (lockAllLayer.getVisibility() == View.INVISIBLE) {
            lockAllLayer.setVisibility(View.VISIBLE);
            resetAllLayer.setVisibility(View.VISIBLE);
        }
        resetAllLayer.animate().translationX(offset).setDuration(0L).start();
        resetAllLayer.animate().translationX(0.0F).setDuration(300L).start();
        lockAllLayer.animate().translationX(offset).setDuration(0L).start();
        lockAllLayer.animate().translationX(0.0F).setDuration(300L).start();
    }

    public void showLoading() {
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
            animationView.playAnimation();
            // The window exists only after show(), so the background is cleared here, leaving only
            // the dialog's own view visible.
            loadingDialog.getWindow().setBackgroundDrawable(null);
        }
    }

    /**
     * Maps value in min..max onto 0..100: opacity 204 on 0..255 gives 80, and line height 10 on
     * -20..100 gives 25.
     */
    public float toPercent(float value, float min, float max) {
        return (value - min) * 100.0F / (max - min);
    }

    /**
     * The inverse of toPercent: 60 percent of 0..255 gives 153.
     */
    public float fromPercent(int progress, float min, float max) {
        return (max - min) * progress / 100.0F + min;
    }

    /**
     * Looks in the "fonts" assets first and then among downloaded fonts; null when neither has the
     * name.
     */
    public final Typeface loadFont(String name) {
        Typeface typeface;
        try {
            getAssets().open("fonts/" + name).close();
            typeface = Typeface.createFromAsset(getAssets(), "fonts/" + name);
        } catch (IOException e) {
            File file = new File("/data/data/party.invitation.maker.cover/file/edited/font/" + name);
            typeface = file.exists() ? Typeface.createFromFile(file) : null;
        }
        return typeface;
    }

    /**
     * Swaps two entries of layerViews and layerItems and redraws in the new order. For [A,B,C,D]
     * with 2 and 3, the removes and adds give [A,B,C,C], then [A,B,D,C].
     */
    public final void swapLayers(int fromPosition, int toPosition) {
        View selectedView = layerViews.get(fromPosition);
        View swappingView = layerViews.get(toPosition);
        layerViews.remove(toPosition);
        layerViews.add(toPosition, selectedView);
        layerViews.remove(fromPosition);
        layerViews.add(fromPosition, swappingView);
        java.util.Collections.swap(layerItems, fromPosition, toPosition);
        refreshDrawOrder();
    }

    public void onRemoveCancelled(DialogInterface dialog, int which) {
        removeDialogShowing = false;
    }

    /**
     * The entry used by other code to hand over a bitmap: 125 replaces the selected image, 124
     * adds a new one, and any other type is ignored.
     */
    public void addOrReplaceImage(Bitmap bitmap, int type) {
        if (type == 125) {
            replaceSticker(bitmap);
        } else if (type == 124) {
            addImage(bitmap);
        }
    }

    /**
     * Removes the layer, rebuilds the list without selecting a new layer, clears the selection and
     * hides the option bar.
     */
    public void onRemoveConfirmed(View view, DialogInterface dialog, int which) {
        containerLayout.removeView(view);
        refreshLayers(false);
        clearSelection();
        optionLayer.setVisibility(View.INVISIBLE);
        optionLayerButton.setVisibility(View.INVISIBLE);
        removeDialogShowing = false;
    }

    public final void showOptionLayer() {
        ViewPropertyAnimator animator = optionLayer.animate();
        float width = optionLayer.getWidth();
        animator.translationX(ImageUtils.dpToPx(this, 10.0F) + width).start();
        optionLayer.animate().translationX(0.0F).setDuration(300L).start();
        ViewPropertyAnimator buttonAnimator = optionLayerButton.animate();
        float layerWidth = optionLayer.getWidth();
        buttonAnimator.translationX(ImageUtils.dpToPx(this, 10.0F) + layerWidth).start();
        optionLayerButton.animate().translationX(0.0F).setDuration(300L).start();
        optionLayerButton.postDelayed(() -> optionLayerButton.setImageDrawable(getResources()
                .getDrawable(R.drawable.ic_hide_option_layer)), 50L);
    }

    /**
     * Stores the bitmap as the selected text's background. Before the inner view is laid out
     * (width 0) only the bitmap is stored; otherwise the refresh is posted to the main thread,
     * since this may run on a worker thread.
     */
    public final void applyBackGround(Bitmap bitmap) {
        selectedTextView.getAutoResizeTextView().setBackgroundBitmap(bitmap);
        if (selectedTextView.getAutoResizeTextView().getWidth() == 0) {
            return;
        }
        runOnUiThread(() -> selectedTextView.refreshBackground());
    }

    /**
     * The share screen is started for a result; a 141 result code from it closes this screen too.
     */
    public final void openShareScreen(String pathDefault) {
        Intent intent = new Intent(this, SaveAndShareActivity.class);
        intent.putExtra("path", pathDefault);
        startActivityForResult(intent, 141);
    }

    /**
     * Offers camera or gallery: camera goes through takePhoto with code 323, gallery asks for any
     * image with code 232, and both close the dialog.
     */
    public final void showImagePickerDialog() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        View dialogView = getLayoutInflater().inflate(R.layout.dialog_action, new RelativeLayout(this));
        ImageView openCamera = (ImageView) dialogView.findViewById(R.id.btnUseCamera);
        ImageView openGallery = (ImageView) dialogView.findViewById(R.id.btnUseGallery);
        alertDialog.setView(dialogView);
        Dialog dialog = alertDialog.create();
        dialog.show();
        openCamera.setOnClickListener(view -> {
            takePhoto(323);
            dialog.dismiss();
        });
        openGallery.setOnClickListener(view -> {
            Intent intent = new Intent();
            intent.setType("image/*");
            intent.setAction(Intent.ACTION_GET_CONTENT);
            startActivityForResult(intent, 232);
            dialog.dismiss();
        });
    }

    /**
     * Clears the active flag of every layer and hides both footers. Every entry that is not a text
     * is cast to an image sticker, which relies on layerViews holding only those two types.
     */
    public final void clearSelection() {
        for (int i = 0; i < layerViews.size(); i++) {
            View view = layerViews.get(i);
            if (view instanceof TextStickerView) {
                ((TextStickerView) view).isActive = false;
            } else {
                ((ImageStickerView) view).isActive = false;
            }
            view.invalidate();
        }
        hideTextFooter();
        hideImageFooter();
    }

    // Copies the bitmap and shrinks it so neither side exceeds maxBitmapSize; the source bitmap is recycled.
    public final Bitmap scaleBitmap(Bitmap bm) {
        // The source is drawn into a new bitmap of the same size first, so scaling works on the
        // copy.
        Bitmap b = Bitmap.createBitmap(bm.getWidth(), bm.getHeight(), bm.getConfig());
        new Canvas(b).drawBitmap(bm, 0.0F, 0.0F, null);
        // Caps the width first and keeps the aspect: 3000x2000 becomes 1000x666.
        if (b.getWidth() > maxBitmapSize) {
            float ratio = (float) bm.getWidth() / bm.getHeight();
            int maxSize = maxBitmapSize;
            b = Bitmap.createScaledBitmap(b, maxSize, (int) (maxSize / ratio), false);
        } else if (b.getHeight() > maxBitmapSize) {
            float ratio = (float) bm.getWidth() / bm.getHeight();
            int maxSize = maxBitmapSize;
            b = Bitmap.createScaledBitmap(b, (int) (maxSize * ratio), maxSize, false);
        }
        // The source is recycled, so callers must not draw or read it afterwards.
        bm.recycle();
        return b;
    }

    /**
     * One dialog for adding (888) and editing (999). Empty input only closes it. An edit replaces
     * the selected text and rebuilds the list; an add creates a white, centred, 50dp template and
     * draws it 200 ms later through DelayDrawText.
     */
    public final void showTextInputDialog(int typeText) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        View view = getLayoutInflater().inflate(R.layout.dialog_inputtext, null, false);
        EditText editText = (EditText) view.findViewById(R.id.inputText);
        TextView textView = (TextView) view.findViewById(R.id.title);
        Button btnOk = (Button) view.findViewById(R.id.btnOk);
        Button btnCancel = (Button) view.findViewById(R.id.btnCancel);
        alertDialog.setView(view);
        Dialog dialog = alertDialog.create();
        if (typeText == 999) {
            // Edit mode needs a selected text, since its text fills the field.
            editText.setText(selectedTextView.getText());
            textView.setText(getResources().getString(R.string.edit_text));
            btnOk.setText(getResources().getString(R.string.edit_label));
        }
        editText.setOnClickListener(v -> {
            if (waitingForAddText) {
                waitingForAddText = false;
                editText.setText("");
                textView.setText(getResources().getString(R.string.add_text));
            }
        });
        btnOk.setOnClickListener(v -> {
            String text = editText.getText().toString();
            if (text != null && !text.equals("")) {
                if (typeText == 999) {
                    TextStickerView current = selectedTextView;
                    if (current != null) {
                        current.setText(text);
                    }
                    refreshLayers(false);
                } else if (typeText == 888) {
                    if (textTemplates == null) {
                        textTemplates = new ArrayList<>();
                    }
                    // ImageUtils.generateId gives the new template its id; "roboto.ttf" is its
                    // font and the empty strings leave style, spacing, line and align at their
                    // defaults in createMyTextView.
                    textTemplates.add(new TextTemplate(ImageUtils.generateId(), text, ImageUtils.dpToPx(this, 50.0F), "#ffffff", "roboto.ttf", null, "", "",
                            "", ""));
                    List<TextTemplate> list = textTemplates;
                    TextTemplate model = list.get(list.size() - 1);
                    model.align = "c";
                    AutoResizeTextView auto = createMyTextView(model);
                    // The line value is set in pixels after creation, so new texts get 10dp
                    // whatever the template held.
                    auto.setLine(ImageUtils.dpToPx(this, 10.0F));
                    containerLayout.addView(auto);
                    // The inner view is added to the container now, and DelayDrawText receives it
                    // with its template 200 ms later.
                    handler.postDelayed(new DelayDrawText(this, auto, model), 200L);
                }
            }
            dialog.dismiss();
        });
        btnCancel.setOnClickListener(v -> dialog.dismiss());
        dialog.show();
    }

    /**
     * Starts the camera with an output file named tmp.jpg: from ImageUtils.createImageFile on
     * Android N and later, on external storage before that. Returns the file's absolute path; with
     * no camera app a toast is shown instead.
     */
    public String takePhoto(int requestCode) {
        File photo = null;
        try {
            Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                cameraIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                photo = ImageUtils.createImageFile("tmp.jpg", this, "", "");
            } else {
                photo = new File(Environment.getExternalStorageDirectory(), "tmp.jpg");
            }
            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, ImageUtils.getUriForFile(this, photo, false));
            startActivityForResult(cameraIntent, requestCode);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(getApplicationContext(), "No camera", Toast.LENGTH_LONG).show();
        }
        return photo.getAbsolutePath();
    }

    public final void updateAlignIcons() {
        TextStickerView textView = selectedTextView;
        if (textView != null) {
            String alignText = textView.getAutoResizeTextView().getAlignPain();
            ImageButton button;
            int iconRes;
            // Highlights the button for the first letter found in l, c, r order; with none of them
            // the icons are left unchanged.
            if (alignText.contains("l")) {
                resetTextAlignment();
                button = btnAlignLeft;
                iconRes = R.drawable.ic_align_left_selected;
            } else if (alignText.contains("c")) {
                resetTextAlignment();
                button = btnAlignCenter;
                iconRes = R.drawable.ic_align_center_selected;
            } else {
                if (!alignText.contains("r")) {
                    return;
                }
                resetTextAlignment();
                button = btnAlignRight;
                iconRes = R.drawable.ic_align_right_selected;
            }
            button.setImageResource(iconRes);
        }
    }

    public final void updateLockIcons() {
        // The icon and label name the next action, so a locked layer shows "Unlock". A locked
        // layer also has its footer hidden, so the move and style controls are out of reach.
        TextStickerView textView = selectedTextView;
        if (textView != null) {
            if (textView.isLocked()) {
                lockIcon.setImageResource(R.drawable.ic_unlock);
                lockText.setText("Unlock");
                hideTextFooter();
            } else {
                lockIcon.setImageResource(R.drawable.ic_is_lock);
                lockText.setText("Lock");
                showTextFooter();
            }
        } else {
            ImageStickerView imageView = selectedImageView;
            if (imageView != null) {
                if (imageView.getLock()) {
                    lockIcon.setImageResource(R.drawable.ic_unlock);
                    lockText.setText("Unlock");
                    hideImageFooter();
                } else {
                    lockIcon.setImageResource(R.drawable.ic_is_lock);
                    lockText.setText("Lock");
                    showImageFooter();
                }
            }
        }
    }

    /**
     * Moves every text bar to the selected text's values through toPercent, each on its own range:
     * spacing 0..1.5, line -20..100, blur and stroke 0..50, opacities 0..255. Spacing 0.5 gives
     * 33.
     */
    public final void updateSeekBars() {
        TextStickerView textView = selectedTextView;
        if (textView != null) {
            spaceSeekBar.setProgress((int) toPercent(textView.getAutoResizeTextView().getSpace(), 0.0F, 1.5F));
            lineSeekBar.setProgress((int) toPercent(selectedTextView.getAutoResizeTextView().getLine(), -20.0F, 100.0F));
            opacitySeekBar.setProgress((int) toPercent(selectedTextView.getAutoResizeTextView().getOpacityText(), 0.0F, 255.0F));
            blurShadowSeekBar.setProgress((int) toPercent(selectedTextView.getAutoResizeTextView().getBlurShadow(), 0.0F, 50.0F));
            opacityShadowSeekBar.setProgress((int) toPercent(selectedTextView.getAutoResizeTextView().getOpacityShadow(), 0.0F, 255.0F));
            borderSizeSeekBar.setProgress((int) toPercent(selectedTextView.getAutoResizeTextView().getSizeStroke(), 0.0F, 50.0F));
            borderOpacitySeekBar.setProgress((int) toPercent(selectedTextView.getAutoResizeTextView().getOpacityBorder(), 0.0F, 255.0F));
        }
    }

    /**
     * Closes the sticker tab only when its fragment is added, and sets its label and icon back.
     */
    public final void hideStickerTab() {
        Fragment fragment = stickerFragment;
        if (fragment != null && fragment.isAdded()) {
            stickerFragment.refreshEditor();
            stickerText.setTextColor(getResources().getColor(R.color.white));
            stickerIcon.setImageResource(R.drawable.ic_sticker);
        }
    }

    public final void updateStyleIcons() {
        TextStickerView textView = selectedTextView;
        if (textView != null) {
            AutoResizeTextView styleItem = textView.getAutoResizeTextView();
            // Upper-case text shows the plain lower-case icon; other text shows it as selected.
            if (styleItem.isUpperCase()) {
                btnLowerCase.setImageResource(R.drawable.ic_lowercase);
            } else {
                btnLowerCase.setImageResource(R.drawable.ic_lower_selected);
            }
            if (!styleItem.isUnderline()) {
                btnUnderline.setImageResource(R.drawable.ic_under);
            } else {
                btnUnderline.setImageResource(R.drawable.ic_under_selected);
            }
            if (!styleItem.isBold()) {
                btnBold.setImageResource(R.drawable.ic_bold);
            } else {
                btnBold.setImageResource(R.drawable.ic_bold_selected);
            }
            if (!styleItem.isItalic()) {
                btnItalic.setImageResource(R.drawable.ic_italic);
            } else {
                btnItalic.setImageResource(R.drawable.ic_italic_selected);
            }
        }
    }

    /**
     * Returns the editor's root view by its id.
     */
    public View getRootView() {
        return findViewById(R.id.rootEdit);
    }

    /**
     * Hides every text panel, and the effect panel too, so a tab can then show just its own.
     */
    public void hideTextOptionPanels() {
        controlsLayout.setVisibility(View.INVISIBLE);
        fontsLayout.setVisibility(View.INVISIBLE);
        colorLayout.setVisibility(View.INVISIBLE);
        opacityLayout.setVisibility(View.INVISIBLE);
        shadowLayout.setVisibility(View.INVISIBLE);
        borderLayout.setVisibility(View.INVISIBLE);
        backgroundLayout.setVisibility(View.INVISIBLE);
        effectLayout.setVisibility(View.INVISIBLE);
    }

    public final void hideEffectPanel() {
        effectLayout.setVisibility(View.INVISIBLE);
        effectText.setTextColor(getResources().getColor(R.color.white));
        effectIcon.setImageResource(R.drawable.ic_effect);
    }

    /**
     * Slides the footers and their button down by the text footer's height over 300 ms from 0; the
     * button icon switches to "go up".
     */
    public final void hideFooter() {
        footerTextLayout.animate().translationY(0.0F).start();
        footerTextLayout.animate().translationY(footerTextLayout.getHeight()).setDuration(300L).start();
        footerImageLayout.animate().translationY(0.0F).start();
        footerImageLayout.animate().translationY(footerTextLayout.getHeight()).setDuration(300L).start();
        btnUpDownFooter.animate().translationY(0.0F).start();
        btnUpDownFooter.animate().translationY(footerTextLayout.getHeight()).setDuration(300L).start();
        btnUpDownFooter.postDelayed(() -> btnUpDownFooter.setImageDrawable(getResources()
                .getDrawable(R.drawable.ic_go_up)), 50L);
    }

    /**
     * Reads a saved layout on a worker thread and then builds the editor from it on the main
     * thread.
     */
    public class LoadLayoutTask extends AsyncTask {
        @Override
        public Object doInBackground(Object[] params) {
            // The path comes from the "path" extra. The background, effect and template data are
            // set here on the worker thread, before onPostExecute can read them.
            SavedLayout savedLayout = (SavedLayout) ImageUtils.readObject(((String[]) params)[0]);
            EditActivity activity = EditActivity.this;
            activity.baseBitmap = savedLayout.background;
            activity.effectBitmap = savedLayout.effect;
            activity.templateData = activity.createTemplateData(savedLayout);
            return savedLayout;
        }

        @Override
        public void onPostExecute(Object o) {
            SavedLayout savedLayout = (SavedLayout) o;
            super.onPostExecute(savedLayout);
            EditActivity activity = EditActivity.this;
            activity.loadedLayout = savedLayout;
            // The effect bar's listener is not attached yet, so this only moves the bar;
            // CanvasView reads the value when initEditTemplate creates it.
            activity.effectOpacitySeekBar.setProgress(Integer.parseInt(savedLayout.effectOpacity));
            EditActivity.this.initEditTemplate();
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }
    }

    /**
     * Saves the current edit as a reopenable layout: a preview image, a JSON file, per-item
     * template and bitmap files, and background and effect files named by the layout id.
     */
    public class SaveLayoutTask extends AsyncTask {
        @Override
        public Object doInBackground(Object[] params) {
            SaveRequest[] requests = (SaveRequest[]) params;
            // Runs on the worker thread, so saveFlattenedBitmap waits for the main thread to draw
            // the layers. savedLayoutId was set before execute, so the preview carries this
            // layout's id.
            saveFlattenedBitmap(EditActivity.this, true);
            SaveRequest request = requests[0];
            JSONObject jObject;
            try {
                jObject = new JSONObject();
                jObject.put("idLayout", request.id);
                jObject.put("name", request.name);
                // "o_e_t" holds the effect alpha and "m_p_t" the canvas matrix string.
                jObject.put("o_e_t", request.canvasView.getAlphaPaint());
                jObject.put("m_p_t", request.canvasView.getMatrixString());
                JSONArray textArray = new JSONArray();
                long nextId = System.currentTimeMillis();
                for (int h = 0; h < request.textViews.size(); h++) {
                    // Each item id counts up from the current time in milliseconds, so no two items
                    // share one. The same id names that item's default template and bitmap files.
                    long idItemText = nextId++;
                    // The id given to setIdDefault is also the one saveTemplate files the current
                    // template under.
                    request.textViews.get(h).getAutoResizeTextView().setIdDefault(idItemText);
                    ImageUtils.saveTemplate(request.textViews.get(h).getAutoResizeTextView().currentTemplate, idItemText);
                    JSONObject itemObject = new JSONObject();
                    TextStickerView view = request.textViews.get(h);
                    itemObject.put("idText", view.getAutoResizeTextView().getIdTextTempalte());
                    itemObject.put("text", view.getText());
                    itemObject.put("size", view.getAutoResizeTextView().getSize());
                    itemObject.put("color", view.getAutoResizeTextView().getColorPaint());
                    itemObject.put("font", view.getFontName());
                    itemObject.put("style", view.getAutoResizeTextView().getStyleString());
                    // Spacing and line are written as the view holds them, unscaled; that is why
                    // createMyTextView keeps small saved values as they are.
                    itemObject.put("spacing", "" + view.getAutoResizeTextView().getSpace());
                    itemObject.put("line", view.getAutoResizeTextView().getLine());
                    itemObject.put("align", view.getAutoResizeTextView().getAlignPain());
                    itemObject.put("opacityText", view.getOpacity());
                    itemObject.put("blurShadow", view.getAutoResizeTextView().getBlurShadowValues());
                    itemObject.put(AppConstants.TEXT_OPACITY_SHADOW, view.getAutoResizeTextView().getOpacityShadow());
                    itemObject.put("colorShadow", view.getAutoResizeTextView().getColorShadow());
                    itemObject.put("alphaBackground", view.getAutoResizeTextView().getAlphaBackground());
                    itemObject.put("opacityStroke", view.getAutoResizeTextView().getOpacityStoke());
                    itemObject.put("sizeStroke", view.getAutoResizeTextView().getSizeStroke());
                    itemObject.put("colorStroke", view.getAutoResizeTextView().getColorStroke());
                    itemObject.put("widthShadow", view.getAutoResizeTextView().getWidthShadow());
                    itemObject.put("lock", view.isLocked());
                    itemObject.put("hide", view.isHidden());
                    if (view.getAutoResizeTextView().getBackgroundBitmap() != null) {
                        // A text background bitmap is stored under "/backgroundText/" with the
                        // item id as the file name.
                        ImageUtils.saveBitmap(view.getAutoResizeTextView().getBackgroundBitmap(), "/backgroundText/",
                                idItemText + ".dat");
                    }
                    itemObject.put("matrix_text", view.getMatrixString());
                    textArray.put(itemObject);
                }
                jObject.put("text", textArray);
                JSONArray imageArray = new JSONArray();
                for (int f = 0; f < request.imageViews.size(); f++) {
                    ImageStickerView imageView = request.imageViews.get(f);
                    // Image ids continue the same counter as the texts: with two texts from 1000,
                    // the texts get 1000 and 1001 and the first image 1002.
                    long idItem = nextId++;
                    imageView.setIdTemplate(idItem);
                    ImageUtils.saveTemplate(imageView.getImageTemplate(), idItem);
                    JSONObject imageObject = new JSONObject();
                    imageObject.put("idImage", imageView.getIdTemplate());
                    imageObject.put("path", imageView.getPathBitmap());
                    imageObject.put("matrix_image", imageView.getMatrixString());
                    imageObject.put("lock", imageView.getLock());
                    imageObject.put("hide", imageView.isHidden());
                    // The sticker's originalBitmap is stored under "/sticker/" by the item id.
                    ImageUtils.saveBitmap(imageView.originalBitmap, "/sticker/", idItem + ".dat");
                    imageArray.put(imageObject);
                }
                jObject.put("image", imageArray);
            } catch (JSONException e) {
                // If building the JSON fails, jObject is null, the write below throws, and the
                // catch at the end stops the save there.
                e.printStackTrace();
                jObject = null;
            }
            try {
                File file = new File("/data/data/party.invitation.maker.cover/file/edited/edit/");
                if (!file.exists()) {
                    file.mkdirs();
                }
                File fileTxt = new File("/data/data/party.invitation.maker.cover/file/edited/edit/",
                        "edit_" + System.currentTimeMillis() + ".txt");
                FileOutputStream out = new FileOutputStream(fileTxt);
                out.write(jObject.toString().getBytes());
                out.flush();
                out.close();
                File fileBg = new File("/data/data/party.invitation.maker.cover/file/edited/background/");
                if (!fileBg.exists()) {
                    fileBg.mkdirs();
                }
                File fileEffect = new File("/data/data/party.invitation.maker.cover/file/edited/effect/");
                if (!fileEffect.exists()) {
                    fileEffect.mkdirs();
                }
                // Background and effect files are named after the layout id, so that layouts of
                // one template keep their own. With no effect there is no effect file.
                File backgroundFile = new File("/data/data/party.invitation.maker.cover/file/edited/background/" + request.id);
                FileOutputStream out1 = new FileOutputStream(backgroundFile);
                // getBitmap returns the background CanvasView draws, which setBitmap updates
                // whenever the background changes.
                request.canvasView.getBitmap().compress(Bitmap.CompressFormat.PNG, 100, out1);
                if (request.canvasView.getEffectBitap() != null) {
                    File effectFile = new File("/data/data/party.invitation.maker.cover/file/edited/effect/" + request.id);
                    FileOutputStream out2 = new FileOutputStream(effectFile);
                    request.canvasView.getEffectBitap().compress(Bitmap.CompressFormat.PNG, 100, out2);
                    out2.close();
                }
                out1.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return "";
        }

        @Override
        public void onPostExecute(Object o) {
            super.onPostExecute(o);
            // A saved layout that was opened and saved again reports RESULT_OK to the screen that
            // opened it.
            if (EditActivity.this.sourceUrl.equals("json_save")) {
                Intent intent = new Intent();
                EditActivity.this.setResult(RESULT_OK, intent);
            }
            // The loading dialog shown in onPreExecute is hidden, and the screen finishes, only
            // once the interstitial callback runs.
            AdManager2.showInterstitial(EditActivity.this, () -> {
                EditActivity.this.hideLoading();
                EditActivity.this.finish();
            });
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            EditActivity.this.showLoading();
        }
    }

    /**
     * Requests a media scan of one file so it shows up in the device gallery; the connection is
     * dropped once the scan callback arrives.
     */
    public final class MediaScanner implements MediaScannerConnection.MediaScannerConnectionClient {
        public String filePath;
        public String mimeType;
        public MediaScannerConnection scanner;

        public MediaScanner(Context context, File file, String mimeType) {
            filePath = file.getAbsolutePath();
            this.mimeType = mimeType;
            scanner = new MediaScannerConnection(context, this);
            // connect() binds to the scanner asynchronously; onMediaScannerConnected is the
            // callback for that binding.
            scanner.connect();
        }

        @Override
        public void onMediaScannerConnected() {
            // Uses the static scanFile, whose completion callback disconnects this connection.
            MediaScannerConnection.scanFile(EditActivity.this, new String[]{filePath}, new String[]{mimeType},
                    (path, uri) -> scanner.disconnect());
        }

        @Override
        public void onScanCompleted(String path, Uri uri) {
            scanner.disconnect();
        }
    }

    /**
     * Exports the flattened image on a worker thread, then scans it and opens the share screen
     * after an interstitial.
     */
    public class SaveImageTask extends AsyncTask {
        public WeakReference<EditActivity> activityReference;

        @Override
        public Object doInBackground(Object[] params) {
            // false selects the export path, so the result is the PNG's absolute path, or null if
            // writing failed.
            return saveFlattenedBitmap(EditActivity.this, false);
        }

        @Override
        public void onPostExecute(Object o) {
            String result = (String) o;
            super.onPostExecute(result);
            // Continues only when the activity is still referenced and a file was written.
            if (activityReference.get() != null && result != null) {
                // onMediaScannerConnected is called directly, so the scan request is sent at once.
                new MediaScanner(EditActivity.this.getApplicationContext(), new File(result), "image/png")
                        .onMediaScannerConnected();
                AdManager2.showInterstitial(EditActivity.this, () -> openShareScreenOf(EditActivity.this, result));
            }
        }

        public SaveImageTask(EditActivity activity) {
            activityReference = new WeakReference<>(activity);
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            activityReference.get();
        }
    }

    /**
     * Draws the background and effect overlay through canvasMatrix, the matrix MatrixImageView
     * obtains from createCanvasMatrix or that setMatrixSetup replaces. The effect bitmap and its
     * alpha come from the enclosing activity.
     */
    public class CanvasView extends MatrixImageView {
        public Matrix canvasMatrix;
        public String pathBackground = "";
        /**
         * Follows the effect opacity bar: its 50 percent start gives 127.5 of 255, stored as 127.
         */
        public int alphaPaint = (int) EditActivity.this.fromPercent(EditActivity.this.effectOpacitySeekBar.getProgress(), 0.0F, 255.0F);
        public Bitmap bitmap;
        public Paint paint;

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            super.onTouchEvent(event);
            EditActivity activity = EditActivity.this;
            // Any touch on the canvas clears the layer selection index and the list highlight.
            activity.selectedIndex = -1;
            activity.layerAdapter.setSelectedPosition(activity.selectedIndex);
            invalidate();
            float[] point = {event.getX(), event.getY()};
            Matrix inverse = new Matrix();
            canvasMatrix.invert(inverse);
            inverse.mapPoints(point);
            // Maps the touch into bitmap coordinates and consumes it only inside the bitmap. With
            // scale 0.5 and a shift of 100 on x, a touch at (600, 400) maps to (1000, 800), inside
            // a 1080x1920 background.
            return !(point[0] < 0.0F) && !(point[0] > bitmap.getWidth()) && !(point[1] < 0.0F) && !(point[1] > bitmap.getHeight());
        }

        public CanvasView(Context context, Bitmap bitmap) {
            super(context, bitmap);
            this.bitmap = bitmap;
            paint = new Paint();
        }

        @Override
        public Matrix createCanvasMatrix() {
            // Each call makes a fresh matrix; setMatrixSetup later replaces this reference with
            // the fitted or saved matrix.
            canvasMatrix = new Matrix();
            return canvasMatrix;
        }

        @Override
        public float getMinScale() {
            // Zooming out stops at one fifth of the natural size.
            return 0.2F;
        }

        public int getAlphaPaint() {
            return alphaPaint;
        }

        public Bitmap getBitmap() {
            return bitmap;
        }

        public Matrix getCanvasMatrix() {
            return canvasMatrix;
        }

        public Bitmap getEffectBitap() {
            return EditActivity.this.effectBitmap;
        }

        public int getIndexEffect() {
            return 1;
        }

        public String getMatrixString() {
            return ImageUtils.matrixToString(canvasMatrix);
        }

        public Paint getPaintAlpha() {
            return paint;
        }

        public String getPathBackground() {
            return pathBackground;
        }

        @Override
        public void onDraw(Canvas canvas) {
            // The matrix maps background pixels to the screen, so the bitmaps are drawn at their
            // own origin.
            canvas.setMatrix(canvasMatrix);
            canvas.drawBitmap(bitmap, 0.0F, 0.0F, null);
            if (EditActivity.this.effectBitmap != null) {
                // The shared paint gets the current alpha before each effect draw;
                // saveFlattenedBitmap uses this same paint.
                paint.setAlpha(alphaPaint);
                canvas.drawBitmap(EditActivity.this.effectBitmap, 0.0F, 0.0F, paint);
            }
        }

        public void setAlphaPaint(int alpha) {
            // Setting the alpha redraws the canvas at once.
            alphaPaint = alpha;
            invalidate();
        }

        public void setBitmap(Bitmap bitmap) {
            // Does not redraw; callers invalidate after setting a new bitmap.
            this.bitmap = bitmap;
        }

        public void setIndexEffect(int index) {}

        public void setMatrixSetup(Matrix matrix) {
            canvasMatrix = matrix;
        }

        public void setPathBackground(String path) {
            pathBackground = path;
        }
    }
}
