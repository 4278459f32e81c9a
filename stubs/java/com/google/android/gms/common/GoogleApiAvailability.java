/*
 * Plain stand-in for Google Play services (a host program these machines lack): Play services
 * answer SUCCESS and the fused location client hands on the fixes of Android's LocationManager.
 */
package com.google.android.gms.common;

import android.content.Context;

public class GoogleApiAvailability {
    private static final GoogleApiAvailability INSTANCE = new GoogleApiAvailability();

    public static GoogleApiAvailability getInstance() {
        return INSTANCE;
    }

    public int isGooglePlayServicesAvailable(Context context) {
        // Fixed SUCCESS; Play services checks the device.
        return ConnectionResult.SUCCESS;
    }

    public boolean isUserResolvableError(int errorCode) {
        return false;
    }
}
