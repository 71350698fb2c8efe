/*
 * Displays one book page as an image, loaded with Glide either from a local Uri or from a remote
 * URL sent with a CDN Cookie header. initViews reads the page from the arguments, computes a
 * target box from the screen size minus the action bar, binds the views and then calls updateData,
 * which starts the load. Both loading paths report back through listeners that either hide the
 * spinner and pass the image to updateImageSize, or show an error text chosen by network state.
 * The box size kept in imageWidth and imageHight feeds both the request's override size and the
 * later layout adjustment.
 */
package com.galdavia.lms.ombook.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.LazyHeaders;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.galdavia.lms.R;
import com.galdavia.lms.base.fragment.OMBookPageBaseFragment;
import com.galdavia.lms.db.Ombookpage;
import com.galdavia.lms.settings.manager.SettingManager;
import com.galdavia.uimodule.views.AppFontTextView;
import com.galdavia.util.AppUtil;
import com.galdavia.util.SMALog;
import com.galdavia.util.Utils;

public class ImageFragment extends OMBookPageBaseFragment {
    private Ombookpage page;
    private ImageView photoView;
    private View rlLoadingView;
    private AppFontTextView tvError;
    private RelativeLayout rlParent;

    /**
     * Target box for the image in pixels: imageWidth holds the longer screen side, and imageHight
     * holds the shorter side less the action bar height.
     */
    private int imageHight;
    private int imageWidth;
    /**
     * Listener for remote GlideUrl loads. Both callbacks return false, so Glide still sets the
     * loaded resource or the error drawable on the target itself.
     */
    private RequestListener<GlideUrl, GlideDrawable> imageLoadingListener = new RequestListener<GlideUrl, GlideDrawable>() {

        @Override
        public boolean onException(Exception e, GlideUrl model, Target<GlideDrawable> target, boolean isFirstResource) {

            // getString and getActivity cannot be used once the fragment is no longer attached, so
            // a callback that arrives after the page is removed just returns.
            if (!isAdded()) {
                return false;
            }
            try {
                if (tvError != null) {
                    tvError.setVisibility(View.VISIBLE);
                    // Online, the raw exception message is shown. Offline, the text is no_network,
                    // or page_not_downloaded when offline support is enabled in settings.
                    if (Utils.isInternetAvailable(getActivity())) {
                        tvError.setText(e.getMessage());
                    } else {
                        String error = getString(R.string.no_network);
                        if (SettingManager.getInstance().isOfflineSupport()) {
                            error = getString(R.string.page_not_downloaded);
                        }
                        tvError.setText(error);
                    }
                }
            } catch (Exception e1) {
                SMALog.e(e1);
            }
            SMALog.e(e);
            // Shows the placeholder drawable in place of the failed image.
            if (photoView != null) {
                photoView.setImageResource(R.drawable.image_area);
            }
            return false;
        }

        @Override
        public boolean onResourceReady(GlideDrawable resource, GlideUrl model, Target<GlideDrawable> target,
                boolean isFromMemoryCache, boolean isFirstResource) {
            try {
                if (!isAdded()) {
                    return false;
                }
                if (rlLoadingView != null) {
                    rlLoadingView.setVisibility(View.GONE);
                }
                // Any exception from updating the view is only logged, and false is still
                // returned.
                updateImageSize(resource);
            } catch (Exception e) {
                SMALog.e(e);
            }
            return false;
        }
    };

    @Override
    protected void initViews(View view) {
        Bundle bundle = getArguments();
        if (bundle == null) {
            SMALog.e("empty bundle");
            return;
        }

        page = (Ombookpage) bundle.getSerializable("KEY_OMBOOKPAGE");
        if (page == null) {
            SMALog.e("invalid  page object");
            return;
        }

        // The bottom allowance defaults to 80dp and is replaced by the theme's actionBarSize when
        // the theme resolves that attribute.
        TypedValue tv = new TypedValue();
        int actionbarBottomSize = AppUtil.convertDpToPixel(80, getActivity());
        if (getActivity().getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true))
            actionbarBottomSize = TypedValue.complexToDimensionPixelSize(tv.data, getResources().getDisplayMetrics());

        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();

        // Takes the longer screen side as width and the shorter as height, whatever the
        // orientation. For example, a 1080x1920 portrait screen gives imageWidth 1920 and
        // imageHight 1080. A 1920x1080 landscape screen first gives 1080 and 1920, and the check
        // below then swaps them to 1920 and 1080.
        imageWidth = displayMetrics.heightPixels;
        imageHight = displayMetrics.widthPixels;
        if (displayMetrics.widthPixels > imageWidth) {
            imageWidth = displayMetrics.widthPixels;
            imageHight = displayMetrics.heightPixels;
        }

        // With a 168px action bar, imageHight becomes 1080 - 168 = 912.
        imageHight = imageHight - actionbarBottomSize;


