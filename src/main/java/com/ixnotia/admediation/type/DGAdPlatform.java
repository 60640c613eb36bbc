/*
 * Names ad platforms, each tied to its own bit so a long mask can hold a set of them.
 */
package com.ixnotia.admediation.type;

public enum DGAdPlatform {
    /**
     * Value 0 matches no mask, so Unknown is never a hit.
     */
    Unknown(0),

    Adsense(0x1),
    Facebook(0x1 << 1),
    IronSource(0x1 << 2),
    Tapjoy(0x1 << 3),
    Mopub(0x1 << 4),
    Unity(0x1 << 5),
    Vungle(0x1 << 6),
    Chartboost(0x1 << 7),
    Mmedia(0x1 << 8),
    Adcolony(0x1 << 9),
    MobVista(0x1 << 10),
    Tencent(0x1 << 11),
    Inmobi(0x1 << 12),
    IronSource2(0x1 << 13),
    AppLovin(0x1 << 14),
    Toutiao(0x1 << 15),
    TopOn(0x1 << 16)
    ;

    private long mValue;
    DGAdPlatform(long value) {
        this.mValue = value;
    }

    public long getValue() {
        return mValue;
    }

    public boolean isPlatformHit(long bitMask) {

        // Facebook (2) against mask 6 gives 2 & 6 = 2, a hit.
        return ((mValue & bitMask) != 0);
    }
}
