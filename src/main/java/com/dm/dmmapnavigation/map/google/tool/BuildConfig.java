package com.dm.dmmapnavigation.map.google.tool;

public class BuildConfig {
    public static final String API_KEY = "YOUR_GOOGLE_MAPS_API_KEY";
}
