/*
 * Shows a vertical list of size-preset groups and turns a chosen or typed width and height into a
 * request to open the background picker. onCreateView builds the group adapter from groupTitles,
 * fills each preset list with color, width, height and label entries, wires a click listener that
 * holds this fragment, and shows a banner. The custom-size dialog checks its numbers against
 * maxSize before it opens the picker, while select forwards its values unchecked.
 */
package app.ratio;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.RatioGroupAdapter;
import app.ads.AdConfig;
import app.ads.AdManager2;
import app.cover.core.base.BaseFragment;
import app.common.StringUtils;
import app.model.RatioItem;

import com.zaldavex.maker.ui.background.BackgroundActivity;

import java.util.ArrayList;
import java.util.List;

import party.invitation.maker.cover.R;

/**
 * All fields are public and are set in onCreateView, so the views, adapter and preset lists are
 * null until the fragment's view has been created.
 */
public class RatioFragment extends BaseFragment {
    public Activity activity;
    public RatioGroupAdapter adapter;
    public List<RatioItem> facebookSizes;
    public List<RatioItem> twitterSizes;
    public List<RatioItem> desktopSizes;
    public List<RatioItem> youtubeSizes;
    public List<RatioItem> instagramSizes;
    public List<RatioItem> graphicSizes;
    public List<RatioItem> infographicSizes;
    public List<RatioItem> letterSizes;
    public List<RatioItem> linkedinSizes;
    public List<RatioItem> logoSizes;
    /**
     * Inclusive upper bound that only the custom dialog applies to width and height. The presets
     * are not checked against it: the A4 300dpi entry is 2480x3508, and 3508 is above 3000.
     */
    public int maxSize = 3000;
    public List<RatioItem> phoneWallpaperSizes;
    public List<RatioItem> desktopWallpaperSizes;
    public List<RatioItem> pinterestSizes;
    public List<RatioItem> tumblrSizes;
    public List<RatioItem> twitchSizes;
    public List<RatioItem> a4Sizes;
    public ImageButton backButton;
    public RecyclerView ratioList;
    /**
     * Holds six plain ratio pairs plus a 0 by 0 entry, all gray and without a label.
     */
    public List<RatioItem> ratios;
    /**
     * The adapter gets these strings as its row titles, so their order is the order of the rows;
     * 17 titles are listed.
     */
    public final String[] groupTitles = {
        "RATIO",
        "FACEBOOK",
        "INSTAGRAM",
        "YOUTUBE",
        "TWITTER",
        "PAPER",
        "DEVICE",
        "DESKTOP",
        "LOGO SIZE",
        "COVER",
        "TUMBLR",
        "PINTEREST 1",
        "PINTEREsT 2",
        "INPHOGRAPHIC",
        "LINKEDIN",
        "TWITCH",
        "LETTER"
    };

