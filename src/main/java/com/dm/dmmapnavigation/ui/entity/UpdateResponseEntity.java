/*
 * Top-level reply of an update check: a success flag plus the package description, both left at
 * Java's defaults, false and null, until they are set.
 */
package com.dm.dmmapnavigation.ui.entity;

import java.io.Serializable;

/**
 * 检测更新的返回
 */
public class UpdateResponseEntity implements Serializable {
    private boolean success;
    private ApkEntity apk;

    public UpdateResponseEntity() {
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public ApkEntity getApk() {
        return apk;
    }

    public void setApk(ApkEntity apk) {
        this.apk = apk;
    }
}
