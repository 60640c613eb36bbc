/*
 * Fills a TopOn (AnyThink SDK) native ad into a view inflated from a caller-supplied layout.
 * createAdView returns an empty ATNativeAdView container, and renderAdView passes it to the SDK ad
 * together with one inner renderer. That renderer's createView inflates the layout, and its
 * renderAdView finds slots through the binder's resource ids, fills title, text, call-to-action,
 * icon and media or main image, and records the filled views in a click list. The same list is
 * then handed to registerChildViewsForInteraction, so it is shared state that must be filled
 * before registration reads it. TopOnViewBinder is made through its Builder, which requires only
 * the layout id.
 */
package com.ixnotia.admediation.natives;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.anythink.nativead.api.ATNativeAdRenderer;
import com.anythink.nativead.api.ATNativeAdView;
import com.anythink.nativead.api.ATNativeImageView;
import com.anythink.nativead.unitgroup.api.CustomNativeAd;
import com.ixnotia.admediation.common.DGAdLog;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("SpellCheckingInspection")
public class TopOnNativeRender implements DGAdNativeAdRenderer<TopOnNative.TopOnNativeAd> {
    /**
     * Built once from the constructor's binder and reused for every ad this object renders, so its
     * click list is rebuilt on each render rather than kept per ad.
     */
    private TopOnNativeAdRenderer mRender;

    public TopOnNativeRender(Context context, TopOnViewBinder binder) {
        mRender = new TopOnNativeAdRenderer(context, binder);
    }

    /**
     * The parent is not used and nothing is inflated here; the container stays empty until
     * renderAdView drives the inner renderer.
     */
    @NonNull
    @Override
    public View createAdView(@NonNull Context context, @Nullable ViewGroup parent) {
        return new ATNativeAdView(context);
    }

    /**
     * Works only on the ATNativeAdView container from createAdView, and any other view is just
     * logged. Rendering comes first because it rebuilds the click list that registration then
     * reads; swapping the two would register the previous ad's views.
     */
    @Override
    public void renderAdView(@NonNull View view, @NonNull TopOnNative.TopOnNativeAd nativeAd) {
        if (view instanceof ATNativeAdView) {
            ATNativeAdView atView = (ATNativeAdView)view;
            nativeAd.getNativeAd().renderAdView(atView, mRender);
            nativeAd.registerChildViewsForInteraction(atView, mRender.getClickView());
        } else {
            DGAdLog.e("TopOnNativeRender not instanceof ATNativeAdView");
        }
    }

    /**
     * True only for TopOnNativeAd instances, which are the only type renderAdView accepts.
     */
    @Override
    public boolean supports(@NonNull DGAdBaseNativeAd nativeAd) {
        return nativeAd instanceof TopOnNative.TopOnNativeAd;
    }

    @Override
    public void setBackgroundColor(@NonNull View view, int color) {
        view.setBackgroundColor(color);
    }

    /**
     * Holds the resource ids fixed by Builder.build; an optional id the builder never set stays 0.
     */
    public static class TopOnViewBinder {

        @LayoutRes
        final int layoutId;
        @IdRes
        final int titleId;
        @IdRes
        final int textId;
        @IdRes
        final int callToActionId;
        @IdRes
        final int mediaViewId;
        @IdRes
        final int adIconViewId;
        @IdRes
        final int mediaCoverId;
        @IdRes
        final int mainImageId;

        private TopOnViewBinder(@NonNull Builder builder) {
            layoutId = builder.layoutId;
            titleId = builder.titleId;
            textId = builder.textId;
            callToActionId = builder.callToActionId;
            mediaViewId = builder.mediaViewId;
            adIconViewId = builder.adIconViewId;
            mediaCoverId = builder.mediaCoverId;
            mainImageId = builder.mainImageId;
        }

        /**
         * Only the layout id is required, through the constructor. The setters chain, can be
         * called in any order, and a repeated call overwrites the earlier id.
         */
        public static class Builder {
            //Required parameter
            @LayoutRes
            private final int layoutId;

            //Optional parameter - initialized to default values
            @IdRes
            private int titleId;
            @IdRes
            private int textId;
            @IdRes
            private int callToActionId;
            @IdRes
            private int mediaViewId;
            @IdRes
            private int adIconViewId;
            @IdRes
            private int mediaCoverId;
            @IdRes
            private int mainImageId;

