/*
 * Checked exception with one fixed message about a missing device-identifier permission.
 */
package com.dm.dmmapnavigation.ui.err;

public class NoPermissionsException extends Exception {

    public NoPermissionsException() {
        super("没有授予应用获取设备串号权限！");
    }
}
