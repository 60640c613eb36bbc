/*
 * Shows banner ads for one placement in a shared DGAdBannerView container, which is attached to
 * the app's ad parent layout and holds the current adapter's banner view. Regular banners ask for
 * 320x50 ads and refresh on a timer. Bbanner placements ask for 300x250, do not refresh on their
 * own, and place the ad inside centered layers: a white border, the ad region and an ad-flag
 * overlay, all scaled to the requested frame. showAD and hideAD toggle visibility through mShown;
 * the cache manager supplies adapters that showContentView pops and showAdapter places. Adapter
 * callbacks report loads, failures, clicks and impressions to the cache manager and mListener.
 */
package com.ixnotia.admediation.placement;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ixnotia.admediation.DGAdAdapter;
import com.ixnotia.admediation.DGAdBannerView;
import com.ixnotia.admediation.DGAdInfo;
import com.ixnotia.admediation.DGAdPlacement;
import com.ixnotia.admediation.adapter.DGAdBannerAdapter;
import com.ixnotia.admediation.base.R;
import com.ixnotia.admediation.common.DGAdLog;
import com.ixnotia.admediation.common.DGAdTimer;
import com.ixnotia.admediation.common.DGAdUtils;
import com.ixnotia.admediation.type.DGAdAnchor;
import com.ixnotia.admediation.type.DGAdErrorCode;
import com.ixnotia.admediation.type.DGAdType;

import java.util.Map;

@SuppressWarnings("SpellCheckingInspection")
public class DGAdBannerPlacement extends DGAdPlacement implements DGAdBannerAdapter.DGAdBannerAdapterListener {

    /**
     * Banner view of the current adapter; it is null until showAdapter places one, and cleanAd
     * sets it back to null. showAD uses null to decide whether to pull an ad from the cache.
     */
    private View mContentView = null;
    private DGAdBannerView mBannerView = null;
    private RelativeLayout mBorderLayout = null;
    private RelativeLayout mBbannerLayout = null;
    private RelativeLayout mAdFlagLayout = null;

    /**
     * Makes repeated showAD or hideAD calls no-ops, and limits timer resumes and immediate swaps
     * on load to a visible banner.
     */
    private boolean mShown = false;
    /**
     * Border width in dp; setFrame multiplies it by the screen density.
     */
    private int mBorderWidth = 4;

    /**
     * Only non-Bbanner placements refresh automatically.
     */
    public DGAdBannerPlacement(String placementId) {
        super(placementId);
        if (DGAdType.Bbanner != getAdtype()) {
            setAutoRefresh(true);
        }
    }

    /**
     * Creates the container on first use and attaches it whenever it has no parent. If the ad
     * parent layout is null, the container is returned detached and the next call tries to attach
     * it again.
     */
    public DGAdBannerView getBannerView() {
        if (mBannerView == null) {
            Context context = DGAdUtils.getContext();
            mBannerView = new DGAdBannerView(context);
        }
        if (mBannerView.getParent() == null) {
            RelativeLayout adParentLayout = DGAdUtils.getAdParentLayout();
            if (adParentLayout != null) {
                adParentLayout.addView(mBannerView);
            } else {
                DGAdLog.e("adParentLayout is null!");
            }
        }
        return mBannerView;
    }

