/*
 * Loads remote images into this view through Glide in three ways: a normal load with placeholder
 * and error images, a full-size CDN page image, and a circular bitmap. Each path returns at once
 * on a null context, shows a local fallback for an empty url, and otherwise wraps the url with an
 * optional Cookie header. The placeholder, error image and loading view are set beforehand and
 * shared by the loads; the first two paths show the loading view, and one shared listener hides it
 * when the load ends or fails.
 */
package com.galdavia.uimodule.views;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.LazyHeaders;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.bumptech.glide.request.target.Target;

/**
 * ImageView that loads a url with Glide, sending the CDN cookie ("Cookie" header) the LMS media
 * needs; with a default (placeholder), an error image and an optional loading view.
 */
public class GlideImageView extends AppCompatImageView {

    /**
     * 0 means no placeholder; used by the overloads without a placeholder id and by setCDNImage.
     */
    private int defaultImageResId;
    /**
     * 0 means none; when set it wins over the placeholder as the error image.
     */
    private int errorImageResId;
    private View loadingView;

    public GlideImageView(Context context) {
        super(context);
    }

    public GlideImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GlideImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public int getDefaultImageResId() {
        return defaultImageResId;
    }

    public void setDefaultImageResId(int defaultImageResId) {
        this.defaultImageResId = defaultImageResId;
    }

    public void setErrorImageResId(int errorImageResId) {
        this.errorImageResId = errorImageResId;
    }

    public void setLoadingView(View loadingView) {
        this.loadingView = loadingView;
    }

    public void setImageUrl(Context context, String url, String cdnCookie) {
        setImageUrl(context, url, cdnCookie, defaultImageResId);
    }

    public void setImageUrl(Fragment fragment, String url, String cdnCookie) {
        // getActivity() is null for a detached fragment, and the Context overload then returns
        // without loading.
        setImageUrl(fragment.getActivity(), url, cdnCookie, defaultImageResId);
    }

    public void setImageUrl(Fragment fragment, String url, String cdnCookie, int placeholderResId) {
        setImageUrl(fragment.getActivity(), url, cdnCookie, placeholderResId);
    }

    public void setImageUrl(Context context, String url, String cdnCookie, int placeholderResId) {
        if (context == null) {
            return;
        }
        // Clearing first cancels any earlier request on this view, so it cannot finish later and
        // replace the fallback.
        if (TextUtils.isEmpty(url)) {
            Glide.clear(this);
            showFallback(placeholderResId);
            return;
        }
        DrawableRequestBuilder<GlideUrl> request = glide(context)
                .load(getGlideUrl(url, cdnCookie))
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .listener(loadingListener);
        if (placeholderResId != 0) {
            request = request.placeholder(placeholderResId);
        }
        // The error image falls back to the placeholder: with errorImageResId 0 and a placeholder
        // P, a failed load shows P; with both 0 none is set.
        if (errorImageResId != 0 || placeholderResId != 0) {
            request = request.error(errorImageResId != 0 ? errorImageResId : placeholderResId);
        }
        // Shown before into() so the listener's hide, even when it runs at once, comes after the
        // show.
        if (loadingView != null) {
            loadingView.setVisibility(View.VISIBLE);
        }
        request.into(this);
    }

    /** A page image served from the CDN: loaded in full size, the cookie authorises it. */
    public void setCDNImage(Context context, String url, String cdnCookie) {
        if (context == null) {
            return;
        }
        // Unlike setImageUrl, an empty url here does not clear an earlier request; the fallback is
        // the default image, else the error image.
        if (TextUtils.isEmpty(url)) {
            showFallback(defaultImageResId);
            return;
        }
        // SIZE_ORIGINAL decodes at the image's own size rather than the view's; SOURCE caches only
        // the downloaded original, and dontAnimate skips the cross-fade.
        DrawableRequestBuilder<GlideUrl> request = glide(context)
                .load(getGlideUrl(url, cdnCookie))
                .override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .dontAnimate()
                .listener(loadingListener);
        if (defaultImageResId != 0) {
            request = request.placeholder(defaultImageResId);
        }
        if (errorImageResId != 0) {
            request = request.error(errorImageResId);
        }
        if (loadingView != null) {
            loadingView.setVisibility(View.VISIBLE);
        }
        request.into(this);
    }

    /**
     * Glide 3.7 was built on the support library: its Context overload checks for the support
     * FragmentActivity, so activities go through the Activity overload.
     */
    private static RequestManager glide(Context context) {
        return context instanceof Activity ? Glide.with((Activity) context) : Glide.with(context.getApplicationContext());
    }

    /** Circular image (user photos). */
    public void setRoundImageUrl(Context context, String url, String cdnCookie, Drawable placeholder) {
        if (context == null) {
            return;
        }
        // The placeholder drawable serves both for an empty url and as the error image, and is
        // shown as given, not made round.
        if (TextUtils.isEmpty(url)) {
            Glide.clear(this);
            setImageDrawable(placeholder);
            return;
        }
        // asBitmap lets the custom target receive a Bitmap to wrap; this path never touches the
        // loading view.
        glide(context)
                .load(getGlideUrl(url, cdnCookie))
                .asBitmap()
                .placeholder(placeholder)
                .error(placeholder)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(new BitmapImageViewTarget(this) {
                    @Override
                    protected void setResource(Bitmap resource) {
                        RoundedBitmapDrawable drawable = RoundedBitmapDrawableFactory.create(getResources(), resource);
                        drawable.setCircular(true);
                        setImageDrawable(drawable);
                    }
                });
    }

    private GlideUrl getGlideUrl(String url, String cdnCookie) {
        if (TextUtils.isEmpty(cdnCookie)) {
            return new GlideUrl(url);
        }
        return new GlideUrl(url, new LazyHeaders.Builder().addHeader("Cookie", cdnCookie).build());
    }

    private void showFallback(int placeholderResId) {
        // The placeholder wins, then the error image; with neither, no image resource is set here.
        int resId = placeholderResId != 0 ? placeholderResId : errorImageResId;
        if (resId != 0) {
            setImageResource(resId);
        }
        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }
    }

    /**
     * Returning false in both callbacks lets Glide go on to set the result or error image on the
     * view itself.
     */
    private final RequestListener<GlideUrl, GlideDrawable> loadingListener = new RequestListener<GlideUrl, GlideDrawable>() {
        @Override
        public boolean onException(Exception e, GlideUrl model, Target<GlideDrawable> target, boolean isFirstResource) {
            if (loadingView != null) {
                loadingView.setVisibility(View.GONE);
            }
            return false;
        }

        @Override
        public boolean onResourceReady(GlideDrawable resource, GlideUrl model, Target<GlideDrawable> target,
                                       boolean isFromMemoryCache, boolean isFirstResource) {
            if (loadingView != null) {
                loadingView.setVisibility(View.GONE);
            }
            return false;
        }
    };
}
