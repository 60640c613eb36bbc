/*
 * Wraps one analytics SDK instance so callers can track events and set shared super properties and
 * per-user properties. init must run first: it creates the instance, caches its super-property
 * map, turns on start/end auto-tracking and writes startup user properties. The tracking,
 * user-property, login and logout entry points post their work to the handler from
 * Utils.getHandler(), so the work runs later on that handler's thread and does nothing while the
 * instance is still null. JSON given as a string goes through processJson before it reaches the
 * SDK, and sSuperProperties is the one map that init and both setSuperProperties overloads merge
 * into.
 */
package com.zenbevio.diguo;

import android.content.Context;
import android.text.TextUtils;

import cn.thinkingdata.android.TDConfig;
import cn.thinkingdata.android.TDFirstEvent;
import cn.thinkingdata.android.ThinkingAnalyticsSDK;

import com.cocos2d.diguo.template.Utils;
import com.degoo.diguogameshow.FGHelper;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class UnityThinkingData {
	public static final String TAG = "UnityThinkingData";
	/**
	 * Null until init; every wrapper checks it, so calls made before init are dropped.
	 */
	private static ThinkingAnalyticsSDK sInstance = null;
	/**
	 * Read once in init; later merges add to this map and push the whole map back, so keys from
	 * earlier calls stay in place.
	 */
	private static JSONObject sSuperProperties;

	/**
	 * Returns an empty string rather than null before init.
	 */
	public static String getDeviceId(){
		if (sInstance != null) {
			return sInstance.getDeviceId();
		}
		else {
			return "";
		}
	}
	
	/**
	 * Accepts reg_time stored as a Date or as a string in the pattern below; any other type, or a
	 * string that fails to parse, gives null, as does calling before init.
	 */
	public static Date getRegTime(){
		if (sSuperProperties == null) {
			return null;
		}
		if (sSuperProperties.has("reg_time")) {
			try {
				Object value = sSuperProperties.get("reg_time");
				if (value instanceof Date) {
					return (Date)value;
				}
				else
				if (value instanceof String) {
					SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
					try {
						return sdf.parse((String)value);
					} catch (ParseException e) {
						e.printStackTrace();
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	public static void init(Context context, String projectKey, String serverUrl) {
		// Repeated calls return here, so the config and auto-tracking are set up only once.
		if (sInstance != null) {
			return;
		}
		// 初始化
		TDConfig config = TDConfig.getInstance(context.getApplicationContext(), projectKey, serverUrl);
		sInstance  = ThinkingAnalyticsSDK.sharedInstance(config);
		ThinkingAnalyticsSDK.enableTrackLog(false);
		sSuperProperties = sInstance.getSuperProperties();

		List<ThinkingAnalyticsSDK.AutoTrackEventType> eventTypeList = new ArrayList<>();
		eventTypeList.add(ThinkingAnalyticsSDK.AutoTrackEventType.APP_START);
		eventTypeList.add(ThinkingAnalyticsSDK.AutoTrackEventType.APP_END);
		sInstance.enableAutoTrack(eventTypeList);
		
		try {
			// These helpers run at once on the caller's thread: user_os is written once,
			// open_times goes up by 1 on each init, and channel is overwritten.
			_user_set("user_os", "Android", true);
			_user_add("open_times", 1);
			_user_set("channel", UnityAppsFlyer.getChannel(), false);

			sSuperProperties.put("os", "Android");
			sSuperProperties.put("channel", UnityAppsFlyer.getChannel());
			// The IMEI lookup is skipped when the cached properties already hold one, and an empty
			// result is not stored.
			if (!sSuperProperties.has("IMEI"))
			{
				String imei = FGHelper.getIMEI(context);
				if (!TextUtils.isEmpty(imei)) {
					sSuperProperties.put("IMEI", imei);
					_user_set("uer_IMEI", imei, true);
				}
			}

			// 写入用户属性时，把最后登录时间写入
			Date last_login_time = new Date(System.currentTimeMillis());
			// The same login Date goes into the super properties and, below, into the user
			// properties.
			sSuperProperties.put("latest_login_time", last_login_time);
			sInstance.setSuperProperties(sSuperProperties);
			JSONObject json = new JSONObject();
			json.put("user_last_login_time", last_login_time);
			sInstance.user_set(json);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Truncates toward zero at four places, for example 1.23456 becomes 1.2345 and -1.23456
	 * becomes -1.2345.
	 */
	public static BigDecimal toBigDecimal(double v){
		BigDecimal d = BigDecimal.valueOf(v);
		return d.setScale(4, RoundingMode.DOWN);
	}
	
	/**
	 * Changes the given object in place and returns it. If a JSONException occurs, the object
	 * comes back partly converted.
	 */
	public static JSONObject processJson(JSONObject json) {
		Iterator<String> keys = json.keys();
		try {
			while(keys.hasNext()){
				String key = keys.next();
				Object obj = json.get(key);
				// Numbers under keys ending in time or date are read as seconds. For example, 90.7
				// is cast to 90 before the multiply, which gives 90000 ms. Strings under those
				// keys are left as they are.
				if (key.endsWith("time") || key.endsWith("date")) {
					if (obj instanceof Date) {
						continue;
					}
					else
					if (obj instanceof Double) {
						obj = new Date((long)json.getDouble(key) *1000);
					}
					else
					if (obj instanceof Long) {
						obj = new Date(json.getLong(key) *1000);
					}
					else
					if (obj instanceof Integer) {
						obj = new Date((long)json.getInt(key) *1000);
					}
					else {
						continue;
					}
					json.put(key, obj);
				}
				else
				if (obj instanceof Double) {
					// Doubles under any other key are truncated to four decimals.
					BigDecimal bd = toBigDecimal(json.getDouble(key));
					json.put(key, bd);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json;
	}
	
	public static void trackEvent( final String event) {
		// An empty string fails the length check below, so this always takes the plain track path.
		trackEvent(event, "");
	}

	public static void trackEvent( final String event, final String key, final int value) {
		Utils.getHandler().post(new Runnable() {
			@Override
			public void run() {
				if (sInstance == null) {
					return;
				}
				try {
					JSONObject json = new JSONObject();
					// The int is sent as a single-key property object.
					json.put(key, value);
					sInstance.track(event, json);
				} catch (JSONException e) {
				}
			}
		});
	}

	public static void trackEvent( final String event, final JSONObject json) {
		Utils.getHandler().post(new Runnable() {
			@Override
			public void run() {
				if (sInstance == null) {
					return;
				}
				// The object is passed on unchanged, without processJson.
				sInstance.track(event, json);
			}
		});
	}

	public static void trackEvent( final String event, final String callbackParameters) {
		Utils.getHandler().post(new Runnable() {
			@Override
			public void run() {
				if (sInstance == null) {
					return;
				}
				// Strings of two characters or fewer, such as "{}", skip parsing; a string that
				// does not parse falls through to a plain track with no properties.
				if (callbackParameters != null && callbackParameters.length() > 2) {
					try {
						JSONObject json = UnityThinkingData.processJson(new JSONObject(callbackParameters));
						sInstance.track(event, json);
						return;
					} catch (JSONException e) {
					}
				}

				sInstance.track(event);
				// Only the no-properties path reaches this check, because the properties path
				// returns early.
				if ("Reg".equals(event))
				{
					sInstance.track(new TDFirstEvent("First_reg", null));
					sInstance.flush();
				}
			}
		});
	}
	
	/**
	 * Runs on the caller's thread without processJson. If a key fails, the keys merged before it
	 * stay in the cached map but are not pushed.
	 */
	public static void setSuperProperties(JSONObject json) {
		if (sInstance == null) {
			return;
		}
		try {
			Iterator<String> keys = json.keys();
			while( keys.hasNext( )) {
				String key = keys.next();
				sSuperProperties.put(key, json.get(key));
			}
			sInstance.setSuperProperties(sSuperProperties);
		} catch (JSONException e) {
		}
	}

	public static void setSuperProperties(final String json) {
		Utils.getHandler().post(new Runnable() {
			@Override
			public void run() {
				if (sInstance == null) {
					return;
				}
				// Same two-character rule as trackEvent; the parsed values are converted before
				// they are merged over existing keys.
				if (json != null && json.length() > 2) {
					try {
						JSONObject jo = UnityThinkingData.processJson(new JSONObject(json));
						Iterator<String> keys = jo.keys();
						while (keys.hasNext()) {
							String key = keys.next();
							sSuperProperties.put(key, jo.get(key));
						}
						sInstance.setSuperProperties(sSuperProperties);
					} catch (JSONException e) {
					}
				}
			}
		});
	}

	/**
	 * once picks setOnce over set. These helpers run at once; the public wrappers post them.
	 */
	protected static void _user_set(String propertyName, String propertyValue, boolean once) {
		if (sInstance == null) {
			return;
		}
		try {
			JSONObject json = new JSONObject();
			json.put(propertyName, propertyValue);
			if (once) {
				sInstance.user_setOnce(json);
			}
			else {
				sInstance.user_set(json);
			}
		} catch (JSONException e) {
		}
	}
	
	protected static void _user_set(String propertyName, int propertyValue) {
		if (sInstance == null) {
			return;
		}
		try {
			JSONObject json = new JSONObject();
			json.put(propertyName, propertyValue);
			sInstance.user_set(json);
		} catch (JSONException e) {
		}
	}
	
	/**
	 * Sends an increment rather than a replacement value.
	 */
	protected static void _user_add(String propertyName, int propertyValue) {
		if (sInstance == null) {
			return;
		}
		try {
			JSONObject json = new JSONObject();
			json.put(propertyName, propertyValue);
			sInstance.user_add(json);
		} catch (JSONException e) {
		}
	}
	
	protected static void  _user_set(String propertyName, float propertyValue, boolean once) {
		if (sInstance == null) {
			return;
		}
		try {
			JSONObject json = new JSONObject();
			// A time or date name takes the value as seconds, for example 12.9f gives 12000 ms.
			// Other floats are widened to double first, so 0.1f becomes 0.10000000149… and then
			// 0.1000.
			if (propertyName.endsWith("time") || propertyName.endsWith("date")) {
				json.put(propertyName, new Date((long)propertyValue*1000));
			}
			else {
				json.put(propertyName, toBigDecimal(propertyValue));
			}
			if (once) {
				sInstance.user_setOnce(json);
			}
			else {
				sInstance.user_set(json);
			}
		} catch (JSONException e) {
		}
	}
	/**
	 * The float is widened and truncated to four places before the increment.
	 */
	protected static void _user_add(String propertyName, float propertyValue) {
		if (sInstance == null) {
			return;
		}
		try {
			JSONObject json = new JSONObject();
			json.put(propertyName, toBigDecimal(propertyValue));
			sInstance.user_add(json);
		} catch (JSONException e) {
		}
	}

	/**
	 * Posted, so the write runs after any work already queued on the handler.
	 */
	public static void user_setOnce(final String propertyName, final String propertyValue) {
		Utils.getHandler().post(new Runnable() {
			@Override
			public void run() {
				_user_set(propertyName, propertyValue, true);
			}
		});
	}

	public static void user_set(final String propertyName, final int propertyValue) {
		Utils.getHandler().post(new Runnable() {
			@Override
			public void run() {
				_user_set(propertyName, propertyValue);
			}
		});
	}
	
	public static void user_add(final String propertyName, final int propertyValue) {
		Utils.getHandler().post(new Runnable() {
			@Override
			public void run() {
				_user_add(propertyName, propertyValue);
			}
		});
	}

	/**
	 * Passes once=false, so an existing value is overwritten.
	 */
	public static void user_set(final String propertyName, final float propertyValue) {
		Utils.getHandler().post(new Runnable() {
			@Override
			public void run() {
				_user_set(propertyName, propertyValue, false);
			}
		});
	}
	
	public static void user_add(final String propertyName, final float propertyValue) {
		Utils.getHandler().post(new Runnable() {
			@Override
			public void run() {
				_user_add(propertyName, propertyValue);
			}
		});
	}
	
	/**
	 * Same conversion as user_set, but through setOnce.
	 */
	public static void user_setOnce(final String propertyName, final float propertyValue) {
		Utils.getHandler().post(new Runnable() {
			@Override
			public void run() {
				_user_set(propertyName, propertyValue, true);
			}
		});
	}

	/**
	 * once picks setOnce over set for every key in the parsed object.
	 */
	public static void user_set(final String json, final boolean once) {
		Utils.getHandler().post(new Runnable() {
			@Override
			public void run() {
				if (sInstance == null || json == null) {
					return;
				}
				try {
					// Null input, or input that does not parse, is ignored without any report.
					JSONObject jo = UnityThinkingData.processJson(new JSONObject(json));
					if (once) {
						sInstance.user_setOnce(jo);
					}
					else {
						sInstance.user_set(jo);
					}
				} catch (JSONException e) {
				}
			}
		});
	}

	/**
	 * Queued behind earlier posted events, so those are tracked before the logout.
	 */
	public static void logout() {
		Utils.getHandler().post(new Runnable() {
			@Override
			public void run() {
				if (sInstance == null) {
					return;
				}
				sInstance.logout();
			}
		});
	}

	/**
	 * Queued like logout; tracks posted after it run once the account is set.
	 */
	public static void login(final String accountID) {
		Utils.getHandler().post(new Runnable() {
			@Override
			public void run() {
				if (sInstance == null) {
					return;
				}
				sInstance.login(accountID);
			}
		});
	}
}
