/*
 * Static analytics helpers for ad shows, keeping counters in the private preferences file "Sta"
 * opened through Utils.getContext. The splash, interstitial and rewarded show methods each add to
 * a shared total and to a per-type counter first. They then send events through the
 * UnityAppsFlyer, UnityThinkingData and UnityTalkingdata wrappers. Next, onAdShow checks the new
 * total against milestones, and onAdImpression sends a revenue payload taken from ATAdInfo. Native
 * shows skip the counters and onAdShow. A daily rewarded-video count is reset once its stored
 * reset time has passed.
 */
package com.ixnotia.android;

import android.content.Context;
import android.content.SharedPreferences;

import com.anythink.core.api.ATAdInfo;
import com.cocos2d.diguo.template.Utils;
import com.ixnotia.admediation.DGAdInfo;
import com.ixnotia.admediation.common.DGAdUtils;
import com.tinypiece.android.common.support.AdInfo;
import com.zenbevio.diguo.UnityAppsFlyer;
import com.zenbevio.diguo.UnityTalkingdata;
import com.zenbevio.diguo.UnityThinkingData;

import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class Sta {
	private static final String TAG = "Sta";
	
	/**
	 * In onInterstitialAdShow, only this placement id is reported as an interstitial. Any other id
	 * is reported as video.
	 */
	private static final String PLACEMENTID_INTER = "b60dab658ec1d1";

	/**
	 * The milestone tables are ascending and are scanned from the end. The scan breaks once the
	 * count exceeds an entry, so at most one exact match fires. A total of 10 fires "10_ads_show",
	 * while 12 stops at entry 10 and fires nothing.
	 */
	private static final int af_ad_show[] = {5, 10, 20, 30};
	private static final String af_ad_show_event = "%d_ads_show";
	
	private static final int af_video_show[] = {3, 5, 10, 20, 30};
	private static final String af_video_show_event = "adrvshow_over%d";
	
	/**
	 * This table is descending, so scanning from its end fires every threshold up to the revenue.
	 * For example, revenue 0.15 scales to 150, which fires 60, 80, 100, 120 and 150, then stops at
	 * 180.
	 */
	private static final int video_1st_ecpm[] = {300, 200, 180, 150, 120, 100, 80, 60};
	private static final String video_1st_ecpm_event = "topon_ilrd_over%d";
	
	private static final int video_show_day1st[] = {3, 5, 10, 15, 20, 25, 30};
	private static final String video_show_day1st_event = "DNU_RVover%d";
	
	/**
	 * kAdShows is one total shared by splash, interstitial and rewarded shows.
	 */
	private static String kAdShows = "ad_show";
	private static String kVideoShows = "video_show";
	private static String kInterShows = "inter_show";
	private static String kSplashShows = "splash_show";
	private static String kDaily_reset = "daily_reset";
	private static String kDaily_rv_number = "daily_rv_number";
	
	private static String kPreferences = "Sta";
	
	public static SharedPreferences sharedPreferences() {
		Context context = Utils.getContext();
		return context.getSharedPreferences(kPreferences, Context.MODE_PRIVATE);
	}
	
	/**
	 * kDaily_reset stores the time of the next reset, and its default of 0 makes the first call
	 * reset. Only kDaily_rv_number is cleared, whatever key the caller uses. 24 * 3600 * 1000
	 * equals 86,400,000, which fits in an int before being added to the long.
	 */
	public static void restDaily() {
		SharedPreferences sp = sharedPreferences();
		long cur = System.currentTimeMillis();
		long zeroTs = sp.getLong(kDaily_reset, 0);
		if(cur >= zeroTs) {
			long whenNextZero = Utils.getStandardZeroTime() + 24 * 3600 * 1000;
			SharedPreferences.Editor spe = sp.edit();
			spe.putLong(kDaily_reset, whenNextZero);
			spe.putInt(kDaily_rv_number, 0);
			spe.apply();
		}
	}
	
	
	/**
	 * The reset runs first, so a count left from a past period reads as 0.
	 */
	public static int getDaily(String key) {
		restDaily();
		SharedPreferences sp = sharedPreferences();
		return sp.getInt(key, 0);
	}

	/**
	 * The method returns the new value it computed and wrote, without reading it back.
	 */
	public static int addDaily(String key, int add) {
		int value = getDaily(key);
		value += add;
		SharedPreferences sp = sharedPreferences();
		SharedPreferences.Editor spe = sp.edit();
		spe.putInt(key, value);
		spe.apply();
		return value;
	}

	public static void onSplashNoAd() {
		UnityThinkingData.trackEvent("ad_splash_show_butnone");
	}

	/**
	 * Callers write the incremented total with apply before calling this. apply updates the
	 * in-memory values at once, so this read sees the new count.
	 */
	private static void onAdShow() {
		UnityAppsFlyer.trackEvent("ad_all_show");
		UnityThinkingData.trackEvent("ad_all_show");
		UnityTalkingdata.trackEvent("ad_all_show");
		SharedPreferences sp = sharedPreferences();
		int ads_show = sp.getInt(kAdShows, 0);
		for(int i = af_ad_show.length - 1; i >= 0; --i) {
			if(ads_show > af_ad_show[i]) {
				break;
			}
			if (ads_show == af_ad_show[i]) {
				UnityAppsFlyer.trackEvent(String.format(af_ad_show_event, ads_show));
				break;
			}
		}
	}
	
	/**
	 * The method returns without sending anything unless customInfo is a DGAdInfo whose SDK info
	 * is an ATAdInfo. The af and event objects get the same fields. Only af later gains the
	 * AppsFlyer currency and revenue.
	 */
	private static void onAdImpression(AdInfo adInfo, String loc_key) {
		if (null == adInfo.customInfo) {
			return;
		}
		if (adInfo.customInfo instanceof DGAdInfo) {
			DGAdInfo dgAdInfo = (DGAdInfo)adInfo.customInfo;
			if(null == dgAdInfo.getSdkInfo())
				return;
			if(dgAdInfo.getSdkInfo() instanceof ATAdInfo) {
				ATAdInfo atAdInfo = (ATAdInfo)dgAdInfo.getSdkInfo();
				try {
					JSONObject af = new JSONObject();
					JSONObject event = new JSONObject();
					af.put("adunit_id", atAdInfo.getTopOnPlacementId());
					event.put("adunit_id", atAdInfo.getTopOnPlacementId());

					af.put("adunit_name", "");
					event.put("adunit_name", "");
					af.put("adunit_format", atAdInfo.getTopOnAdFormat());
					event.put("adunit_format", atAdInfo.getTopOnAdFormat());
					
					af.put("currency", atAdInfo.getCurrency());
					event.put("currency", atAdInfo.getCurrency());
					af.put("publisher_revenue", atAdInfo.getPublisherRevenue());
					event.put("publisher_revenue", atAdInfo.getPublisherRevenue());
					
					af.put("network_name", atAdInfo.getNetworkFirmId());
					event.put("network_name", atAdInfo.getNetworkFirmId());
					af.put("network_placement_id", atAdInfo.getNetworkPlacementId());
					event.put("network_placement_id", atAdInfo.getNetworkPlacementId());
					af.put("adgroup_name", "");
					event.put("adgroup_name", "");
					af.put("adgroup_type", "");
					event.put("adgroup_type", "");
					af.put("adgroup_priority", atAdInfo.getAdsourceIndex());
					event.put("adgroup_priority", atAdInfo.getAdsourceIndex());
					af.put("precision", atAdInfo.getEcpmPrecision());
					event.put("precision", atAdInfo.getEcpmPrecision());
					af.put("adgroup_id", atAdInfo.getAdsourceId());
					event.put("adgroup_id", atAdInfo.getAdsourceId());

					af.put("id", atAdInfo.getShowId());
					event.put("id", atAdInfo.getShowId());

					af.put("segment_id", atAdInfo.getSegmentId());
					event.put("segment_id", atAdInfo.getSegmentId());
					// Splash shows pass a null loc_key, so no location id is added. A token that
					// cannot be parsed adds -1.
					if (loc_key != null && null != adInfo.token) {
						int id = getTokenId(adInfo.token);
						af.put(loc_key, id);
						event.put(loc_key, id);
					}
					// After this loop, params holds the same entries as event. It is sent to
					// ThinkingData, and it is converted to a map for TalkingData.
					JSONObject params = new JSONObject();
					Iterator<String> iterator = event.keys();
                    while (iterator.hasNext()) {
                        String key = iterator.next();
                        params.put(key, event.get(key));
                    }

					af.put("af_currency", "CNY");
					af.put("af_revenue", atAdInfo.getPublisherRevenue());

					UnityAppsFlyer.trackEvent("Topon_ilrd", af);
					UnityThinkingData.trackEvent("Topon_ilrd", params);
					UnityTalkingdata.trackEvent("Topon_ilrd", DGAdUtils.jsonToMap(params));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}

	public static void onSplashAdShow(AdInfo adInfo) {
		UnityAppsFlyer.trackEvent("ad_splash_show");
		UnityThinkingData.trackEvent("ad_splash_show");
		UnityTalkingdata.trackEvent("ad_splash_show");
		SharedPreferences sp = sharedPreferences();
		int ads_show = sp.getInt(kAdShows, 0);
		int splash_show = sp.getInt(kSplashShows, 0);
		// Both counters are written before onAdShow runs, so its milestone check sees this show.
		++ads_show;
		++splash_show;
		SharedPreferences.Editor spe = sp.edit();
		spe.putInt(kAdShows, ads_show);
		spe.putInt(kSplashShows, splash_show);
		spe.apply();

		onAdShow();
		onAdImpression(adInfo, null);
	}

	public static void onInterstitialAdShow(AdInfo adInfo) {
		// customInfo must be a DGAdInfo here. Unlike onAdImpression, this method does no type
		// check.
		DGAdInfo dgAdInfo = (DGAdInfo) adInfo.customInfo;
		String network_placement_id = dgAdInfo.getPlacementId();
		boolean bInter = PLACEMENTID_INTER.equals(network_placement_id);
		
		// "ad_video_show" goes to AppsFlyer for both kinds. The location events need a token.
		UnityAppsFlyer.trackEvent("ad_video_show");
		if(null != adInfo.token) {
			int id = getTokenId(adInfo.token);
			if(bInter) {
				UnityThinkingData.trackEvent("ad_int_show", "Int_Location", id);
				Map<String, Object> event = new HashMap<>();
				event.put("Int_Location", id);
				UnityTalkingdata.trackEvent("ad_int_show", event);
			} else {
				UnityThinkingData.trackEvent("ad_video_show", "Video_Location", id);
				Map<String, Object> event = new HashMap<>();
				event.put("Video_Location", id);
				UnityTalkingdata.trackEvent("ad_video_show", event);
			}
		}
		SharedPreferences sp = sharedPreferences();
		int ads_show = sp.getInt(kAdShows, 0);
		// Interstitial and video shows are both counted under kInterShows.
		int inter_show = sp.getInt(kInterShows, 0);
		++ads_show;
		++inter_show;
		SharedPreferences.Editor spe = sp.edit();
		spe.putInt(kAdShows, ads_show);
		spe.putInt(kInterShows, inter_show);
		spe.apply();

		onAdShow();
		onAdImpression(adInfo, bInter ? "Int_Location" : "Video_Location");
	}

	public static void onRewardedVideoAdShow(AdInfo adInfo) {
		SharedPreferences sp = sharedPreferences();
		int ads_show = sp.getInt(kAdShows, 0);
		int video_show = sp.getInt(kVideoShows, 0);
		++ads_show;
		++video_show;
		SharedPreferences.Editor spe = sp.edit();
		spe.putInt(kAdShows, ads_show);
		spe.putInt(kVideoShows, video_show);
		spe.apply();
		// This runs only on the first rewarded show ever counted, and it needs customInfo to carry
		// an ATAdInfo. Publisher revenue times 1000 is compared against video_1st_ecpm.
		if(1 == video_show) {
			DGAdInfo dgAdInfo = (DGAdInfo) adInfo.customInfo;
			ATAdInfo atAdInfo = (ATAdInfo) dgAdInfo.getSdkInfo();
			double revenue = atAdInfo.getPublisherRevenue() * 1000;
			for(int i = video_1st_ecpm.length - 1; i >= 0; --i) {
				if(revenue >= video_1st_ecpm[i]) {
					String event_name = String.format(video_1st_ecpm_event, video_1st_ecpm[i]);
					UnityAppsFlyer.trackEventDelay(event_name, 500);
					UnityThinkingData.trackEvent(event_name);
				} else {
					break;
				}
			}
		}
		UnityAppsFlyer.trackEvent("ad_rv_show");
		if(null != adInfo.token) {
			int id = getTokenId(adInfo.token);
			JSONObject jsonObject = new JSONObject();
			try {
				jsonObject.put("RV_Location", id);
				// ad_counts is always 1. A JSONException is swallowed, and whatever fields were
				// put are still sent.
				jsonObject.put("ad_counts", 1);
			} catch (JSONException e) {
			}
			UnityThinkingData.trackEvent("ad_rv_show", jsonObject);

			Map<String, Object> event = new HashMap<>();
			event.put("RV_Location", id);
			UnityTalkingdata.trackEvent("ad_rv_show", event);
		}
		// A day-one milestone fires only on an exact match, and only when registration was under
		// 86,400 seconds ago. For example, the fifth show, 3 hours after registration (10,800 s),
		// sends "DNU_RVover5". A null registration time sends nothing.
		for(int i = video_show_day1st.length - 1; i >= 0; --i) {
			if(video_show > video_show_day1st[i]) {
				break;
			} else if(video_show == video_show_day1st[i]) {
				Date regTime = UnityThinkingData.getRegTime();
				if(null != regTime) {
					long now = System.currentTimeMillis();
					long diffSeconds = (now - regTime.getTime()) / 1000;
					if(diffSeconds < 3600 * 24) {
						String event = String.format(video_show_day1st_event, video_show);
						UnityAppsFlyer.trackEvent(event);
						UnityThinkingData.trackEvent(event);
					}
				}
				break;
			}
		}
		{
			JSONObject jsonObject = new JSONObject();
			try {
				jsonObject.put("rv_number", video_show);
				// addDaily resets first, so on a new day this count restarts at 1.
				jsonObject.put(kDaily_rv_number, addDaily(kDaily_rv_number, 1));
				UnityThinkingData.setSuperProperties(jsonObject);
			} catch (JSONException e) {
			}
			UnityThinkingData.user_set("RV_totalshow", video_show);
		}
		onAdShow();
		onAdImpression(adInfo, "RV_Location");
		// For example, video_show 3 sends "adrvshow_over3", while 4 finds no match.
		for(int i = af_video_show.length - 1; i >= 0; --i) {
			if(video_show > af_video_show[i]) {
				break;
			} else if(video_show == af_video_show[i]) {
				UnityAppsFlyer.trackEvent(String.format(af_video_show_event, video_show));
				break;
			}
		}
	}
	
	/**
	 * Native shows change no counters and skip onAdShow. They send only the location event and the
	 * impression payload.
	 */
	public static void onNativeAdShow(AdInfo adInfo) {
		UnityAppsFlyer.trackEvent("ad_native_show");
		if(null != adInfo.token) {
			int id = getTokenId(adInfo.token);
			UnityThinkingData.trackEvent("ad_native_show", "Native_Location", id);

			Map<String, Object> event = new HashMap<>();
			event.put("Native_Location", id);
			UnityTalkingdata.trackEvent("ad_native_show", event);
		}
		onAdImpression(adInfo, "Native_Location");
	}

	/**
	 * The token must be a JSON object with an integer "id". For example, {"id":4} gives 4, while a
	 * missing id or unparsable text gives -1.
	 */
	private static int getTokenId(String token) {
		JSONObject jsonObject;
		try {
			jsonObject = new JSONObject(token);
			if(jsonObject.has("id")) {
				return jsonObject.getInt("id");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return -1;
	}
}
