/*
 * Contract for a component that holds the latest location and is released by destroy.
 */
package com.dm.dmmapnavigation.map.infer;

import com.dm.dmmapnavigation.map.entity.DMLocation;

public interface GetLocationInfoHelper {

     DMLocation getLocation();

     void destroy();
}
