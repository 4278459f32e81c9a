package com.dm.dmmapnavigation.map.google.tool;

public class BuildConfig {
    // Both can be set as system properties (google.maps.key, google.maps.url) to reach another server.
    public static final String API_KEY = System.getProperty("google.maps.key", "YOUR_GOOGLE_MAPS_API_KEY");
    public static final String BASE_URL = System.getProperty("google.maps.url");
}