        photoView = (ImageView) view.findViewById(R.id.photoView);
        tvError = (AppFontTextView) view.findViewById(R.id.tvError);
        rlLoadingView = view.findViewById(R.id.rlLoadingView);
        rlParent = (RelativeLayout) view.findViewById(R.id.rlParent);
        // The error text starts hidden, and only the failure listeners make it visible.
        tvError.setVisibility(View.GONE);
        updateData(null);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void updateData(Object data) {
        if (rlLoadingView != null) {
            rlLoadingView.setVisibility(View.VISIBLE);
        }
        // The Cookie value comes from the CDN config and is attached only on the remote http path
        // below.
        LazyHeaders headers = new LazyHeaders.Builder().addHeader("Cookie", com.galdavia.lms.base.utils.Utils.getCDNConfig()).build();

        // The image is always requested at imageWidth wide. Pages with refit 1 are requested at
        // imageHight tall, and all other pages keep the original height.
        int height = Target.SIZE_ORIGINAL;
        if (page.getRefit() == 1) {
            height = imageHight;
        }

        // A URL that is empty or does not start with "http" is parsed as a Uri and loaded
        // directly. Any other URL goes through GlideUrl with the Cookie header.
        String imageUrl = page.getOfflineUrl(getActivity());
        if (TextUtils.isEmpty(imageUrl) || !imageUrl.startsWith("http")) {
            // DiskCacheStrategy.RESULT caches the resized result rather than the source, and
            // dontAnimate skips the transition from the placeholder.
            Glide.with(getActivity())
                    .load(Uri.parse(imageUrl))
                    .placeholder(R.drawable.image_area)
                    .override(imageWidth, height).error(R.drawable.image_area)
                    .diskCacheStrategy(DiskCacheStrategy.RESULT).dontAnimate()
                    .listener(new RequestListener<Uri, GlideDrawable>() {
                        @Override
                        public boolean onException(Exception e, Uri model, Target<GlideDrawable> target, boolean isFirstResource) {

                            if (!isAdded()) {
                                return false;
                            }
                            try {
                                if (tvError != null) {
                                    tvError.setVisibility(View.VISIBLE);
                                    if (Utils.isInternetAvailable(getActivity())) {
                                        // This local-path listener checks for a null exception
                                        // before reading its message, and it leaves photoView to
                                        // the error drawable that Glide sets.
                                        if (e != null) {
                                            tvError.setText(e.getMessage());
                                        }
                                    } else {
                                        String error = getString(R.string.no_network);
                                        if (SettingManager.getInstance().isOfflineSupport()) {
                                            error = getString(R.string.page_not_downloaded);
                                        }
                                        tvError.setText(error);
                                    }
                                }
                            } catch (Exception e1) {
                                SMALog.e(e1);
                            }
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(GlideDrawable resource, Uri model, Target<GlideDrawable> target,
                                boolean isFromMemoryCache, boolean isFirstResource) {
                            try {
                                if (!isAdded()) {
                                    return false;
                                }
                                if (rlLoadingView != null) {
                                    rlLoadingView.setVisibility(View.GONE);
                                }
                                updateImageSize(resource);
                            } catch (Exception e) {
                                SMALog.e(e);
                            }
                            return false;
                        }
                    })
                    .into(photoView);

        } else {
            GlideUrl glideUrl = new GlideUrl(imageUrl, headers);
            // Logs the full request URL before the load starts.
            SMALog.d(glideUrl.toStringUrl());
            Glide.with(getActivity())
                    .load(glideUrl)
                    .placeholder(R.drawable.image_area)
                    .override(imageWidth, height).error(R.drawable.image_area)
                    .diskCacheStrategy(DiskCacheStrategy.RESULT).dontAnimate()
                    .listener(imageLoadingListener).into(photoView);


        }
    }

    /**
     * Called from both onResourceReady paths. It sets the drawable and hides the spinner. For
     * pages with refit 0, it also resizes the view when the drawable's intrinsic height differs
     * from imageHight.
     */
    private void updateImageSize(GlideDrawable loadedImage) {
        try {
            if (photoView != null) {
                photoView.setImageDrawable(loadedImage);
            }
            if (rlLoadingView != null) {
                rlLoadingView.setVisibility(View.GONE);
            }
            SMALog.e("onResourceReady isFirstResource ");
            // These locals shadow the field imageWidth, so the field is reached as this.imageWidth
            // below.
            int imageWidth = loadedImage.getIntrinsicWidth();
            int imageHeight = loadedImage.getIntrinsicHeight();
            SMALog.e("onResourceReady isFirstResource " + "width " + imageWidth + " - " + this.imageWidth + " height " + imageHeight + " - " + imageHight);
            if (photoView != null) {
                photoView.setImageDrawable(loadedImage);
                // Together, the two comparisons mean the heights differ. If imageHight exceeds the
                // drawable's intrinsic width, the view height is fixed to imageHight: for example,
                // imageHight 912 with an 800x1200 drawable sets the height to 912. Otherwise
                // adjustViewBounds is turned on and the view width is set to the box width, which
                // is 1920 in the earlier example.
                if (page != null && page.getRefit() == 0 && (imageHight > imageHeight || imageHeight > imageHight)) {
                    if (imageHight > imageWidth) {
                        photoView.getLayoutParams().height = imageHight;
                    } else {
                        photoView.setAdjustViewBounds(true);
                        photoView.getLayoutParams().width = this.imageWidth;
                    }
                    // FIT_CENTER keeps the image's aspect ratio inside the resized view.
                    photoView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                }
            }
        } catch (Exception e) {
            SMALog.e(e);
        }
    }

    @Override
    protected int getLayoutView() {
        return R.layout.fragment_image;

    }

    @Override
    protected void requestAPICall() {

    }
}
