// Stand-in for Google Play services' advertising id client, which no registry here serves: one id made per install and kept.
package com.google.android.gms.ads.identifier;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class AdvertisingIdClient {
    public static final class Info {
        private final String id;

        Info(String id) {
            this.id = id;
        }

        public String getId() {
            return id;
        }
    }

    public static synchronized Info getAdvertisingIdInfo(Context context) {
        SharedPreferences sp = context.getSharedPreferences("AdvertisingIdClient", Context.MODE_PRIVATE);
        String id = sp.getString("ad_id", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            sp.edit().putString("ad_id", id).apply();
        }
        return new Info(id);
    }
}
