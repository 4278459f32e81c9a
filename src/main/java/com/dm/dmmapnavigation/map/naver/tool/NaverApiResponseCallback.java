/*
 * Receives a Naver API call's outcome: a result string or an error message.
 */
package com.dm.dmmapnavigation.map.naver.tool;

public interface NaverApiResponseCallback {
    void onResult(String result);
    void onError(String msg);
}