            public Builder(@LayoutRes int layoutId) {
                this.layoutId = layoutId;
            }

            @NonNull
            public final Builder titleId(@IdRes int titleId) {
                this.titleId = titleId;
                return this;
            }

            @NonNull
            public final Builder textId(@IdRes int textId) {
                this.textId = textId;
                return this;
            }

            @NonNull
            public final Builder callToActionId(@IdRes int callToActionId) {
                this.callToActionId = callToActionId;
                return this;
            }

            @NonNull
            public Builder mediaViewId(@IdRes int mediaID) {
                this.mediaViewId = mediaID;
                return this;
            }

            @NonNull
            public Builder mediaCoverId(@IdRes int imageID) {
                this.mediaCoverId = imageID;
                return this;
            }

            @NonNull
            public Builder mainImageId(@IdRes int imageID) {
                this.mainImageId = imageID;
                return this;
            }

            @NonNull
            public Builder adIconViewId(@IdRes int adIconID) {
                this.adIconViewId = adIconID;
                return this;
            }

            @NonNull
            public TopOnViewBinder build() {
                return new TopOnViewBinder(this);
            }
        }
    }

    /**
     * Views found once per render from the inflated layout; any of them is null when the layout
     * lacks the bound id.
     */
    static class TopOnNativeViewHolder {
        @Nullable
        private View mainView;
        @Nullable
        private TextView titleView;
        @Nullable
        private TextView textView;
        @Nullable
        private TextView callToActionView;
        @Nullable
        private RelativeLayout adIconView;
        @Nullable
        private RelativeLayout mediaView;
        @Nullable
        private ImageView mediaCoverView;
        @Nullable
        private ATNativeImageView mainImageView;

        private TopOnNativeViewHolder() {}

        /**
         * A null view or binder gives a holder whose views are all null, and every slot is then
         * skipped during rendering. Each lookup is cast to its field's type, so a bound id whose
         * view has another type, such as an icon slot that is not a RelativeLayout, throws
         * ClassCastException.
         */
        static TopOnNativeViewHolder fromViewBinder(@Nullable View v, @Nullable TopOnViewBinder viewBinder) {
            if (v == null || viewBinder == null) {
                return new TopOnNativeViewHolder();
            }

            TopOnNativeViewHolder viewHolder = new TopOnNativeViewHolder();
            viewHolder.mainView = v;
            viewHolder.titleView = v.findViewById(viewBinder.titleId);
            viewHolder.textView = v.findViewById(viewBinder.textId);
            viewHolder.callToActionView = v.findViewById(viewBinder.callToActionId);
            viewHolder.adIconView = v.findViewById(viewBinder.adIconViewId);
            viewHolder.mediaView = v.findViewById(viewBinder.mediaViewId);
            viewHolder.mediaCoverView = v.findViewById(viewBinder.mediaCoverId);
            viewHolder.mainImageView = v.findViewById(viewBinder.mainImageId);

            return viewHolder;
        }

        @Nullable
        public View getMainView() {
            return mainView;
        }

        @Nullable
        public TextView getTitleView() {
            return titleView;
        }

        @Nullable
        public TextView getTextView() {
            return textView;
        }

        @Nullable
        public TextView getCallToActionView() {
            return callToActionView;
        }

        @Nullable
        public RelativeLayout getAdIconView() {
            return adIconView;
        }

        @Nullable
        public RelativeLayout getMediaView() {
            return mediaView;
        }

        @Nullable
        public ImageView getMediaCoverView() {
            return mediaCoverView;
        }

        @Nullable
        public ATNativeImageView getMainImageView() {
            return mainImageView;
        }
    }

    /**
     * Keeps the context for the image views it creates in the icon slot, and the binder for
     * inflating and finding views.
     */
    static class TopOnNativeAdRenderer implements ATNativeAdRenderer<CustomNativeAd> {

        public TopOnNativeAdRenderer(Context context, TopOnViewBinder viewBinder) {
            mContext = context;
            mViewBinder = viewBinder;
        }

        private Context mContext;
        private TopOnViewBinder mViewBinder;
        /**
         * Rebuilt on each renderAdView; getClickView returns this same list and not a copy, so
         * callers see the next render's changes.
         */
        private List<View> mClickView = new ArrayList<>();

        public Context getContext() {
            return mContext;
        }

        public List<View> getClickView() {
            return mClickView;
        }

