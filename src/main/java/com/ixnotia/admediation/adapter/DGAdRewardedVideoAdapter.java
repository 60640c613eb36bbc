/*
 * Wraps a platform-specific rewarded video custom event and relays its callbacks, on the UI
 * thread, to a listener. Beside per-request adapters it keeps one shared adapter, created through
 * the protected no-argument constructor, whose listener is the weakly held static sAdListener
 * rather than mListener. When the event class has no global listener, show registers the shared
 * adapter as that listener. Every callback resolves its target through getListener at delivery
 * time. UpdateGlobalAdapter hands a new adapter to assign on the existing shared instance, so the
 * object already registered stays the one in use.
 */
package com.ixnotia.admediation.adapter;

import com.ixnotia.admediation.DGAdAdapter;
import com.ixnotia.admediation.DGAdInfo;
import com.ixnotia.admediation.common.DGAdAssert;
import com.ixnotia.admediation.common.DGAdLog;
import com.ixnotia.admediation.common.DGAdUtils;
import com.ixnotia.admediation.event.DGAdRewardedVideoCustomEvent;
import com.ixnotia.admediation.factory.DGAdRewardedVideoFactory;
import com.ixnotia.admediation.type.DGAdErrorCode;
import com.ixnotia.admediation.type.DGAdType;

import java.lang.ref.WeakReference;
import java.util.Map;

public class DGAdRewardedVideoAdapter extends DGAdAdapter implements DGAdRewardedVideoCustomEvent.DGAdRewardedVideoCustomEventListener {
  public interface DGAdRewardedVideoAdapterListener {
    void onRewardedVideoLoadSuccess(DGAdRewardedVideoAdapter adapter, DGAdInfo adInfo);
    void onRewardedVideoLoadFailure(DGAdRewardedVideoAdapter adapter, DGAdInfo adInfo, DGAdErrorCode errorCode);
    void onRewardedVideoStarted(DGAdRewardedVideoAdapter adapter, DGAdInfo adInfo);
    void onRewardedVideoPlaybackError(DGAdRewardedVideoAdapter adapter, DGAdInfo adInfo, DGAdErrorCode errorCode);
    void onRewardedVideoClicked(DGAdRewardedVideoAdapter adapter, DGAdInfo adInfo);
    void onRewardedVideoClosed(DGAdRewardedVideoAdapter adapter, DGAdInfo adInfo);
    void onRewardedVideoCompleted(DGAdRewardedVideoAdapter adapter, DGAdInfo adInfo);
    void onRewardedVideoExpired(DGAdRewardedVideoAdapter adapter, DGAdInfo adInfo);
  }

  /**
   * Created lazily by getGlobalAdapter and never reassigned afterwards.
   */
  private static DGAdRewardedVideoAdapter sAdapter = null;
  /**
   * The weak reference keeps this static field from holding the listener alive; once it is
   * collected, getGlobalAdListener returns null.
   */
  private static WeakReference<DGAdRewardedVideoAdapterListener> sAdListener = null;
  private DGAdRewardedVideoCustomEvent mCustomEvent = null;
  private DGAdRewardedVideoAdapterListener mListener = null;

  /**
   * Used only for the shared instance; its mCustomEvent starts null.
   */
  protected DGAdRewardedVideoAdapter() {
  }

  public DGAdRewardedVideoAdapter(String platformId,
      Map<String, Object> config, DGAdType adType, DGAdRewardedVideoAdapterListener listener) {
    super(platformId, config, adType);
    mListener = listener;
    mCustomEvent = DGAdRewardedVideoFactory.buildCustomEvent(getPlatform());
    mCustomEvent.setAdListener(this);
    mIsSingleton = mCustomEvent.isSingleton();
    mSdkPlacementId = mCustomEvent.sdkPlacementId(config);
  }

  public DGAdRewardedVideoCustomEvent getCustomEvent() {
    // Null after invalidate.
    return mCustomEvent;
  }

  /**
   * The global adapter reads its listener through the weak reference, so it never holds it.
   */
  public DGAdRewardedVideoAdapterListener getListener() {
    // For the shared instance mListener is ignored even when set.
    return this == sAdapter ? getGlobalAdListener() : mListener;
  }

  public void setListener(DGAdRewardedVideoAdapterListener listener) {
    mListener = listener;
  }

  public void show() {
    DGAdAssert.checkUiThread();
    // An existing global listener on the event class is left in place; only when there is none is
    // the shared adapter, created if needed, registered.
    if (DGAdRewardedVideoCustomEvent.getGlobalAdListener() == null) {
      DGAdRewardedVideoCustomEvent.setGlobalAdListener(getGlobalAdapter());
    }
    if (mCustomEvent != null) {
      mCustomEvent.show();
    } else {
      // Showing on an invalidated adapter only logs, and no listener callback fires.
      DGAdLog.e("DGAdRewardedVideoAdapter: mCustomEvent == null! %s", mPlatformId);
    }
  }

  @Override
  public void loadAd() {
    DGAdAssert.checkUiThread();
    if (isInvalidated()) {
      DGAdLog.e("Try to loadAd on invalidated state!");
      // The failure is reported through the same callback as event failures, so the base class and
      // listener hear of it later, on the UI thread.
      onRewardedVideoLoadFailure(DGAdErrorCode.INTERNAL_ERROR);
    } else {
      // Clearing the flag lets the next success callback through.
      mLoaded = false;

      try {
        mCustomEvent.loadRewardedVideo(DGAdUtils.getContext(), this, getInfo());
      } catch (Exception e) {
        // An exception from the custom event becomes an INTERNAL_ERROR load failure instead of
        // reaching the caller.
        DGAdLog.e("(video) Loading a custom event threw an exception:%s", e);
        onRewardedVideoLoadFailure(DGAdErrorCode.INTERNAL_ERROR);
      }
    }
  }

