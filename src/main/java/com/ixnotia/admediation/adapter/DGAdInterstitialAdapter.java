/*
 * Wraps a platform-specific interstitial custom event, built by a factory from the adapter's
 * platform, and relays its callbacks to an optional listener. The constructor registers the
 * adapter as the event's listener and takes the singleton flag and SDK placement id from the
 * event. loadAd, showInterstitial and invalidate check that they run on the UI thread. The event's
 * callbacks are reposted through runOnUIThread before they read mLoaded or the listener. After
 * invalidate drops the event, isInvalidated and isExpired report true and loadAd fails with
 * INTERNAL_ERROR.
 */
package com.ixnotia.admediation.adapter;

import com.ixnotia.admediation.DGAdAdapter;
import com.ixnotia.admediation.DGAdInfo;
import com.ixnotia.admediation.common.DGAdAssert;
import com.ixnotia.admediation.common.DGAdLog;
import com.ixnotia.admediation.common.DGAdUtils;
import com.ixnotia.admediation.event.DGAdInterstitialCustomEvent;
import com.ixnotia.admediation.factory.DGAdInterstitialFactory;
import com.ixnotia.admediation.type.DGAdErrorCode;
import com.ixnotia.admediation.type.DGAdType;

import java.util.Map;

public class DGAdInterstitialAdapter extends DGAdAdapter implements DGAdInterstitialCustomEvent.DGAdInterstitialCustomEventListener {
  public interface DGAdInterstitialAdapterListener {
    void onInterstitialLoaded(DGAdInterstitialAdapter adapter, DGAdInfo adInfo);
    void onInterstitialFailed(DGAdInterstitialAdapter adapter, DGAdInfo adInfo, DGAdErrorCode errorCode);
    void onInterstitialShown(DGAdInterstitialAdapter adapter, DGAdInfo adInfo);
    void onInterstitialClicked(DGAdInterstitialAdapter adapter, DGAdInfo adInfo);
    void onLeaveApplication(DGAdInterstitialAdapter adapter, DGAdInfo adInfo);
    void onInterstitialDismissed(DGAdInterstitialAdapter adapter, DGAdInfo adInfo);
    void onInterstitialExpired(DGAdInterstitialAdapter adapter, DGAdInfo adInfo);
  }

  /**
   * Set in the constructor and cleared only by invalidate, so null here means the adapter has been
   * invalidated.
   */
  private DGAdInterstitialCustomEvent mCustomEvent = null;
  /**
   * May stay null; every callback checks it before notifying, so events are then only seen by the
   * base class.
   */
  private DGAdInterstitialAdapterListener mListener = null;

  public DGAdInterstitialAdapter(String platformId, Map<String, Object> config, DGAdType adType) {
    this(platformId, config, adType, null);
  }

  public DGAdInterstitialAdapter(String platformId, Map<String, Object> config, DGAdType adType, DGAdInterstitialAdapterListener listener) {
    super(platformId, config, adType);
    mListener = listener;
    mCustomEvent = DGAdInterstitialFactory.buildCustomEvent(getPlatform());
    // Registering this adapter routes the event's callbacks into the onInterstitial methods below.
    mCustomEvent.setAdListener(this);
    // These inherited fields are read from the event, so the event must be built before them.
    mIsSingleton = mCustomEvent.isSingleton();
    mSdkPlacementId = mCustomEvent.sdkPlacementId(config);
  }

  public DGAdInterstitialAdapterListener getListener() {
    return mListener;
  }

  public void setListener(DGAdInterstitialAdapterListener listener) {
    mListener = listener;
  }

  public void showInterstitial() {
    DGAdAssert.checkUiThread();
    if (mCustomEvent != null) {
      mCustomEvent.showInterstitial();
    } else {
      // On an invalidated adapter showing only logs; no listener callback fires.
      DGAdLog.e("DGAdInterstitialAdapter: mCustomEvent == null! %s", mPlatformId);
    }
  }

