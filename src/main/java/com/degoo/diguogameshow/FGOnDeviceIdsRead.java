/*
 * Callback for FGHelper.getGoogleAdId, run once on the main thread.
 */
package com.degoo.diguogameshow;

public interface FGOnDeviceIdsRead {
    void onGoogleAdIdRead(String googleAdId);
}
