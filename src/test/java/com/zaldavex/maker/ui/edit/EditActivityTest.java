/*
 * Exercises the editor screen end to end under Robolectric: opening from a colour, a custom image,
 * a server template or a saved layout, then text and image stickers, the sticker panel, effects,
 * the layers panel, the background picker, saving, sharing and back-with-save. A local
 * ContentServer, started once, serves templates, stickers and backgrounds, and serve points
 * AppConstants at it again on every call. Background work is awaited with waitFor, which idles the
 * main looper and also sleeps in real time, while idle advances one second of looper time after UI
 * clicks. Every file the editor writes lands under ROOT, which clean deletes after each test, so
 * stickers and layouts never carry over.
 */
package com.zaldavex.maker.ui.edit;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.zaldavex.maker.ui.background.BackgroundActivity;
import com.zaldavex.maker.ui.share.SaveAndShareActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.cover.core.config.AppConstants;
import app.cover.maker.common.ImageUtils;
import app.cover.maker.model.FloatRect;
import app.cover.maker.model.TextTemplate;
import app.cover.maker.ui.view.AutoResizeTextView;
import app.cover.maker.ui.view.ImageStickerView;
import app.cover.maker.ui.view.TextStickerView;
import app.sticker.ui.StickerFragment;
import party.invitation.maker.cover.R;
import server.ContentServer;

@RunWith(RobolectricTestRunner.class)
public class EditActivityTest {
    /**
     * App data folder; the editor writes stickers, layouts, previews and backgrounds under its
     * file subfolder.
     */
    static final File ROOT = new File("/data/data/party.invitation.maker.cover");
    /**
     * Server base URL, set on the first serve and kept across tests because the field is static.
     */
    static String base;

    @After
    public void clean() {
        // Removes the whole tree after every test, even one that failed.
        delete(ROOT);
    }

    static void delete(File f) {
        File[] files = f.listFiles();
        // Children go first because File.delete fails on a folder that is not empty.
        for (int i = 0; files != null && i < files.length; i++) delete(files[i]);
        f.delete();
    }