  @Override
  public void loadAd() {
    DGAdAssert.checkUiThread();
    if (isInvalidated()) {
      DGAdLog.e("Try to loadAd on invalidated state!");
      // Reusing the failure callback means the base class and the listener both hear of it, later,
      // on the UI thread, just as with a failure from the event.
      onInterstitialFailed(DGAdErrorCode.INTERNAL_ERROR);
    } else {
      // Clearing the flag lets the next success callback through; onInterstitialLoaded ignores
      // successes while it is true.
      mLoaded = false;

      try {
        mCustomEvent.loadInterstitial(DGAdUtils.getContext(), this, getInfo());
      } catch (Exception e) {
        DGAdLog.e("(interstitial) Loading a custom event threw an exception:%s", e);
        onInterstitialFailed(DGAdErrorCode.INTERNAL_ERROR);
      }
    }
  }

  @Override
  public boolean isExpired() {
    // With no event there is nothing to show, so the adapter counts as expired.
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
      try {
        mCustomEvent.onInvalidate();
      } catch (Exception e) {
        DGAdLog.e("Invalidating a custom event threw an exception:%s", e);
      }
    }
    mCustomEvent = null;
    super.invalidate();
  }

  @Override
  public void onInterstitialLoaded() {
    final DGAdInterstitialAdapter self = this;
    DGAdUtils.runOnUIThread(new Runnable() {
      @Override
      public void run() {
        // Repeated load reports for one loadAd notify the base class and listener only once: a
        // second call finds mLoaded true and does nothing until loadAd resets it.
        if (!mLoaded) {
          mLoaded = true;
          DGAdAdapter.onAdapterDidLoad(self);

          if (mListener != null) {
            mListener.onInterstitialLoaded(self, new DGAdInfo(self));
          }
        }
      }
    });
  }

  @Override
  public void onInterstitialFailed(final DGAdErrorCode errorCode) {
    final DGAdInterstitialAdapter self = this;
    DGAdUtils.runOnUIThread(new Runnable() {
      @Override
      public void run() {
        // Failures are not filtered and leave mLoaded unchanged, so every call reaches both the
        // base class and the listener.
        onAdapterDidFailWithError(self, errorCode);

        if (mListener != null) {
          mListener.onInterstitialFailed(self, new DGAdInfo(self), errorCode);
        }
      }
    });
  }

  @Override
  public void onInterstitialShown(final Map<String, Object> additionalInfo) {
    final DGAdInterstitialAdapter self = this;
    DGAdUtils.runOnUIThread(new Runnable() {
      @Override
      public void run() {
        if (mListener != null) {
          // The event's additionalInfo travels in the DGAdInfo built for the listener.
          mListener.onInterstitialShown(self, new DGAdInfo(self, additionalInfo));
        }
      }
    });
  }

  @Override
  public void onInterstitialClicked(final Map<String, Object> additionalInfo) {
    final DGAdInterstitialAdapter self = this;
    DGAdUtils.runOnUIThread(new Runnable() {
      @Override
      public void run() {
        if (mListener != null) {
          mListener.onInterstitialClicked(self, new DGAdInfo(self, additionalInfo));
        }
      }
    });
  }

  @Override
  public void onLeaveApplication() {
    final DGAdInterstitialAdapter self = this;
    DGAdUtils.runOnUIThread(new Runnable() {
      @Override
      public void run() {
        if (mListener != null) {
          mListener.onLeaveApplication(self, new DGAdInfo(self));
        }
      }
    });
  }

  @Override
  public void onInterstitialDismissed(final Map<String, Object> additionalInfo) {
    final DGAdInterstitialAdapter self = this;
    DGAdUtils.runOnUIThread(new Runnable() {
      @Override
      public void run() {
        if (mListener != null) {
          mListener.onInterstitialDismissed(self, new DGAdInfo(self, additionalInfo));
        }
      }
    });
  }

  @Override
  public void onInterstitialExpired() {
    final DGAdInterstitialAdapter self = this;
    DGAdUtils.runOnUIThread(new Runnable() {
      @Override
      public void run() {
        if (mListener != null) {
          mListener.onInterstitialExpired(self, new DGAdInfo(self));
        }
      }
    });
  }
}
