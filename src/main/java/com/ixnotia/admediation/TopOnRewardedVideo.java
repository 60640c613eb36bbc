/*
 * Adapts an SDK rewarded-video ad to the mediation layer's custom-event contract.
 * loadRewardedVideo checks the extras, initialises the SDK through TopOn, creates an
 * ATRewardVideoAd with this object as its listener, and starts the load. The SDK then calls the
 * callback methods below. Each forwards to the per-instance listener, or to the global listener
 * once that has been cleared, or else only logs. show needs a finished load and a Context that is
 * an Activity. The completion event passes through one guard, so each load reports it at most
 * once.
 */
package com.ixnotia.admediation;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.rewardvideo.api.ATRewardVideoAd;
import com.anythink.rewardvideo.api.ATRewardVideoListener;
import com.ixnotia.admediation.common.DGAdLog;
import com.ixnotia.admediation.event.DGAdRewardedVideoCustomEvent;
import com.ixnotia.admediation.type.DGAdErrorCode;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class TopOnRewardedVideo extends DGAdRewardedVideoCustomEvent implements ATRewardVideoListener {

    private Context mContext = null;
    private String mPlacementId = null;
    private boolean mS2SEnabled = false;
    private boolean mIsRewarded = false;

    private ATRewardVideoAd mRewardVideoAd = null;

    @Override
    public String sdkPlacementId(Map<String, Object> extras) {
        if (mPlacementId != null && !mPlacementId.isEmpty()) {
            return mPlacementId;
        }
        if (extras.containsKey(TopOn.PLATFORM_PLACEMENT_ID)) {
            return (String)extras.get(TopOn.PLATFORM_PLACEMENT_ID);
        }
        return null;
    }

    @Override
    public void loadRewardedVideo(final Context context,
                                  final DGAdRewardedVideoCustomEventListener listener,
                                  final Map<String, Object> extras) {
        // The listener is set before validation so that the configuration failure below can be
        // reported through getAdListener().
        setAdListener(listener);

        mContext = context;
        // Each cause is checked and logged separately, so the log shows which of the two failed,
        // or both.
        if (context == null || !TopOn.isValid(extras)) {
            if (context == null) {
                DGAdLog.e("TopOnRewardedVideo context is null!");
            }

            if (!TopOn.isValid(extras)) {
                DGAdLog.e("TopOnRewardedVideo extras invalid:%s", extras.toString());
            }

            getAdListener().onRewardedVideoLoadFailure(DGAdErrorCode.ADAPTER_CONFIGURATION_ERROR);
            return;
        }
        String appId = (String)extras.get(TopOn.PLATFORM_APP_ID);
        String appKey = (String)extras.get(TopOn.PLATFORM_APP_KEY);
        mPlacementId = (String)extras.get(TopOn.PLATFORM_PLACEMENT_ID);

        TopOn.init(context, appId, appKey);

        DGAdLog.d("TopOnRewardedVideo load:%s", mPlacementId);
        // Reset on every load so each loaded ad can grant at most one reward, and server-side
        // rewarding is decided for this load alone.
        mIsRewarded = false;
        mS2SEnabled = false;
        // Each load creates a new ad object and drops any earlier one, so isReady and show always
        // refer to the latest load.
        mRewardVideoAd = new ATRewardVideoAd(context, mPlacementId);
        mRewardVideoAd.setAdListener(this);

        try {
            // Server-side rewarding is enabled only when app_id is a non-empty string and user_id
            // is a Number. For app id "42" the custom data becomes "42_" followed by a random
            // UUID. If either extra has the wrong type, the ClassCastException is logged and the
            // load goes ahead without server-side data.
            String appIdInfo = (String)DGAdMediationManager.getExtraInfo("app_id");

            Number userIdInfo = (Number)DGAdMediationManager.getExtraInfo("user_id");
            if (!TextUtils.isEmpty(appIdInfo) && userIdInfo != null) {
                mS2SEnabled = true;
                final String userCustomData = String.format("%s_%s", appIdInfo, UUID.randomUUID().toString());
                Map<String, Object> localExtrasMap = new HashMap<String, Object>();
                localExtrasMap.put("user_id", userIdInfo);
                localExtrasMap.put("user_custom_data", userCustomData);
                mRewardVideoAd.setLocalExtra(localExtrasMap);
            }
        } catch (ClassCastException e) {
            DGAdLog.e(e.getMessage());
        }

        // The result arrives later through onRewardedVideoAdLoaded or onRewardedVideoAdFailed.
        mRewardVideoAd.load();
    }

    @Override
    public boolean isReady() {
        return mRewardVideoAd != null && mRewardVideoAd.isAdReady();
    }

    @Override
    public void show() {
        if (isReady()) {
            // The cast needs the Context given to loadRewardedVideo to be an Activity.
            mRewardVideoAd.show((Activity)mContext);
        } else if (getAdListener() != null) {
            // Only the per-instance listener hears about this. Unlike the SDK callbacks, there is
            // no fallback to the global listener here.
            getAdListener().onRewardedVideoPlaybackError(DGAdErrorCode.VIDEO_NOT_AVAILABLE);
        }
    }

    @Override
    public void onInvalidate() {
        // Once invalidated, isReady returns false, and any SDK callbacks that still arrive go to
        // the global listener.
        setAdListener(null);
        mContext = null;
        mRewardVideoAd = null;
    }

    public void onRewardedVideoAdLoaded() {
        DGAdLog.d("TopOnRewardedVideo onRewardedVideoAdLoaded");
        if (getAdListener() != null) {
            getAdListener().onRewardedVideoLoadSuccess();
        }
    }

    /**
     * Load failures that arrive after onInvalidate are still reported through the global listener,
     * if one is set.
     */
    public void onRewardedVideoAdFailed(AdError error) {
        DGAdLog.d("TopOnRewardedVideo onRewardedVideoAdFailed:%s", error.getDesc());
        if (getAdListener() != null) {
            getAdListener().onRewardedVideoLoadFailure(TopOn.errorCode(error));
        } else if (DGAdRewardedVideoCustomEvent.getGlobalAdListener() != null) {
            DGAdRewardedVideoCustomEvent.getGlobalAdListener().onRewardedVideoLoadFailure(TopOn.errorCode(error));
        } else {
            DGAdLog.e("TopOnRewardedVideo onRewardedVideoAdFailed not call！");
        }
    }

    public void onRewardedVideoAdPlayStart(ATAdInfo entity) {
        DGAdLog.d("TopOnRewardedVideo onRewardedVideoAdPlayStart");
        if (getAdListener() != null) {
            getAdListener().onRewardedVideoStarted(getAdInfo(entity));
        } else if (DGAdRewardedVideoCustomEvent.getGlobalAdListener() != null) {
            DGAdRewardedVideoCustomEvent.getGlobalAdListener().onRewardedVideoStarted(getAdInfo(entity));
        } else {
            DGAdLog.e("TopOnRewardedVideo onRewardedVideoAdPlayStart not call！");
        }
    }

    public void onRewardedVideoAdPlayEnd(ATAdInfo entity) {
        // With server-side rewarding the reward is granted through onReward only
        if (mS2SEnabled) {
            DGAdLog.d("TopOnRewardedVideo onRewardedVideoAdPlayEnd: skip");
        } else {
            // Without server-side rewarding, reaching the end of playback counts as earning the
            // reward.
            _onRewardedVideoDidReward(entity);
        }
    }

    public void onRewardedVideoAdPlayFailed(AdError error, ATAdInfo entity) {
        DGAdLog.e("TopOnRewardedVideo onRewardedVideoAdPlayFailed");
        if (getAdListener() != null) {
            getAdListener().onRewardedVideoPlaybackError(DGAdErrorCode.VIDEO_PLAYBACK_ERROR);
        } else if (DGAdRewardedVideoCustomEvent.getGlobalAdListener() != null) {
            DGAdRewardedVideoCustomEvent.getGlobalAdListener().onRewardedVideoPlaybackError(DGAdErrorCode.VIDEO_PLAYBACK_ERROR);
        } else {
            DGAdLog.e("TopOnRewardedVideo onRewardedVideoAdPlayFailed not call！");
        }
    }

    public void onRewardedVideoAdClosed(ATAdInfo entity) {
        DGAdLog.d("TopOnRewardedVideo onRewardedVideoAdClosed");
        if (getAdListener() != null) {
            getAdListener().onRewardedVideoClosed(getAdInfo(entity));
        } else if (DGAdRewardedVideoCustomEvent.getGlobalAdListener() != null) {
            DGAdRewardedVideoCustomEvent.getGlobalAdListener().onRewardedVideoClosed(getAdInfo(entity));
        } else {
            DGAdLog.e("TopOnRewardedVideo onRewardedVideoAdClosed not call！");
        }
    }

    public void onRewardedVideoAdPlayClicked(ATAdInfo entity) {
        DGAdLog.d("TopOnRewardedVideo onRewardedVideoAdPlayClicked");
        if (getAdListener() != null) {
            getAdListener().onRewardedVideoClicked(getAdInfo(entity));
        } else if (DGAdRewardedVideoCustomEvent.getGlobalAdListener() != null) {
            DGAdRewardedVideoCustomEvent.getGlobalAdListener().onRewardedVideoClicked(getAdInfo(entity));
        } else {
            DGAdLog.e("TopOnRewardedVideo onRewardedVideoAdPlayClicked not call！");
        }
    }

    @Override
    public void onReward(ATAdInfo entity) {
        DGAdLog.d("TopOnRewardedVideo onReward");
        _onRewardedVideoDidReward(entity);
    }

    /**
     * mIsRewarded is cleared only in loadRewardedVideo, so a second call for the same load returns
     * at once.
     */
    private void _onRewardedVideoDidReward(ATAdInfo entity) {
        if (mIsRewarded) {
            return;
        }

        DGAdLog.d("TopOnRewardedVideo _onRewardedVideoDidReward");
        mIsRewarded = true;

        if (getAdListener() != null) {
            getAdListener().onRewardedVideoCompleted(getAdInfo(entity));
        } else if (DGAdRewardedVideoCustomEvent.getGlobalAdListener() != null) {
            DGAdRewardedVideoCustomEvent.getGlobalAdListener().onRewardedVideoCompleted(getAdInfo(entity));
        } else {
            DGAdLog.e("TopOnRewardedVideo onRewardedVideoCompleted not call！");
        }
    }

    /**
     * Takes the UUID from custom data of the form "<app_id>_<uuid>". For example, "42_abc" splits
     * into ["42", "abc"] and gives "abc". It returns null when the entity or its custom data is
     * missing, or when the split does not give exactly two parts. An app_id that contains an
     * underscore therefore gives null.
     */
    public String getRewardUUID(ATAdInfo entity) {
        if (entity == null) {
            return null;
        }
        String customData = entity.getRewardUserCustomData();
        if (customData == null) {
            return null;
        }

        final String[] parts = customData.split("_");
        if (parts == null || parts.length != 2) {
            return null;
        }
        return parts[1];
    }

    /**
     * Builds the info map sent with every forwarded event. sdk_info holds the raw SDK entity and
     * rv_uuid holds the reward UUID when one can be extracted. A null entity gives an empty map.
     */
    public Map<String, Object> getAdInfo(ATAdInfo entity) {
        Map<String, Object> info = new HashMap<>();
        if (entity != null) {
            info.put("sdk_info", entity);
        }
        String uuid = getRewardUUID(entity);
        if (uuid != null) {
            info.put("rv_uuid", uuid);
        }
        return info;
    }
}
