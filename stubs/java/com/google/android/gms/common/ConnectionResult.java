/*
 * Plain stand-in for Google Play services (a host program these machines lack): Play services
 * answer SUCCESS and the fused location client hands on the fixes of Android's LocationManager.
 */
package com.google.android.gms.common;

public class ConnectionResult {
    public static final int SUCCESS = 0;
}
