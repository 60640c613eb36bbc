// Stand-in for the TopOn (AnyThink) ad SDK, which no registry here serves: a load or play error.
package com.anythink.core.api;

public class AdError {
    private final String mCode;
    private final String mDesc;

    public AdError(String code, String desc) {
        mCode = code;
        mDesc = desc;
    }

    public String getCode() {
        return mCode;
    }

    public String getDesc() {
        return mDesc;
    }

    @Override
    public String toString() {
        return "AdError{code=" + mCode + ", desc=" + mDesc + "}";
    }
}