    /**
     * A 300x250 dp box centered in its parent, converted to pixels; at density 2.0 that is 600x500
     * px. Each call returns new params, so every layer gets its own.
     */
    private RelativeLayout.LayoutParams getBbannerLayoutParams() {
        Context context = DGAdUtils.getContext();
        int width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 300, context.getResources().getDisplayMetrics());
        int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 250, context.getResources().getDisplayMetrics());
        RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(width, height);
        rlp.addRule(RelativeLayout.CENTER_VERTICAL);
        rlp.addRule(RelativeLayout.CENTER_HORIZONTAL);
        return rlp;
    }

    /**
     * White layer behind the ad region; because that region is scaled smaller in setFrame, this
     * color shows as the border, and setBorderColor replaces it.
     */
    private RelativeLayout getBorderLayout() {
        if (mBorderLayout == null) {
            Context context = DGAdUtils.getContext();
            mBorderLayout = new RelativeLayout(context);
            mBorderLayout.setBackgroundColor(Color.WHITE);
            mBorderLayout.setLayoutParams(getBbannerLayoutParams());
        }
        if (mBorderLayout.getParent() == null) {
            getBannerView().addView(mBorderLayout);
        }
        return mBorderLayout;
    }

    private RelativeLayout getBbannerLayout() {
        if (mBbannerLayout == null) {
            Context context = DGAdUtils.getContext();
            mBbannerLayout = new RelativeLayout(context);
            mBbannerLayout.setLayoutParams(getBbannerLayoutParams());
        }
        if (mBbannerLayout.getParent() == null) {
            getBannerView().addView(mBbannerLayout);
        }
        return mBbannerLayout;
    }

    /**
     * When the flag layer is attached, the border and ad layers are attached if needed and brought
     * forward first, ad above border, and the flag is added last so it sits on top.
     */
    private RelativeLayout getAdFlagLayout() {
        if (mAdFlagLayout == null) {
            Context context = DGAdUtils.getContext();
            mAdFlagLayout = new RelativeLayout(context);
            mAdFlagLayout.setLayoutParams(getBbannerLayoutParams());

            ImageView ivAdFlag = new ImageView(context);
            ivAdFlag.setImageResource(R.drawable.ad);
            mAdFlagLayout.addView(ivAdFlag);
        }
        if (mAdFlagLayout.getParent() == null) {
            getBorderLayout().bringToFront();
            getBbannerLayout().bringToFront();
            getBannerView().addView(mAdFlagLayout);
        }
        return mAdFlagLayout;
    }

    public void setPosition(boolean atBottom, DGAdAnchor anchor) {
        getBannerView().setPosition(atBottom, anchor);
    }

    @SuppressWarnings("unused")
    public int getBorderWidth() {
        return mBorderWidth;
    }

    @SuppressWarnings("unused")
    public void setBorderWidth(int borderWidth) {
        if (mBorderWidth != borderWidth) {
            mBorderWidth = borderWidth;
        }
    }

    public void setBorderColor(int color) {
        getBorderLayout().setBackgroundColor(color);
    }

    /**
     * The container always has the 300x250 dp base size and is shifted so that its centered area
     * of w by h starts at x, y. For example, at density 2 baseW is 600, and for w = 300 offsetX =
     * x - 150. The vertical shift changes sign when y is measured from the bottom. For a Bbanner,
     * the layers are scaled from that base to the frame.
     */
    public void setFrame(float x, float y, float w, float h, boolean fromBottom) {
        Context context = DGAdUtils.getContext();
        float factor = context.getResources().getDisplayMetrics().density;
        float baseW = 300 * factor;
        float baseH = 250 * factor;

        float offsetX = x - (baseW - w) * 0.5f;
        float offsetY;
        if (fromBottom) {
            offsetY = y + (baseH - h) * 0.5f;
        } else {
            offsetY = y - (baseH - h) * 0.5f;
        }

        getBannerView().setFrame(offsetX, offsetY, baseW, baseH, fromBottom);
        if (DGAdType.Bbanner == getAdtype()) {
            float borderPx = factor * mBorderWidth;
            float scaleX = w / baseW;
            float scaleY = h / baseH;
            getBorderLayout().setScaleX(scaleX);
            getAdFlagLayout().setScaleX(scaleX);
            getBorderLayout().setScaleY(scaleY);
            getAdFlagLayout().setScaleY(scaleY);
            // Scaling above 1 grows the layers past the base box, so the container is set to the
            // exact frame with a white background; otherwise it stays at base size and is
            // transparent.
            if (scaleX > 1 || scaleY > 1) {
                getBannerView().setFrame(x, y, w, h, fromBottom);
                getBannerView().setBackgroundColor(Color.WHITE);
            } else {
                getBannerView().setBackgroundColor(Color.TRANSPARENT);
            }

            // The ad region is narrowed by one border on each side; scaling is about the center,
            // so at density 2 with width 4, borderPx is 8, and for w = 600 the ad spans 584 px
            // with 8 px of border showing on each side.
            float adRegionScaleX = (w - borderPx * 2) / baseW;
            float adRegionScaleY = (h - borderPx * 2) / baseH;
            getBbannerLayout().setScaleX(adRegionScaleX);
            getBbannerLayout().setScaleY(adRegionScaleY);
        }
    }

    /**
     * Calls super first, then returns early if already shown or if there is no cache manager.
     */
    @Override
    public void showAD(boolean checkCacheOnly) {
        super.showAD(checkCacheOnly);
        if (mShown)
            return;
        if (getCacheMgr() == null)
            return;

        mShown = true;
        getBannerView().setVisibility(View.VISIBLE);
        if (mContentView != null) {
            mContentView.setVisibility(View.VISIBLE);
        }

        // Regular banners with no content show a cached ad if there is one, then, unless
        // checkCacheOnly, start a load and the refresh timer; a banner that already has content
        // only restarts the timer. When the cache was empty, onBannerLoaded shows the loaded ad,
        // since mShown is already true. A Bbanner never loads here: it needs a cached fill, and
        // without one it is logged and hidden again.
        if (DGAdType.Bbanner != getAdtype()) {
            if (null == mContentView) {
                showContentView();
                if (!checkCacheOnly && null != getCacheMgr()) {
                    getCacheMgr().loadAd();
                    startRefreshTimer();
                }
            } else {
                startRefreshTimer();
            }
        } else {
            if (null == mContentView)
                showContentView();
            if (null == mContentView) {
                DGAdLog.e("调用显示bb之前未判断是否有bb填充！");
                hideAD();
            }
        }
    }

    @SuppressWarnings("unused")
    @Override
    public void showADByPlatforms(long appCacheId) {
        super.showADByPlatforms(appCacheId);
        DGAdLog.e("banner不支持平台过滤");
    }

    /**
     * Hides the view but keeps the content, so the next showAD shows the same ad and restarts the
     * timer.
     */
    @Override
    public void hideAD() {
        if (!mShown)
            return;
        mShown = false;

        getBannerView().setVisibility(View.INVISIBLE);
        if (mContentView != null) {
            mContentView.setVisibility(View.INVISIBLE);
        }

        if (DGAdType.Bbanner != getAdtype()) {
            pauseRefreshTimer();
        }
    }

    @Override
    public void resumeRefreshTimer() {
        if (mShown)
            super.resumeRefreshTimer();
    }

    @SuppressWarnings("unused")
    public void cleanAd() {
        getTokens().clear();
        hideAD();
        setCurrentAdapter(null);
        mContentView = null;
    }

    @Override
    public void onRefresh(DGAdTimer timer) {
        super.onRefresh(timer);
        if (hasCached()) {
            showContentView();
        } else {
            if (null != getCacheMgr()) {
                getCacheMgr().loadAd();
            }
            if (mListener != null) {
                DGAdAdapter adapter = getCurrentAdapter();
                mListener.onBannerDidFailToRefresh(this, null != adapter ? new DGAdInfo(adapter) : null);
            }
        }
    }

    @Override
    public DGAdAdapter buildAdapter(String platformId) {
        Map<String, Object> platformInfo = getPlatformInfo(platformId);
        if (DGAdType.Bbanner != getAdtype()) {
            platformInfo.put("adWidth", 320);
            platformInfo.put("adHeight", 50);
        } else {
            platformInfo.put("adWidth", 300);
            platformInfo.put("adHeight", 250);
        }
        return new DGAdBannerAdapter(platformId, platformInfo, getAdtype(), this);
    }

    @Override
    public DGAdAdapter adapterForPlatform(String platformID) {
        DGAdAdapter adapter = super.adapterForPlatform(platformID);
        if (adapter != null && adapter.isInvalidated()) {
            onBannerFailed((DGAdBannerAdapter) adapter, new DGAdInfo(adapter), DGAdErrorCode.ADAPTER_NOT_FOUND);
            adapter = null;
        }
        return adapter;
    }

    /**
     * A null adapter changes nothing. An adapter without a banner view is invalidated and the
     * current content stays. Otherwise it becomes current, and its view replaces everything in the
     * container.
     */
    protected void showAdapter(DGAdAdapter adapter) {
        if (null == adapter) {
            DGAdLog.d("DGAdBannerPlacement showAdapter no cache!");
            return;
        }

        DGAdBannerAdapter bannerAdapter = (DGAdBannerAdapter) adapter;
        View newBannerView = bannerAdapter.getBannerView();
        if (null == newBannerView) {
            DGAdLog.e("%s: get bannerView is null!", adapter.getPlatformId());
            adapter.invalidate();
            return;
        }

        if (mListener != null) {
            mListener.onBannerDidRefresh(this, new DGAdInfo(adapter));
        }

        DGAdLog.d("DGAdBannerPlacement showAdapter: platformId=%s, grade=%s", adapter.getPlatformId(), adapter.getGrade());
        setCurrentAdapter(adapter);

        mClicked = false;
        mContentView = newBannerView;
        // For a Bbanner this also detaches the border, ad and flag layers. getBbannerLayout
        // re-attaches the ad layer at once, and the other two return on their next getter call, as
        // in setFrame or setBorderColor.
        getBannerView().removeAllViews();

        if (DGAdType.Bbanner != getAdtype()) {
            DGAdUtils.addView(getBannerView(), mContentView);
        } else {
            DGAdUtils.addView(getBbannerLayout(), mContentView);
        }

        if (DGAdType.Bbanner != getAdtype()) {
            startRefreshTimer();
        }

        // Adapters that report auto impression are counted as soon as their view is placed.
        if (bannerAdapter.isAutoImpression()) {
            onBannerImpression(bannerAdapter, new DGAdInfo(adapter));
        }
    }

    /**
     * popCache takes one adapter out of the cache; a null result means the cache is empty, which
     * showAdapter only logs.
     */
    protected void showContentView() {
        if (null == getCacheMgr())
            return;
        DGAdAdapter adapter = popCache();
        showAdapter(adapter);
    }


    // DGAdBannerAdapterListener
    ////////////////////////////////////////////////////////////
    private boolean mClicked = false;

    @Override
    public void onBannerLoaded(DGAdBannerAdapter adapter, DGAdInfo adInfo, @SuppressWarnings("unused") View bannerView) {
        DGAdLog.v("onBannerLoaded:%s", adapter.getPlatformId());
        if (null != getCacheMgr()) {
            getCacheMgr().onAdRequestLoaded(adapter);
        }
        if (DGAdType.Bbanner != getAdtype() && mShown) {
            showContentView();
        }
        if (mListener != null) {
            mListener.onPlacementFilled(this, adInfo);
        }
    }

    @Override
    public void onBannerFailed(DGAdBannerAdapter adapter, @SuppressWarnings("unused") DGAdInfo adInfo, DGAdErrorCode error) {
        DGAdLog.v("onBannerFailed:%s", adapter.getPlatformId());
        if (null != getCacheMgr()) {
            getCacheMgr().onAdRequestFailed(adapter, error.toString());
        }
    }

    @Override
    public void onBannerExpanded(DGAdBannerAdapter adapter, @SuppressWarnings("unused") DGAdInfo adInfo) {
        DGAdLog.v("onBannerExpanded:%s", adapter.getPlatformId());
    }

    @Override
    public void onBannerCollapsed(DGAdBannerAdapter adapter, @SuppressWarnings("unused") DGAdInfo adInfo) {
        DGAdLog.v("onBannerCollapsed:%s", adapter.getPlatformId());
    }

    @Override
    public void onBannerClicked(DGAdBannerAdapter adapter, DGAdInfo adInfo) {
        DGAdLog.v("onBannerClicked:%s", adapter.getPlatformId());
        mClicked = true;
        if (mListener != null) {
            mListener.onPlacementClick(this, adInfo, null);
        }
    }

    @Override
    public void onBannerImpression(DGAdBannerAdapter adapter, DGAdInfo adInfo) {
        DGAdLog.v("onBannerImpression:%s", adapter.getPlatformId());
        if (mListener != null) {
            mListener.onPlacementImpression(this, adInfo, null);
        }
    }

    @Override
    public void onLeaveApplication(DGAdBannerAdapter adapter, DGAdInfo adInfo) {
        DGAdLog.v("onLeaveApplication:%s", adapter.getPlatformId());
        // Leaving the app counts as a click once per ad, and only if onBannerClicked has not
        // already reported one.
        if (!mClicked && mListener != null) {
            mListener.onPlacementClick(this, adInfo, null);
        }
        mClicked = true;
    }
    ////////////////////////////////////////////////////////////
}
