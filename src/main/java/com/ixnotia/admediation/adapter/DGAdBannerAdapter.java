package com.ixnotia.admediation.adapter;

import android.view.View;

import com.ixnotia.admediation.DGAdAdapter;
import com.ixnotia.admediation.DGAdInfo;
import com.ixnotia.admediation.common.DGAdAssert;
import com.ixnotia.admediation.common.DGAdLog;
import com.ixnotia.admediation.common.DGAdUtils;
import com.ixnotia.admediation.event.DGAdBannerCustomEvent;
import com.ixnotia.admediation.factory.DGAdBannerFactory;
import com.ixnotia.admediation.type.DGAdErrorCode;
import com.ixnotia.admediation.type.DGAdType;

import java.util.Map;

/**
 * Wraps one platform's banner custom event and forwards its callbacks to the adapter listener,
 * always on the UI thread, like DGAdInterstitialAdapter. It keeps the view the custom event loaded.
 */
public class DGAdBannerAdapter extends DGAdAdapter implements DGAdBannerCustomEvent.DGAdBannerCustomEventListener {
  public interface DGAdBannerAdapterListener {
    void onBannerLoaded(DGAdBannerAdapter adapter, DGAdInfo adInfo, View bannerView);
    void onBannerFailed(DGAdBannerAdapter adapter, DGAdInfo adInfo, DGAdErrorCode errorCode);
    void onBannerExpanded(DGAdBannerAdapter adapter, DGAdInfo adInfo);
    void onBannerCollapsed(DGAdBannerAdapter adapter, DGAdInfo adInfo);
    void onBannerClicked(DGAdBannerAdapter adapter, DGAdInfo adInfo);
    void onBannerImpression(DGAdBannerAdapter adapter, DGAdInfo adInfo);
    void onLeaveApplication(DGAdBannerAdapter adapter, DGAdInfo adInfo);
  }

  private DGAdBannerCustomEvent mCustomEvent = null;
  private DGAdBannerAdapterListener mListener = null;
  private View mBannerView = null;

  public DGAdBannerAdapter(String platformId, Map<String, Object> config, DGAdType adType, DGAdBannerAdapterListener listener) {
    super(platformId, config, adType);
    mListener = listener;
    // As in DGAdInterstitialAdapter: the custom event must report to this adapter before any load,
    // and the singleton flag and SDK placement id come from it.
    mCustomEvent = DGAdBannerFactory.buildCustomEvent(getPlatform());
    mCustomEvent.setAdListener(this);
    mIsSingleton = mCustomEvent.isSingleton();
    mSdkPlacementId = mCustomEvent.sdkPlacementId(config);
  }

  /**
   * The view of the last load; null before it and after invalidate().
   */
  public View getBannerView() {
    return mBannerView;
  }

  /**
   * True when the platform reports no impressions, so the placement counts one when it shows the
   * banner.
   */
  public boolean isAutoImpression() {
    return mCustomEvent != null && mCustomEvent.isAutoImpression();
  }

  @Override
  public void loadAd() {
    DGAdAssert.checkUiThread();
    // An invalidated adapter answers through the failure callback with INTERNAL_ERROR.
    if (isInvalidated()) {
      DGAdLog.e("Try to loadAd on invalidated state!");
      onBannerFailed(DGAdErrorCode.INTERNAL_ERROR);
    } else {
      // Reset so the next loaded callback gets reported; see the guard in onBannerLoaded.
      mLoaded = false;

      // A throwing custom event becomes an INTERNAL_ERROR failure.
      try {
        mCustomEvent.loadBanner(DGAdUtils.getContext(), this, getInfo());
      } catch (Exception e) {
        DGAdLog.e("(banner) Loading a custom event threw an exception:%s", e);
        onBannerFailed(DGAdErrorCode.INTERNAL_ERROR);
      }
    }
  }

  @Override
  public boolean isExpired() {
    // Without a custom event the ad counts as expired.
    return mCustomEvent != null ? mCustomEvent.isExpired() : true;
  }

  @Override
  public boolean isInvalidated() {
    return super.isInvalidated() || mCustomEvent == null;
  }

  @Override
  public void invalidate() {
    DGAdAssert.checkUiThread();
    if (mCustomEvent != null) {
      // Errors are logged and swallowed, so the references are still cleared.
      try {
        mCustomEvent.onInvalidate();
      } catch (Exception e) {
        DGAdLog.e("Invalidating a custom event threw an exception:%s", e);
      }
    }
    mCustomEvent = null;
    mBannerView = null;
    super.invalidate();
  }

  @Override
  public void onBannerLoaded(final View bannerView) {
    final DGAdBannerAdapter self = this;
    DGAdUtils.runOnUIThread(new Runnable() {
      @Override
      public void run() {
        // Only the first loaded callback after loadAd() is reported.
        if (!mLoaded) {
          mLoaded = true;
          mBannerView = bannerView;
          DGAdAdapter.onAdapterDidLoad(self);

          if (mListener != null) {
            mListener.onBannerLoaded(self, new DGAdInfo(self), bannerView);
          }
        }
      }
    });
  }

  @Override
  public void onBannerFailed(final DGAdErrorCode errorCode) {
    final DGAdBannerAdapter self = this;
    DGAdUtils.runOnUIThread(new Runnable() {
      @Override
      public void run() {
        onAdapterDidFailWithError(self, errorCode);

        if (mListener != null) {
          mListener.onBannerFailed(self, new DGAdInfo(self), errorCode);
        }
      }
    });
  }

  @Override
  public void onBannerClicked() {
    final DGAdBannerAdapter self = this;
    DGAdUtils.runOnUIThread(new Runnable() {
      @Override
      public void run() {
        if (mListener != null) {
          mListener.onBannerClicked(self, new DGAdInfo(self));
        }
      }
    });
  }

  @Override
  public void onBannerImpression() {
    final DGAdBannerAdapter self = this;
    DGAdUtils.runOnUIThread(new Runnable() {
      @Override
      public void run() {
        if (mListener != null) {
          mListener.onBannerImpression(self, new DGAdInfo(self));
        }
      }
    });
  }
}
