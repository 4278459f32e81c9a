/*
 * Plain stand-in for Google Play services (a host program these machines lack): Play services
 * answer SUCCESS and the fused location client hands on the fixes of Android's LocationManager.
 */
package com.google.android.gms.location;

public class LocationRequest {
    final long intervalMillis;

    private LocationRequest(long intervalMillis) {
        this.intervalMillis = intervalMillis;
    }

    public static class Builder {
        private final long intervalMillis;

        /**
         * Priority is dropped here; Play services keep it.
         */
        public Builder(int priority, long intervalMillis) {
            this.intervalMillis = intervalMillis;
        }

        public Builder setMaxUpdateDelayMillis(long maxUpdateDelayMillis) {
            return this;
        }

        public LocationRequest build() {
            return new LocationRequest(intervalMillis);
        }
    }
}