        @Override
        public View createView(Context context, int networkType) {
            // Inflates the binder's layout with no parent and ignores networkType; it uses the
            // context passed in, not mContext.
            return LayoutInflater.from(context).inflate(mViewBinder.layoutId, null, false);
        }

        @Override
        public void renderAdView(View view, CustomNativeAd ad) {

            // Cleared first so views of an earlier ad never stay clickable; for an express ad the
            // method returns here and leaves the list empty.
            mClickView.clear();

            if (ad.isNativeExpress()) {
                DGAdLog.e("不支持模板类型");
                return;
            }

            TopOnNativeViewHolder viewHolder = TopOnNativeViewHolder.fromViewBinder(view, mViewBinder);
            // Title and text views are added whatever they hold, while the later slots are added
            // only when they are filled.
            mClickView.add(viewHolder.getTitleView());
            mClickView.add(viewHolder.getTextView());
            DGAdNativeRendererHelper.addTextView(viewHolder.getTitleView(), ad.getTitle());
            DGAdNativeRendererHelper.addTextView(viewHolder.getTextView(), ad.getDescriptionText());

            // A null or empty call-to-action text hides the button and keeps it out of the click
            // list. A view the binder leaves out is skipped here and below.
            if (!TextUtils.isEmpty(ad.getCallToActionText())) {
                mClickView.add(viewHolder.getCallToActionView());
                DGAdNativeRendererHelper.addTextView(viewHolder.getCallToActionView(), ad.getCallToActionText());
            } else if (viewHolder.getCallToActionView() != null) {
                viewHolder.getCallToActionView().setVisibility(View.GONE);
            }

            // Only the first source that matches fills the icon slot, in this order: the SDK's
            // icon view, the AdChoice URL, the logo bitmap, then the icon URL. For example, an ad
            // with no icon view but with both an AdChoice URL and an icon URL shows the AdChoice
            // image. With none, the slot stays empty and is not made clickable.
            if (viewHolder.getAdIconView() == null) {
                // The binder names no icon slot, so no icon is placed.
            } else if (ad.getAdIconView() != null) {//AdLogo Icon
                mClickView.add(viewHolder.getAdIconView());
                viewHolder.getAdIconView().addView(ad.getAdIconView());
            } else if (!TextUtils.isEmpty(ad.getAdChoiceIconUrl())) {//AdChoice Icon
                mClickView.add(viewHolder.getAdIconView());
                ATNativeImageView atNativeImageView = new ATNativeImageView(mContext);
                atNativeImageView.setImage(ad.getAdChoiceIconUrl());
                viewHolder.getAdIconView().addView(atNativeImageView);
            } else if (ad.getAdLogo() != null) {//AdLogo Image
                mClickView.add(viewHolder.getAdIconView());
                ATNativeImageView atNativeImageView = new ATNativeImageView(mContext);
                atNativeImageView.setImageBitmap(ad.getAdLogo());
                viewHolder.getAdIconView().addView(atNativeImageView);
            } else if (!TextUtils.isEmpty(ad.getIconImageUrl())) {//Icon
                mClickView.add(viewHolder.getAdIconView());
                ATNativeImageView atNativeImageView = new ATNativeImageView(mContext);
                atNativeImageView.setImage(ad.getIconImageUrl());
                viewHolder.getAdIconView().addView(atNativeImageView);
            }

            // The media container is handed to the ad as parent. A non-null view shows media and
            // hides the main image. Otherwise, or with no container, the main image is loaded from
            // its URL, and both the media container and the cover are hidden.
            View mediaView = viewHolder.getMediaView() != null ? ad.getAdMediaView(viewHolder.getMediaView()) : null;
            if (null != mediaView) {//Media
                mClickView.add(viewHolder.getMediaView());
                viewHolder.getMediaView().addView(mediaView);
                if (viewHolder.getMainImageView() != null) {
                    viewHolder.getMainImageView().setVisibility(View.GONE);
                }
            } else {//MainImage
                if (viewHolder.getMainImageView() != null) {
                    mClickView.add(viewHolder.getMainImageView());
                    viewHolder.getMainImageView().setImage(ad.getMainImageUrl());
                }
                if (viewHolder.getMediaView() != null) {
                    viewHolder.getMediaView().setVisibility(View.GONE);
                }
                if (viewHolder.getMediaCoverView() != null) {
                    viewHolder.getMediaCoverView().setVisibility(View.GONE);
                }
            }

        }
    }
}
