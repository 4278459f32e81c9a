/*
 * Plain stand-in for Google Play services (a host program these machines lack): Play services
 * answer SUCCESS and the fused location client hands on the fixes of Android's LocationManager.
 */
package com.google.android.gms.tasks;

import android.os.Handler;
import android.os.Looper;

/** A task whose result is already known; listeners are called on the main thread. */
public class Task<T> {
    private final T result;

    public Task(T result) {
        this.result = result;
    }

    public Task<T> addOnSuccessListener(OnSuccessListener<? super T> listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onSuccess(result));
        return this;
    }
}
