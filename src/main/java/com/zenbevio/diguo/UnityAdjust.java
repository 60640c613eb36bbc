/*
 * Sends Adjust attribution events and click or impression pings from static entry points. Each
 * tracking method posts its work to the handler from Utils.getHandler(), so callers return at once
 * and the SDK calls run on that handler's thread. translateTrackUrl fills a URL template's
 * placeholders with the caller's values and device identifiers, and adjustTrackUrl passes the
 * filled URL to DiguoSta.forwardHttpGet. The k_ constants are query keys and the v_ constants are
 * the placeholders those keys carry.
 */
package com.zenbevio.diguo;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustEvent;
import com.cocos2d.diguo.template.Utils;
import com.degoo.diguogameshow.DiguoSta;
import com.degoo.diguogameshow.FGHelper;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class UnityAdjust {
    /**
     * Templates for translateTrackUrl; each query value is a brace placeholder that is replaced in
     * place.
     */
    public static final String clickTrackUrl = "https://app.adjust.com/{tracker}?campaign={campaign_macro}&adgroup={adgroup}&creative={creative}&idfa={idfa}&idfv={idfv}&gps_adid={gaid}&android_id={andid}";
    public static final String impressionTrackUrl = "https://view.adjust.com/impression/{tracker}?campaign={campaign_macro}&adgroup={adgroup}&creative={creative}&idfa={idfa}&idfv={idfv}&gps_adid={gaid}&android_id={andid}";
    public static final String k_adgroup = "adgroup";
    public static final String k_andid = "android_id";
    public static final String k_campaign = "campaign";
    public static final String k_creative = "creative";
    public static final String k_gaid = "gps_adid";
    public static final String k_idfa = "idfa";
    public static final String k_idfv = "idfv";
    public static final String v_adgroup = "{adgroup}";
    public static final String v_andid = "{andid}";
    public static final String v_campaign = "{campaign_macro}";
    public static final String v_creative = "{creative}";
    public static final String v_gaid = "{gaid}";
    public static final String v_idfa = "{idfa}";
    public static final String v_idfv = "{idfv}";
    public static final String v_tracker = "{tracker}";

    // Fills the URL placeholders; returns null when neither an ad id nor an android id is available.
    public static String translateTrackUrl(String url, String tracker, String campaign, String adgroup, String creative) {
        String googleAdId = Utils.getPlayAdId();
        String android_id = FGHelper.getSSAID(Utils.getContext());
        // Example: ad id "abc" with an empty android id passes this check, and {andid} is later
        // filled with the text "null".
        if ((googleAdId == null || googleAdId.isEmpty()) && (android_id == null || android_id.isEmpty())) {
            return null;
        }
        String trackUrl = url;
        // A placeholder whose argument is null stays in the URL as literal brace text.
        if (tracker != null && trackUrl.contains(v_tracker)) {
            trackUrl = trackUrl.replace(v_tracker, tracker);
        }
        // String.replace swaps every occurrence, not only the first.
        if (campaign != null && trackUrl.contains(k_campaign) && trackUrl.contains(v_campaign)) {
            trackUrl = trackUrl.replace(v_campaign, campaign);
        }
        if (adgroup != null && trackUrl.contains(k_adgroup) && trackUrl.contains(v_adgroup)) {
            trackUrl = trackUrl.replace(v_adgroup, adgroup);
        }
        if (creative != null && trackUrl.contains(k_creative) && trackUrl.contains(v_creative)) {
            trackUrl = trackUrl.replace(v_creative, creative);
        }
        // idfa and idfv are always filled with the literal text "null" when the template has them.
        if (trackUrl.contains(k_idfa) && trackUrl.contains(v_idfa)) {
            trackUrl = trackUrl.replace(v_idfa, "null");
        }
        if (trackUrl.contains(k_idfv) && trackUrl.contains(v_idfv)) {
            trackUrl = trackUrl.replace(v_idfv, "null");
        }
        // The ad id read at the top fills gps_adid; an empty or missing one becomes "null" so no
        // placeholder is left behind.
        if (trackUrl.contains(k_gaid) && trackUrl.contains(v_gaid)) {
            if (googleAdId != null && !googleAdId.isEmpty()) {
                trackUrl = trackUrl.replace(v_gaid, googleAdId);
            } else {
                trackUrl = trackUrl.replace(v_gaid, "null");
            }
        }
        if (trackUrl.contains(k_andid) && trackUrl.contains(v_andid)) {
            if (android_id != null && !android_id.isEmpty()) {
                trackUrl = trackUrl.replace(v_andid, android_id);
            } else {
                trackUrl = trackUrl.replace(v_andid, "null");
            }
        }
        return trackUrl;
    }

    public static String adjustGetAdid() {
        String res = Adjust.getAdid();
        // Maps a null adid to an empty string so callers never receive null.
        return res != null ? res : "";
    }

    public static void adjustTrackEvent(final String token) {
        Utils.getHandler().post(new Runnable() {
            @Override
            public void run() {
                AdjustEvent event = new AdjustEvent(token);
                Adjust.trackEvent(event);
            }
        });
    }

    /**
     * Same posting pattern as adjustTrackEvent, with revenue attached before tracking.
     */
    public static void adjustTrackEventRevenue(final String token, final double amount, final String currency) {
        Utils.getHandler().post(new Runnable() {
            @Override
            public void run() {
                AdjustEvent event = new AdjustEvent(token);
                event.setRevenue(amount, currency);
                Adjust.trackEvent(event);
            }
        });
    }

    public static void adjustTrackEventCallback(final String token, final String callbackParameters) {
        Utils.getHandler().post(new Runnable() {
            @Override
            public void run() {
                AdjustEvent event = new AdjustEvent(token);
                // Strings of two characters or fewer, such as "{}", are treated as having no
                // parameters; a JSON error skips the remaining keys, but the event is still
                // tracked.
                if (!(callbackParameters == null || callbackParameters.length() <= 2)) {
                    try {
                        JSONObject param = new JSONObject(callbackParameters);
                        Iterator<String> it = param.keys();
                        while (it.hasNext()) {
                            String k = it.next();
                            event.addCallbackParameter(k, param.getString(k));
                        }
                    } catch (JSONException e) {
                    }
                }
                Adjust.trackEvent(event);
            }
        });
    }

    public static void adjustTrackUrl(final String url, final String tracker, final String campaign, final String adgroup, final String creative) {
        Utils.getHandler().post(new Runnable() {
            @Override
            public void run() {
                String realUrl = UnityAdjust.translateTrackUrl(url, tracker, campaign, adgroup, creative);
                // A null result means neither device id was available, so nothing is sent.
                if (realUrl != null) {
                    try {
                        // The user agent result is discarded; both calls sit in one try so an
                        // UnsatisfiedLinkError from either is caught and logged.
                        FGHelper.getUserAgent();
                        DiguoSta.forwardHttpGet(realUrl);
                    } catch (UnsatisfiedLinkError e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }
}