    static void waitFor(BooleanSupplier done) throws Exception {
        // Up to 1000 rounds of 10 ms looper time plus a 10 ms real sleep, so main-thread callbacks
        // run while background threads get real time; about ten seconds at most.
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        }
        // Checked once more, so running out of rounds fails the test.
        assertTrue(done.getAsBoolean());
    }

    static void idle() {
        // One second of looper time, enough for posted and delayed UI work after a click.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    static EditActivity open(Intent intent) throws Exception {
        EditActivity a = Robolectric.buildActivity(EditActivity.class, intent).setup().get();
        // Either the canvas exists or the loading dialog closed without one, as for a missing
        // template, so both outcomes end the wait.
        waitFor(() -> a.canvasView != null || !a.loadingDialog.isShowing());
        idle();
        return a;
    }

    static EditActivity color(int w, int h) throws Exception {
        // Small w and h act as a ratio and larger ones as pixels: 300 by 200 opens 200 high, 16 by
        // 9 opens 607 high.
        return open(new Intent().putExtra("file", "color").putExtra("color", Color.RED).putExtra("w", w).putExtra("h", h));
    }

    static void serve() throws Exception {
        // Port 0 lets the server take any free port, which start returns; the URL is built only
        // once per run.
        if (base == null) base = "http://127.0.0.1:" + ContentServer.start(0) + "/";
        // Reassigned on every call because tests point BASE_URL and STICKER_URL at missing paths,
        // and the next serve undoes that.
        AppConstants.BASE_URL = base;
        AppConstants.STICKER_URL = base + "stickers/";
        AppConstants.resourceUrl = "resources/";
    }

    static EditActivity template(String name) throws Exception {
        serve();
        // The PNG name and the JSON link come from the same template name.
        return open(new Intent().putExtra("file", name + ".png").putExtra("link", base + "templates/" + name + ".json"));
    }

    static void png(File file, int w, int h) throws Exception {
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    static Dialog dialog() {
        // Whichever dialog was shown last, whether still open or already closed.
        return ShadowDialog.getLatestDialog();
    }

    static void click(int button) {
        ((AlertDialog) dialog()).getButton(button).performClick();
        // Idled after the click so the dialog's handlers and anything they post have run.
        idle();
    }

    static TextStickerView addText(EditActivity a, String text) {
        a.btnText.performClick();
        ((EditText) dialog().findViewById(R.id.inputText)).setText(text);
        dialog().findViewById(R.id.btnOk).performClick();
        idle();
        // The selected text view, which stays null when an empty entry added nothing.
        return a.selectedTextView;
    }

    static void press(View... buttons) {
        for (View b : buttons) {
            // Each button gets a raw down and up rather than performClick, so buttons that act on
            // touch events see a whole press.
            b.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
            b.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        }
    }

    static void tapCanvas(EditActivity a) {
        // Only a down at 0,0; the tests use it to clear the selection.
        a.canvasView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
    }

    static float[] at(Matrix m) {
        float[] v = new float[9];
        m.getValues(v);
        // Entries 2 and 5 of the 3 by 3 matrix values are the x and y translation.
        return new float[]{v[2], v[5]};
    }

    // Each press moves by PADDING: up once, down three times, left once, right three times.
    static void assertNudged(EditActivity a, Matrix m, View up, View down, View left, View right) {
        float[] start = at(m);
        press(up, down, down, down, left, right, right, right);
        // Net two steps each way: three down minus one up, three right minus one left.
        assertArrayEquals(new float[]{start[0] + 2 * a.PADDING, start[1] + 2 * a.PADDING}, at(m), 0.01F);
    }

    static void assertSameMatrix(String expected, String actual) {
        float[] e = new float[9], v = new float[9];
        ImageUtils.getMatrix(expected).getValues(e);
        ImageUtils.getMatrix(actual).getValues(v);
        assertArrayEquals(e, v, 1e-3F);
    }

    static Intent started(Activity a) {
        // The intent most recently started for a result, which is what receiveResult needs to
        // answer it.
        return shadowOf(a).getNextStartedActivityForResult().intent;
    }

    static StickerFragment stickers(EditActivity a) throws Exception {
        a.btnSticker.performClick();
        // The sticker adapter exists only once the groups have loaded, so the wait covers the
        // catalogue request.
        waitFor(() -> a.stickerFragment.stickerAdapter != null);
        return a.stickerFragment;
    }

    static RecyclerView.ViewHolder row(RecyclerView list, int position) {
        // Rows sit two levels below the list; the loop runs until a row's adapter position
        // matches, so that row must already be laid out.
        ViewGroup rows = (ViewGroup) ((ViewGroup) list.getChildAt(0)).getChildAt(0);
        for (int i = 0; ; i++) {
            RecyclerView.ViewHolder holder = list.getChildViewHolder(rows.getChildAt(i));
            if (holder.getAdapterPosition() == position) return holder;
        }
    }

    // Starts: colour (pixels, ratio), custom image, template from the server, missing template.
    @Test
    public void opensFromColourCustomImageAndTemplate() throws Exception {
        // A colour start draws the colour into a base bitmap of the given size.
        EditActivity a = color(300, 200);
        assertEquals(200, a.baseBitmap.getHeight());
        // The shadow bitmap's description records the fill, proving it was drawn in red.
        assertTrue(shadowOf(a.baseBitmap).getDescription().endsWith("draw color " + Color.RED));
        // 16 by 9 is read as a ratio and gives 607 high, which fits a 1080 width.
        assertEquals(607, color(16, 9).baseBitmap.getHeight());
        // A custom start reads tmp.jpg from the files folder; a PNG is written there.
        png(new File(RuntimeEnvironment.getApplication().getFilesDir(), "tmp.jpg"), 40, 30);
        assertEquals(40, open(new Intent().putExtra("file", "custom")).baseBitmap.getWidth());

        EditActivity t = template("t1");
        assertEquals(400, t.baseBitmap.getWidth());
        // Template t1 brings three layers.
        assertEquals(3, t.layerViews.size());
        assertFalse(t.loadingDialog.isShowing());
        // With no JSON behind it the editor builds no canvas, shows the error and finishes.
        EditActivity missing = template("none");
        assertNull(missing.canvasView);
        assertEquals("Error! Can't load this template", ShadowToast.getTextOfLatestToast());
        assertTrue(missing.isFinishing());
    }

    // Text add (empty entry only closes the dialog), edit and copy.
    @Test
    public void addEditAndCopyText() throws Exception {
        EditActivity a = color(300, 200);
        // An empty entry adds no sticker and still closes the dialog.
        assertNull(addText(a, ""));
        assertFalse(dialog().isShowing());
        TextStickerView t = addText(a, "Hello");
        assertEquals(1, a.layerViews.size());
        a.btnEdit.performClick();
        EditText input = dialog().findViewById(R.id.inputText);
        assertEquals("Hello", input.getText().toString());
        input.setText("Bye");
        dialog().findViewById(R.id.btnOk).performClick();
        assertEquals("Bye", t.getText());
        // An edit reaches both the view and its row in the layers panel.
        assertEquals("Bye", a.layerItems.get(0).text);

        // The bars are set before the copy so the copy can be checked for carrying their values.
        a.spaceSeekBar.setProgress(20);
        a.lineSeekBar.setProgress(60);
        a.opacitySeekBar.setProgress(40);
        a.btnCopy.performClick();
        idle();
        TextStickerView copy = a.selectedTextView;
        assertEquals(2, a.layerViews.size());
        assertEquals("Bye", copy.getText());
        assertEquals(t.getAutoResizeTextView().getSpace(), copy.getAutoResizeTextView().getSpace(), 1e-4);
        assertEquals(t.getAutoResizeTextView().getLine(), copy.getAutoResizeTextView().getLine(), 1e-3);
        assertEquals(t.getOpacity(), copy.getOpacity());
        // The copy sits 30 dp lower on screen, turned into canvas units by dividing by the canvas
        // scale; at scale 0.5, 30 px would become 60.
        assertEquals(at(t.getCanvasMatrix())[1] + ImageUtils.dpToPx(a, 30) / ImageUtils.getScale(a.canvasView.getCanvasMatrix()),
                at(copy.getCanvasMatrix())[1], 0.01);
        addText(a, "More"); // only the new text takes the bar's move to its opacity
        assertEquals(t.getOpacity(), copy.getOpacity());
    }

    // Text fonts, colour list and picker, opacity, shadow, border, background colour and image.
    @Test
    public void textFontColourOpacityShadowBorderAndBackground() throws Exception {
        EditActivity a = color(300, 200);
        // Two texts, so that selection can later move away and back.
        TextStickerView other = addText(a, "Other"), t = addText(a, "Hello");
        AutoResizeTextView v = t.getAutoResizeTextView();
        a.fontAdapter.listener.accept(1);
        assertEquals(a.nameFonts.get(1), t.getFontName());
        // Moving up steps from font 1 to font 0, and moving down returns to font 1.
        a.btnMoveUpFonts.performClick();
        assertEquals(a.nameFonts.get(0), t.getFontName());
        a.btnMoveDownFonts.performClick();
        assertEquals(a.nameFonts.get(1), t.getFontName());

        // Parsed before the click so the colour chosen by index 2 can be compared.
        int colour = Color.parseColor(a.nameColors.get(2));
        a.colorAdapter.listener.accept(2);
        assertEquals(colour, v.getCurrentTextColor());
        a.btnOpenColorPicker.performClick();
        // Confirming the picker without choosing gives white.
        click(DialogInterface.BUTTON_POSITIVE);
        assertEquals(Color.WHITE, v.getCurrentTextColor());
        a.btnCopy.performClick(); // the copy has the picked colour and the asset font
        idle();
        assertEquals(Color.WHITE, a.selectedTextView.getAutoResizeTextView().getCurrentTextColor());
        // A non-null typeface shows the copy loaded the asset font.
        assertNotNull(a.selectedTextView.getAutoResizeTextView().getTypeface());
        a.selectView(t);
        a.opacitySeekBar.setProgress(50);
        // 50 percent of 255 is 127.5, kept as 127.
        assertEquals(127, t.getOpacity());
        a.selectView(other);
        a.selectView(t); // the bars follow the selected text and leave its values as they are
        // Selecting another text and coming back moves the bars without writing into the view, so
        // the opacity stays 127.
        assertEquals(127, t.getOpacity());

        a.btnShadowText.performClick();
        // Turning the shadow on sets blur 15 and shadow opacity 153, which is 60 percent of 255.
        assertEquals(15, v.getBlurShadow(), 0);
        assertEquals(153, v.getOpacityShadow(), 0.5);
        a.shadowColorAdapter.listener.accept(2);
        assertEquals(colour, v.getColorShadow());
        a.btnBoderText.performClick();
        // Turning the border on sets size 10 in black, until a list colour or the picker replaces
        // it.
        assertEquals(10, v.getSizeStroke(), 0);
        assertEquals(Color.BLACK, v.getColorStroke());
        a.borderColorAdapter.listener.accept(2);
        assertEquals(colour, v.getColorStroke());
        a.borderPickerButton.performClick();
        click(DialogInterface.BUTTON_POSITIVE);
        assertEquals(Color.WHITE, v.getColorStroke());

        a.backgroundColorAdapter.listener.accept(2);
        Bitmap fill = v.getBackgroundBitmap();
        // The background colour comes as a bitmap filled with that colour.
        assertTrue(shadowOf(fill).getDescription().endsWith("draw color " + colour));
        a.backgroundOpacitySeekBar.setProgress(20);
        // 20 percent of 255 is 51.
        assertEquals(51, v.getAlphaBackground());
        a.backgroundImageAdapter.listener.accept(1);
        // The background image loads in the background; the wait ends once a bitmap other than the
        // colour fill is set.
        waitFor(() -> v.getBackgroundBitmap() != fill && v.getBackgroundBitmap() != null);
    }

    // Text alignment, bold, italic, underline, case, spacing, line height, nudge buttons.
    @Test
    public void textLayoutStyleAndNudge() throws Exception {
        EditActivity a = color(300, 200);
        TextStickerView t = addText(a, "Hello");
        AutoResizeTextView v = t.getAutoResizeTextView();
        a.btnAlignRight.performClick();
        assertEquals("r", v.getAlignPain());
        a.btnAlignLeft.performClick();
        assertEquals("l", v.getAlignPain());
        a.btnBold.performClick();
        a.btnItalic.performClick();
        a.btnUnderline.performClick();
        assertEquals("ubi", v.getStyleString());
        a.btnLowerCase.performClick();
        // The first press of the case button gives upper case.
        assertEquals("HELLO", t.getText());
        a.spaceSeekBar.setProgress(50);
        // Spacing progress 50 maps to 0.75.
        assertEquals(0.75, v.getSpace(), 1e-4);
        a.lineSeekBar.setProgress(50);
        // Line progress 50 maps to 40.
        assertEquals(40, v.getLine(), 1e-3);
        assertNudged(a, t.getCanvasMatrix(), a.btnUp, a.btnDown, a.btnleft, a.btnRight);
    }

    // Images from gallery and camera (the run supplies the photo), replace, opacity, hue, nudge.
    @Test
    public void imagesFromGalleryAndCameraReplaceOpacityHueAndNudge() throws Exception {
        EditActivity a = color(300, 200);
        // A PNG in the cache folder is handed back as a file Uri, as a gallery would return it.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "pick.png");
        png(file, 60, 40);
        a.btnImage.performClick();
        dialog().findViewById(R.id.btnUseGallery).performClick();
        // The gallery pick is answered by hand with RESULT_OK and the file's Uri.
        shadowOf(a).receiveResult(started(a), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        idle();
        assertEquals(60, a.selectedImageView.getStickerBitmap().getWidth());

        a.btnImage.performClick();
        dialog().findViewById(R.id.btnUseCamera).performClick();
        Intent camera = started(a);
        // The camera intent carries an EXTRA_OUTPUT Uri; a 30 by 50 PNG is written there before
        // the result, which comes back with no data, as a camera app returns it.
        try (OutputStream out = a.getContentResolver().openOutputStream(camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT))) {
            Bitmap.createBitmap(30, 50, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(a).receiveResult(camera, Activity.RESULT_OK, null);
        idle();
        assertEquals(2, a.layerViews.size());
        ImageStickerView image = a.selectedImageView;
        assertEquals(50, image.getStickerBitmap().getHeight());

        // Replace keeps the same view and the layer count, swapping only its bitmap.
        a.btnReplace.performClick();
        dialog().findViewById(R.id.btnUseGallery).performClick();
        shadowOf(a).receiveResult(started(a), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        idle();
        assertEquals(2, a.layerViews.size());
        assertEquals(60, image.getStickerBitmap().getWidth());
        // The layer row's thumbnail is the very bitmap the view now shows.
        assertSame(image.getStickerBitmap(), a.layerItems.get(1).thumbnail);
        tapCanvas(a); // the footer stays, and Replace still replaces the image and its row
        // Rewritten at 80 by 20 so the second replace can be told apart.
        png(file, 80, 20);
        a.btnReplace.performClick();
        dialog().findViewById(R.id.btnUseGallery).performClick();
        shadowOf(a).receiveResult(started(a), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        idle();
        assertEquals(80, image.getStickerBitmap().getWidth());
        assertSame(image.getStickerBitmap(), a.layerItems.get(1).thumbnail);

        a.opacitySeekBarImage.setProgress(50);
        a.hueSeekBarImage.setProgress(30);
        Paint[] paint = new Paint[1];
        // Draws into a Canvas subclass that records the Paint passed to drawBitmap; the 1 by 1
        // bitmap exists only to build the canvas.
        image.draw(new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawBitmap(Bitmap bitmap, float left, float top, Paint p) {
                paint[0] = p;
            }
        });
        // Opacity 50 gives alpha 127, and a hue of 30 adds a colour filter.
        assertEquals(127, paint[0].getAlpha());
        assertNotNull(paint[0].getColorFilter());
        assertNudged(a, image.getCanvasMatrix(), a.btnUpImage, a.btnDownImage, a.btnLeftImage, a.btnRightImage);
    }

    // Online: server catalogue, a tap downloads, saves and adds a sticker; tab and Back close it.
    @Test
    public void stickerPanelOnline() throws Exception {
        serve();
        EditActivity a = color(300, 200);
        StickerFragment panel = stickers(a);
        // Group names follow the served catalogue order.
        assertEquals(Arrays.asList("shapes", "marks"), panel.groupNames);
        panel.groupAdapter.clickListener.accept(1);
        // Group 1 ("marks") lists diamond.png first.
        assertEquals("diamond.png", panel.stickerAdapter.items.get(0).fileName);
        AppConstants.STICKER_URL = base + "missing/"; // a 404 fails the download, and a tap retries it
        panel.stickerAdapter.clickListener.accept(0);
        waitFor(() -> "Error! Try another sticker".equals(ShadowToast.getTextOfLatestToast()));
        // A failed download clears the downloading flag, so a later tap can retry, and the panel
        // stays open.
        assertFalse(panel.stickerAdapter.items.get(0).downloading);
        assertTrue(panel.isAdded());
        AppConstants.STICKER_URL = base + "stickers/";
        panel.stickerAdapter.clickListener.accept(0);
        // A good download adds the layer asynchronously, saves the file under sticker/group/name
        // and closes the panel.
        waitFor(() -> a.layerViews.size() == 1);
        assertTrue(new File(ROOT, "file/sticker/marks/diamond.png").exists());
        assertFalse(panel.isAdded());

        assertTrue(stickers(a).isAdded());
        // The sticker button closes an open panel, and Back closes it too.
        a.btnSticker.performClick();
        assertFalse(a.stickerFragment.isAdded());
        assertTrue(stickers(a).isAdded());
        a.onBackPressed();
        assertFalse(a.stickerFragment.isAdded());

        // BASE_URL stays broken until the next serve call resets it.
        AppConstants.BASE_URL = base + "missing/"; // a 404 for the catalogue closes the panel
        a.btnSticker.performClick();
        waitFor(() -> !a.stickerFragment.isAdded());
        assertEquals(a.getString(R.string.lable_error), ShadowToast.getTextOfLatestToast());
        assertFalse(a.stickerFragment.loadingDialog.isShowing());
    }

    // Offline: the sticker folders on disk are listed and a tap adds the sticker.
    @Test
    public void stickerPanelOffline() throws Exception {
        png(new File(ROOT, "file/sticker/shapes/circle.png"), 20, 20);
        // No active network makes the panel read only the folders on disk.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        EditActivity a = color(300, 200);
        StickerFragment panel = stickers(a);
        assertEquals(Arrays.asList("shapes"), panel.groupNames);
        // Stickers found on disk are marked downloaded.
        assertTrue(panel.stickers.get(0).downloaded);
        panel.stickerAdapter.clickListener.accept(0);
        // The tap adds the layer at once, without waiting on a download.
        assertEquals(20, ((ImageStickerView) a.layerViews.get(0)).getStickerBitmap().getWidth());
    }

    // Effect and its opacity; layers: select, drag, above, below, lock (all), reset (all), remove.
    @Test
    public void effectsAndLayersPanel() throws Exception {
        EditActivity a = template("t1");
        a.btnEffect.performClick();
        assertEquals(View.VISIBLE, a.effectLayout.getVisibility());
        a.effectAdapter.listener.accept(1);
        // The effect bitmap is made at the base bitmap's height.
        assertEquals(a.baseBitmap.getHeight(), a.effectBitmap.getHeight());
        a.effectOpacitySeekBar.setProgress(20);
        // Effect opacity 20 gives paint alpha 51, 20 percent of 255.
        assertEquals(51, a.canvasView.getAlphaPaint());

        // Template t1 stacks an image, a title and a date, in that order.
        View image = a.layerViews.get(0), title = a.layerViews.get(1), date = a.layerViews.get(2);
        row(a.layerRecycler, 0).itemView.performClick();
        assertSame(image, a.selectedImageView);
        // Dragging row 0 onto row 1 swaps the two layers, and the selected index follows the image
        // to 1.
        assertTrue(a.layerTouchCallback.onMove(a.layerRecycler, row(a.layerRecycler, 0), row(a.layerRecycler, 1)));
        assertEquals(Arrays.asList(title, image, date), a.layerViews);
        assertEquals(1, a.selectedIndex);
        // Above moves the selected image to the end of the list.
        a.aboveLayout.performClick();
        assertEquals(Arrays.asList(title, date, image), a.layerViews);
        a.belowLayout.performClick();
        // Two presses of Below bring it back to the start.
        a.belowLayout.performClick();
        assertEquals(Arrays.asList(image, title, date), a.layerViews);

        a.lockLayout.performClick();
        assertTrue(((ImageStickerView) image).getLock());
        // Lock-all locks every layer; a second press unlocks every layer, including the image
        // locked on its own.
        a.lockAllLayer.performClick();
        assertTrue(((TextStickerView) date).isLocked());
        a.lockAllLayer.performClick();
        assertFalse(((ImageStickerView) image).getLock());
        String placed = ((ImageStickerView) image).getMatrixString();
        press(a.btnUpImage);
        // A nudge followed by reset puts the image back at its template placement.
        a.resetLayout.performClick();
        assertEquals(placed, ((ImageStickerView) image).getMatrixString());
        addText(a, "More");
        assertEquals(4, a.layerViews.size());
        // Reset-all drops the added text and keeps the template's three layers.
        a.resetAllLayer.performClick();
        assertEquals(3, a.layerViews.size());

        a.textCalloutListener.onRemove((TextStickerView) a.layerViews.get(2));
        // The remove request asks first: No keeps the layer, Yes removes it.
        click(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(3, a.layerViews.size());
        a.textCalloutListener.onRemove((TextStickerView) a.layerViews.get(2));
        click(DialogInterface.BUTTON_POSITIVE);
        assertEquals(2, a.layerViews.size());
        List<View> order = new ArrayList<>(a.layerViews);
        // With nothing selected, Above leaves the order unchanged.
        tapCanvas(a); // no layer selected: above moves nothing
        a.aboveLayout.performClick();
        assertEquals(order, a.layerViews);

        // A colour design with one image and no text resets to no layers.
        EditActivity c = color(300, 200);
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "pick.png");
        png(file, 60, 40);
        c.btnImage.performClick();
        dialog().findViewById(R.id.btnUseGallery).performClick();
        shadowOf(c).receiveResult(started(c), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        idle();
        assertEquals(1, c.layerViews.size());
        c.resetAllLayer.performClick();
        // Reset-all here empties both the views and the panel rows, and adding text afterwards
        // still works.
        assertEquals(0, c.layerViews.size());
        assertEquals(0, c.layerItems.size());
        addText(c, "After");
        assertEquals(1, c.layerViews.size());
    }

    // Picker from 145 returns a colour or image to the canvas; from 112 starts the editor, passes 141 on.
    @Test
    public void backgroundPicker() throws Exception {
        serve();
        EditActivity a = color(300, 200);
        a.btnBackground.performClick();
        // The picker is started for a result, which is answered by hand below.
        Intent intent = started(a);
        BackgroundActivity colours = Robolectric.buildActivity(BackgroundActivity.class, intent).setup().get();
        colours.colorAdapter.listener.accept(2);
        // Picker colour 2 comes back to the editor, which repaints its canvas bitmap in that
        // colour.
        shadowOf(a).receiveResult(intent, shadowOf(colours).getResultCode(), shadowOf(colours).getResultIntent());
        assertTrue(shadowOf(a.canvasView.getBitmap()).getDescription().endsWith("draw color " + Color.parseColor(colours.colors.get(2))));

        BackgroundActivity images = Robolectric.buildActivity(BackgroundActivity.class, intent).setup().get();
        // A second picker from the same intent loads four images from the server.
        waitFor(() -> images.backgrounds.size() == 4);
        images.backgroundAdapter.clickListener.accept(0);
        // A tap downloads the image and finishes the picker.
        waitFor(images::isFinishing);
        assertTrue(images.backgrounds.get(0).downloaded);
        Bitmap old = a.baseBitmap;
        shadowOf(a).receiveResult(intent, shadowOf(images).getResultCode(), shadowOf(images).getResultIntent());
        assertNotSame(old, a.canvasView.getBitmap());
        // The new canvas bitmap keeps the design's 300 width.
        assertEquals(300, a.canvasView.getBitmap().getWidth());

        // Opened with from 112 and a 16 by 9 ratio, the picker starts the editor itself rather
        // than returning a result.
        Intent sizes = new Intent().putExtra("from", 112).putExtra("w", 16).putExtra("h", 9);
        BackgroundActivity picker = Robolectric.buildActivity(BackgroundActivity.class, sizes).setup().get();
        picker.colorAdapter.listener.accept(1);
        Intent edit = started(picker);
        // The colour editor opens 607 high, as with the 16 by 9 colour start.
        assertEquals(607, open(edit).baseBitmap.getHeight());
        waitFor(() -> picker.backgrounds.size() == 4);
        picker.backgroundAdapter.clickListener.accept(0); // an image at the picked size
        Bitmap picked = open(started(picker)).baseBitmap;
        // The image opens at 1080 by 607.
        assertEquals(Arrays.asList(1080, 607), Arrays.asList(picked.getWidth(), picked.getHeight()));
        // Home (141) from that editor finishes the picker with 141, passing it back.
        shadowOf(picker).receiveResult(edit, 141, null);
        assertTrue(picker.isFinishing());
        assertEquals(141, shadowOf(picker).getResultCode());
    }

    // Save writes to Cover maker/Saved and opens Share; Share sends; Home returns 141, editor closes.
    @Test
    public void saveShareAndHome() throws Exception {
        EditActivity a = color(300, 200);
        addText(a, "Hi");
        List<Thread> drawn = new ArrayList<>();
        // An extra layer records the thread of every draw call.
        a.layerViews.add(new ImageStickerView(a, Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888)) {
            @Override
            public void draw(Canvas canvas) {
                drawn.add(Thread.currentThread());
                super.draw(canvas);
            }
        });
        a.saveButton.performClick();
        // Waits until Save has started the share screen for a result.
        waitFor(() -> shadowOf(a).peekNextStartedActivityForResult() != null);
        // Exactly one entry: the layer was drawn once, on the main looper's thread.
        assertEquals(Arrays.asList(Looper.getMainLooper().getThread()), drawn); // views are drawn on the main thread
        Intent intent = started(a);
        File saved = new File(intent.getStringExtra("path"));
        assertEquals(new File(Environment.getExternalStorageDirectory(), "Cover maker/Saved"), saved.getParentFile());
        assertTrue(saved.exists());
        SaveAndShareActivity share = Robolectric.buildActivity(SaveAndShareActivity.class, intent).setup().get();
        share.findViewById(R.id.btnShare).performClick();
        // The started intent carries the send intent in EXTRA_INTENT.
        Intent send = shadowOf(share).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        try (InputStream in = share.getContentResolver().openInputStream(send.getParcelableExtra(Intent.EXTRA_STREAM))) {
            // The shared stream has as many bytes as the saved file.
            assertEquals(saved.length(), in.readAllBytes().length);
        }
        share.findViewById(R.id.btnHome).performClick();
        // The share screen's result code is handed to the editor, which finishes with 141.
        shadowOf(a).receiveResult(intent, shadowOf(share).getResultCode(), null);
        assertTrue(a.isFinishing());
        assertEquals(141, shadowOf(a).getResultCode());
    }

    // Back: No closes unsaved; Yes saves and closes, and the layout reopens as it was saved.
    @Test
    public void backSavesLayoutThatReopensAsSaved() throws Exception {
        EditActivity blank = color(300, 200);
        blank.backButton.performClick();
        // No closes the blank design and writes no layout folder.
        click(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(blank.isFinishing());
        assertFalse(new File(ROOT, "file/edited/edit").exists());

        EditActivity a = template("t1");
        // Effect, text opacity, spacing, line, lock and an image nudge are set so the reopened
        // layout can be compared with each of them.
        a.effectAdapter.listener.accept(1);
        a.effectOpacitySeekBar.setProgress(20);
        a.layerAdapter.listener.onLayerClick(1);
        a.opacitySeekBar.setProgress(40);
        a.spaceSeekBar.setProgress(20);
        a.lineSeekBar.setProgress(60);
        a.lockLayout.performClick();
        a.layerAdapter.listener.onLayerClick(0);
        press(a.btnRightImage);
        a.backButton.performClick();
        click(DialogInterface.BUTTON_POSITIVE);
        // Yes saves before finishing, so the wait covers the save.
        waitFor(a::isFinishing);
        File[] layouts = new File(ROOT, "file/edited/edit").listFiles();
        // One layout file, with a preview named by savedLayoutId.
        assertEquals(1, layouts.length);
        assertTrue(new File(ROOT, "file/edited/preview/" + a.savedLayoutId).exists());
        // The default folder holds three entries after the save.
        assertEquals(3, new File(ROOT, "file/edited/default").list().length);

        // Reopened from the saved file as json_save, like a row click in the saved-layouts list.
        EditActivity b = open(new Intent().putExtra("file", "json_save").putExtra("path", layouts[0].getPath()));
        assertEquals(a.canvasView.getMatrixString(), b.canvasView.getMatrixString());
        assertEquals(20, b.effectOpacitySeekBar.getProgress());
        assertEquals(51, b.canvasView.getAlphaPaint());
        assertEquals(a.baseBitmap.getWidth(), b.baseBitmap.getWidth());
        assertEquals(a.effectBitmap.getWidth(), b.effectBitmap.getWidth());
        assertEquals(3, b.layerViews.size());
        assertSameMatrix(((ImageStickerView) a.layerViews.get(0)).getMatrixString(), ((ImageStickerView) b.layerViews.get(0)).getMatrixString());
        TextStickerView was = (TextStickerView) a.layerViews.get(1), now = (TextStickerView) b.layerViews.get(1);
        assertEquals(was.getText(), now.getText());
        assertSameMatrix(was.getMatrixString(), now.getMatrixString());
        assertTrue(now.isLocked());
        // The typeface is not the platform bold default.
        assertNotSame(Typeface.defaultFromStyle(Typeface.BOLD), now.getAutoResizeTextView().getTypeface());
        assertEquals(was.getOpacity(), now.getOpacity());
        assertEquals(was.getAutoResizeTextView().getSpace(), now.getAutoResizeTextView().getSpace(), 1e-4);
        assertEquals(was.getAutoResizeTextView().getLine(), now.getAutoResizeTextView().getLine(), 1e-3);

        EditActivity c = template("t1"); // a second layout of the same template keeps the first one's files
        c.backButton.performClick();
        click(DialogInterface.BUTTON_POSITIVE);
        waitFor(c::isFinishing);
        // The background folder holds two files once both layouts are saved.
        assertEquals(2, new File(ROOT, "file/edited/background").list().length);
    }

    // Template spacing / 1100, line / 4; a saved layout keeps spacing <= 1.5 and line <= 100.
    @Test
    public void createMyTextViewSpacingAndLineRules() throws Exception {
        EditActivity a = color(300, 200);
        // Spacing "550", line "40", style "uB" and align "R".
        TextTemplate t = new TextTemplate("1", "Hi", 20, "#ff0000", "", null, "uB", "550", "40", "R");
        AutoResizeTextView v = a.createMyTextView(t);
        assertEquals(0.5, v.getSpace(), 1e-4);
        assertEquals(10, v.getLine(), 1e-3);
        assertEquals("ub", v.getStyleString());
        assertEquals("r", v.getAlignPain());
        // With json_save as source, values in range are taken as they are: 0.8 and 40.
        a.sourceUrl = "json_save";
        t.spacing = "0.8";
        v = a.createMyTextView(t);
        assertEquals(0.8, v.getSpace(), 1e-4);
        assertEquals(40, v.getLine(), 1e-3);
        // Out of range values (spacing over 1.5, line over 100) get the template rule instead: 550
        // / 1100 = 0.5 and 400 / 4 = 100.
        t.spacing = "550";
        t.lineSpacing = "400";
        v = a.createMyTextView(t);
        assertEquals(0.5, v.getSpace(), 1e-4);
        assertEquals(100, v.getLine(), 1e-3);
    }

    // addImage fits to the middle half of the width or two thirds of the height, by aspect ratios.
    @Test
    public void addImageFitsByWidthOrHeight() throws Exception {
        EditActivity portrait = color(1000, 1500);
        // 300 by 400 is wider than the 1000 by 1500 canvas (0.75 against 0.67), so it takes half
        // the width, 500 at 250-750, and about 667 high, centred at 417-1083.
        assertFit(portrait, 300, 400, 250, 417, 750, 1083);
        // 100 by 400 is narrower, so it takes two thirds of the height, 1000 at 250-1250, and 250
        // wide, centred at 375-625.
        assertFit(portrait, 100, 400, 375, 250, 625, 1250);
        EditActivity landscape = color(1500, 1000);
        // 1600 by 1000 is wider than 1.5, so it spans 750 at 375-1125 and about 469 high, centred.
        assertFit(landscape, 1600, 1000, 375, 266, 1125, 734);
        // 1200 by 1000 is narrower, so it is about 667 high and 800 wide at 350-1150.
        assertFit(landscape, 1200, 1000, 350, 166, 1150, 833);
    }

    static void assertFit(EditActivity a, int w, int h, float... rect) {
        a.addImage(Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888));
        // addImage appends a template, so the last one belongs to the image just added.
        FloatRect r = a.imageTemplates.get(a.imageTemplates.size() - 1).rect;
        // Tolerance 0, so the rect's exact values are fixed.
        assertArrayEquals(rect, new float[]{r.left, r.top, r.right, r.bottom}, 0);
    }

    // scaleBitmap caps sides, recycles the source; swapLayers; toPercent and fromPercent.
    @Test
    public void scaleBitmapSwapLayersAndPercentages() throws Exception {
        EditActivity a = color(300, 200);
        Bitmap wide = Bitmap.createBitmap(2000, 1000, Bitmap.Config.ARGB_8888);
        // 2000 by 1000 comes back 500 high, with its longer side brought to 1000, and the source
        // is recycled.
        assertEquals(500, a.scaleBitmap(wide).getHeight());
        assertTrue(wide.isRecycled());
        // 800 by 1600 comes back 500 wide, its height brought to 1000.
        assertEquals(500, a.scaleBitmap(Bitmap.createBitmap(800, 1600, Bitmap.Config.ARGB_8888)).getWidth());
        // A bitmap within the limit keeps its size.
        assertEquals(200, a.scaleBitmap(Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888)).getHeight());

        // Widths 10, 11 and 12 give three distinct images.
        for (int i = 0; i < 3; i++) a.addImage(Bitmap.createBitmap(10 + i, 10, Bitmap.Config.ARGB_8888));
        View first = a.layerViews.get(0), middle = a.layerViews.get(1), last = a.layerViews.get(2);
        a.swapLayers(0, 2);
        assertEquals(Arrays.asList(last, middle, first), a.layerViews);
        // The swap reorders the views, the panel rows and the container's children together.
        assertSame(first, a.layerItems.get(2).view);
        assertSame(last, a.containerLayout.getChildAt(0));
        // (40 + 20) / (100 + 20) = 60 / 120, so 50 percent.
        assertEquals(50, a.toPercent(40, -20, 100), 0);
        // -20 plus 10 percent of 120 gives -8.
        assertEquals(-8, a.fromPercent(10, -20, 100), 1e-4);
    }
}