    @Override
    public View onCreateView(
        LayoutInflater layoutInflater,
        ViewGroup viewGroup,
        Bundle bundle) {
        View inflate = layoutInflater.inflate(R.layout.ratio_fragment, viewGroup, false);
        this.activity = getActivity();
        this.ratioList = (RecyclerView) inflate.findViewById(R.id.reRatioGroup);
        this.backButton = (ImageButton) inflate.findViewById(R.id.btnBack);
        // With 17 group rows and a view cache of 20, every row can stay bound once it has been
        // created, so scrolling back does not rebind it.
        this.ratioList.setHasFixedSize(true);
        this.ratioList.setItemViewCacheSize(20);
        this.adapter = new RatioGroupAdapter(this.groupTitles, getContext());
        // The listener is attached before setAdapter, so the first bound rows already have a click
        // target.
        this.adapter.listener = new RatioClickListener(this);
        this.ratioList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        this.ratioList.setAdapter(this.adapter);
        // The lists are created anew on each onCreateView, so a recreated view starts with fresh
        // lists instead of appending duplicate presets to old ones.
        this.ratios = new ArrayList();
        this.facebookSizes = new ArrayList();
        this.instagramSizes = new ArrayList();
        this.youtubeSizes = new ArrayList();
        this.logoSizes = new ArrayList();
        this.twitterSizes = new ArrayList();
        this.linkedinSizes = new ArrayList();
        this.twitchSizes = new ArrayList();
        this.a4Sizes = new ArrayList();
        this.letterSizes = new ArrayList();
        this.phoneWallpaperSizes = new ArrayList();
        this.desktopWallpaperSizes = new ArrayList();
        this.tumblrSizes = new ArrayList();
        this.graphicSizes = new ArrayList();
        this.pinterestSizes = new ArrayList();
        this.desktopSizes = new ArrayList();
        this.infographicSizes = new ArrayList();
        // Each addRatio call passes a hex color, a width, a height, an optional label and the list
        // that the entry belongs to.
        StringUtils.addRatio("#7a8b92", 1, 1, null, this.ratios);
        StringUtils.addRatio("#7a8b92", 16, 9, null, this.ratios);
        StringUtils.addRatio("#7a8b92", 9, 16, null, this.ratios);
        StringUtils.addRatio("#7a8b92", 4, 3, null, this.ratios);
        StringUtils.addRatio("#7a8b92", 3, 4, null, this.ratios);
        StringUtils.addRatio("#7a8b92", 2, 3, null, this.ratios);
        StringUtils.addRatio("#7a8b92", 0, 0, null, this.ratios);
        StringUtils.addRatio("#174c9a", 851, 315, "Cover", this.facebookSizes);
        StringUtils.addRatio("#174c9a", 940, 788, "Post", this.facebookSizes);
        StringUtils.addRatio("#174c9a", 810, 405, "App Image", this.facebookSizes);
        StringUtils.addRatio("#174c9a", 1200, 627, "Ad Image", this.facebookSizes);
        StringUtils.addRatio("#174c9a", 720, 720, "Profile", this.facebookSizes);
        // This entry is built with the RatioItem constructor, which takes the same four values
        // that addRatio gets before its list argument.
        this.facebookSizes.add(new RatioItem("#174c9a", 820, 428, "Group Cover"));
        // The three posts are built directly so highlighted can be set before they are added. All
        // share the label "Post", so only their sizes tell them apart: 1080x1080, 1080x1350 and
        // 1080x566.
        RatioItem squarePost = new RatioItem("#7d35b3", 1080, 1080, "Post");
        squarePost.highlighted = true;
        RatioItem portraitPost = new RatioItem("#7d35b3", 1080, 1350, "Post");
        portraitPost.highlighted = true;
        RatioItem landscapePost = new RatioItem("#7d35b3", 1080, 566, "Post");
        landscapePost.highlighted = true;
        this.instagramSizes.add(squarePost);
        this.instagramSizes.add(portraitPost);
        this.instagramSizes.add(landscapePost);
        StringUtils.addRatio("#ff032a", 2560, 1440, "Cover", this.youtubeSizes);
        StringUtils.addRatio("#ff032a", 1280, 720, "Thumbnail", this.youtubeSizes);
        StringUtils.addRatio("#ff032a", 1855, 423, "Tablet Display", this.youtubeSizes);
        StringUtils.addRatio("#17a3f2", 1500, 500, "Cover", this.twitterSizes);
        StringUtils.addRatio("#17a3f2", 1024, 512, "Post", this.twitterSizes);
        StringUtils.addRatio("#17a3f2", 200, 200, "Profile", this.twitterSizes);
        StringUtils.addRatio("#00b0b8", 1440, 425, "Cover", this.linkedinSizes);
        StringUtils.addRatio("#00b0b8", 646, 220, "Post", this.linkedinSizes);
        StringUtils.addRatio("#00b0b8", 400, 400, "Profile", this.linkedinSizes);
        StringUtils.addRatio("#7800ff", 1440, 425, "Cover", this.twitchSizes);
        StringUtils.addRatio("#7800ff", 646, 220, "Cover", this.twitchSizes);
        StringUtils.addRatio("#7800ff", 400, 400, "Cover", this.twitchSizes);
        StringUtils.addRatio("#798c92", 595, 842, "A4-72dpi", this.a4Sizes);
        StringUtils.addRatio("#798c92", 1654, 2339, "A4-200dpi", this.a4Sizes);
        StringUtils.addRatio("#798c92", 2480, 3508, "A4-300dpi", this.a4Sizes);
        StringUtils.addRatio("#798c92", 612, 792, "Letter-72dpi", this.letterSizes);
        StringUtils.addRatio("#798c92", 1700, 2200, "Letter-200dpi", this.letterSizes);
        StringUtils.addRatio("#798c92", 2550, 3300, "Letter-300dpi", this.letterSizes);
        StringUtils.addRatio("#c7a582", 595, 842, "Wallpaper Portrait", this.phoneWallpaperSizes);
        StringUtils.addRatio(
            "#c7a582",
            1654,
            2339,
            "Wallpaper Landscape",
            this.phoneWallpaperSizes);
        StringUtils.addRatio("#7a8b92", 1920, 1080, "Wallpaper", this.desktopWallpaperSizes);
        StringUtils.addRatio("#7a8b92", 1366, 768, "Wallpaper", this.desktopWallpaperSizes);
        StringUtils.addRatio("#7a8b92", 1280, 800, "Wallpaper", this.desktopWallpaperSizes);
        StringUtils.addRatio("#7a8b92", 1080, 1080, "Logo", this.logoSizes);
        StringUtils.addRatio("#ff032a", 250, 250, "Logo", this.logoSizes);
        StringUtils.addRatio("#036dff", 200, 200, "Logo", this.logoSizes);
        StringUtils.addRatio("#036dff", 400, 400, "Logo", this.logoSizes);
        StringUtils.addRatio("#00b0b8", 300, 300, "Logo", this.logoSizes);
        StringUtils.addRatio("#ff4965", 1080, 608, "Cover", this.tumblrSizes);
        StringUtils.addRatio("#ff4965", 968, 545, "Cover Photo", this.tumblrSizes);
        StringUtils.addRatio("#ff4965", 250, 250, "Profile Photo", this.tumblrSizes);
        StringUtils.addRatio("#293277", 540, 810, "Graphic", this.graphicSizes);
        StringUtils.addRatio("#293277", 1280, 1920, "Graphic", this.graphicSizes);
        StringUtils.addRatio("#e20001", 735, 600, "Pin", this.pinterestSizes);
        StringUtils.addRatio("#e20001", 222, 150, "Broad Display", this.pinterestSizes);
        StringUtils.addRatio("#e20001", 400, 400, "Profile Image", this.pinterestSizes);
        StringUtils.addRatio("#00d488", 1024, 768, "Pin", this.desktopSizes);
        StringUtils.addRatio("#00d488", 960, 540, "Broad Display", this.desktopSizes);
        StringUtils.addRatio("#00d488", 720, 540, "Profile Image", this.desktopSizes);
        StringUtils.addRatio("#0049e3", 800, 2000, "Infographic", this.infographicSizes);
        StringUtils.addRatio("#0049e3", 684, 870, "Average", this.infographicSizes);
        StringUtils.addRatio("#0049e3", 663, 800, "Medium", this.infographicSizes);
        StringUtils.addRatio("#0049e3", 598, 800, "Mode", this.infographicSizes);
        // The back button hands control to refreshEditor, which is inherited because this class
        // does not declare it.
        this.backButton.setOnClickListener(view -> refreshEditor());
        // The banner is placed in the fml_ratio_sponsored container of this layout, using the
        // banner id from the AdConfig singleton for this context.
        AdManager2.showBanner(
            getContext(),
            (ViewGroup) inflate.findViewById(R.id.fml_ratio_sponsored),
            1,
            AdConfig.getInstance().getBannerId(getContext()));
        return inflate;
    }

