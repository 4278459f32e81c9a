/*
 * Gives map display helpers a shared Context and leaves the MapBuilder methods to each subclass.
 */
package com.dm.dmmapnavigation.map.base;

import android.content.Context;

import com.dm.dmmapnavigation.map.infer.MapBuilder;

/***
 * 地图显示基类
 */
public abstract class BaseMapHelper implements MapBuilder {
    protected Context context;

    public BaseMapHelper(Context context) {
        this.context = context;
    }
}