  @Override
  public boolean isExpired() {
    // With no event nothing can be shown, so the adapter counts as expired.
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
  public void onRewardedVideoLoadSuccess() {
    final DGAdRewardedVideoAdapter self = this;
    DGAdUtils.runOnUIThread(new Runnable() {
      @Override
      public void run() {
        // Repeated success reports for one load notify once; the flag stays true until the next
        // loadAd.
        if (!mLoaded) {
          mLoaded = true;
          onAdapterDidLoad(self);

          // Resolving the listener inside the runnable picks up a listener swapped or collected
          // between the event callback and delivery; a null result skips notification.
          DGAdRewardedVideoAdapterListener listener = getListener();
          if (listener != null) {
            listener.onRewardedVideoLoadSuccess(self, new DGAdInfo(self));
          }
        }
      }
    });
  }

  @Override
  public void onRewardedVideoLoadFailure(final DGAdErrorCode errorCode) {
    final DGAdRewardedVideoAdapter self = this;
    DGAdUtils.runOnUIThread(new Runnable() {
      @Override
      public void run() {
        // Load failures are not filtered and leave mLoaded unchanged.
        onAdapterDidFailWithError(self, errorCode);

        DGAdRewardedVideoAdapterListener listener = getListener();
        if (listener != null) {
          listener.onRewardedVideoLoadFailure(self, new DGAdInfo(self), errorCode);
        }
      }
    });
  }

  @Override
  public void onRewardedVideoStarted(final Map<String, Object> additionalInfo) {
    final DGAdRewardedVideoAdapter self = this;
    DGAdUtils.runOnUIThread(new Runnable() {
      @Override
      public void run() {
        DGAdRewardedVideoAdapterListener listener = getListener();
        if (listener != null) {
          listener.onRewardedVideoStarted(self, new DGAdInfo(self, additionalInfo));
        }
      }
    });
  }

  @Override
  public void onRewardedVideoPlaybackError(final DGAdErrorCode errorCode) {
    final DGAdRewardedVideoAdapter self = this;
    DGAdUtils.runOnUIThread(new Runnable() {
      @Override
      public void run() {
        // Unlike a load failure, a playback error is reported only to the listener, not to the
        // base class.
        DGAdRewardedVideoAdapterListener listener = getListener();
        if (listener != null) {
          listener.onRewardedVideoPlaybackError(self, new DGAdInfo(self), errorCode);
        }
      }
    });
  }

  @Override
  public void onRewardedVideoClicked(final Map<String, Object> additionalInfo) {
    final DGAdRewardedVideoAdapter self = this;
    DGAdUtils.runOnUIThread(new Runnable() {
      @Override
      public void run() {
        DGAdRewardedVideoAdapterListener listener = getListener();
        if (listener != null) {
          listener.onRewardedVideoClicked(self, new DGAdInfo(self, additionalInfo));
        }
      }
    });
  }

  @Override
  public void onRewardedVideoClosed(final Map<String, Object> additionalInfo) {
    final DGAdRewardedVideoAdapter self = this;
    DGAdUtils.runOnUIThread(new Runnable() {
      @Override
      public void run() {
        DGAdRewardedVideoAdapterListener listener = getListener();
        if (listener != null) {
          listener.onRewardedVideoClosed(self, new DGAdInfo(self, additionalInfo));
        }
      }
    });
  }

  @Override
  public void onRewardedVideoCompleted(final Map<String, Object> additionalInfo) {
    final DGAdRewardedVideoAdapter self = this;
    DGAdUtils.runOnUIThread(new Runnable() {
      @Override
      public void run() {
        DGAdRewardedVideoAdapterListener listener = getListener();
        if (listener != null) {
          listener.onRewardedVideoCompleted(self, new DGAdInfo(self, additionalInfo));
        }
      }
    });
  }

  @Override
  public void onRewardedVideoExpired() {
    final DGAdRewardedVideoAdapter self = this;
    DGAdUtils.runOnUIThread(new Runnable() {
      @Override
      public void run() {
        DGAdRewardedVideoAdapterListener listener = getListener();
        if (listener != null) {
          listener.onRewardedVideoExpired(self, new DGAdInfo(self));
        }
      }
    });
  }

  private static DGAdRewardedVideoAdapter getGlobalAdapter() {
    if (sAdapter == null) {
      // The first call builds the shared instance; every later call returns that same object.
      sAdapter = new DGAdRewardedVideoAdapter();
    }
    return sAdapter;
  }

  public static void UpdateGlobalAdapter(DGAdRewardedVideoAdapter adapter) {
    if (adapter == null) {
      // A null adapter is logged and ignored, leaving the shared instance as it was.
      DGAdLog.e("UpdateGlobalAdapter is null!");
    } else {
      // NOTE: Don't new.
      getGlobalAdapter().assign(adapter);
    }
  }

  public static DGAdRewardedVideoAdapterListener getGlobalAdListener() {
    return sAdListener == null ? null : sAdListener.get();
  }

  public static void setGlobalAdListener(DGAdRewardedVideoAdapterListener listener) {
    // Passing the current listener again returns early; passing null after the old listener was
    // collected also returns here, since get then yields null too.
    if (getGlobalAdListener() == listener) {
      return;
    }
    if (listener == null) {
      // Clearing the field makes getGlobalAdListener return null, so the shared adapter's
      // callbacks notify no one.
      sAdListener = null;
    } else {
      sAdListener = new WeakReference<>(listener);
    }
  }
}