    /**
     * Both presets and custom sizes end here. width and height are forwarded without any range check. The
     * "from" extra and the request code are the same for every size.
     */
    public final void openBackgroundActivity(final int width, final int height) {
        // The request is started on the host activity, so the result with code 141 goes to that
        // activity's onActivityResult and not to this fragment. getContext and getActivity require
        // the fragment to be attached when this runs.
        Intent intent = new Intent(getContext(), BackgroundActivity.class);
        intent.putExtra("from", 112);
        intent.putExtra("w", width);
        intent.putExtra("h", height);
        getActivity().startActivityForResult(intent, 141);
    }

    /**
     * The method is static and takes the fragment as a parameter. It builds a dialog whose fields
     * start at 1 and 2, and setCancelable(false) means only Ok or Cancel closes it.
     */
    public static void showCustomRatioDialog(final RatioFragment ratioFragment) {
        View inflate = LayoutInflater.from(ratioFragment.getContext()).inflate(R.layout.dialog_resize, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(ratioFragment.getContext());
        builder.setTitle("Custom ratio");
        builder.setCancelable(false);
        final EditText editText = (EditText) inflate.findViewById(R.id.edtWidth);
        final EditText editText2 = (EditText) inflate.findViewById(R.id.edtHeight);
        editText.setText(String.valueOf(1));
        editText2.setText(String.valueOf(2));
        builder.setView(inflate);
        // Worked cases: 1200 by 800 opens the picker; 4000 by 500 fails because 4000 > 3000 and
        // shows the size message; 0 by 5, an empty field or letters show the error_ratio string.
        builder.setPositiveButton("Ok", (dialog, which) -> {
            int width;
            int height;
            try {
                width = Integer.parseInt(editText.getText().toString());
                height = Integer.parseInt(editText2.getText().toString());
            } catch (NumberFormatException e) {
                // empty or non-numeric input is reported like a zero size
                width = 0;
                height = 0;
            }
            Activity activity;
            String message;
            // If either value is zero, the size-limit check is skipped and the generic ratio error
            // is shown.
            if (width != 0 && height != 0) {
                int maxSize = ratioFragment.maxSize;
                // The bounds are inclusive, so 3000 by 3000 is accepted.
                if (width <= maxSize && height <= maxSize) {
                    ratioFragment.openBackgroundActivity(width, height);
                    return;
                }
                activity = ratioFragment.activity;
                message = "Width or height must smaller " + ratioFragment.maxSize;
            } else {
                activity = ratioFragment.activity;
                message = ratioFragment.getResources().getString(R.string.error_ratio);
            }
            // Only the two error branches reach the toast, because the accepted case returns right
            // after opening the picker.
            Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
        });
        // A null listener still closes the dialog on Cancel, and nothing else happens.
        builder.setNegativeButton("Cancel", null);
        builder.show();
    }

    /**
     * Unlike the custom dialog, this path applies no zero or maxSize check; it passes width and
     * height straight to openBackgroundActivity.
     */
    public static void select(RatioFragment ratioFragment, int width, int height) {
        ratioFragment.openBackgroundActivity(width, height);
    }
}
