/*
 * Carries the package description returned by an update check: version code and name, byte size,
 * introduction text, file MD5, a force-update flag, an update date, and the download prefix and
 * path. It is a plain serializable bean. Each field is read and written only through its getter
 * and setter, and nothing is checked or derived here.
 */
package com.dm.dmmapnavigation.ui.entity;

import java.io.Serializable;
import java.util.Date;

/**
 * 检测更新返回的安装包信息
 */
public class ApkEntity implements Serializable {
    private int versioncode;
    /**
     * 字节数
     */
    private long size;
    private String introduction;
    private String fileMD5;
    private String versionname;
    private boolean forceUpdate;
    private Date updatedate;
    /**
     * 下载地址前缀
     */
    private String mirror;
    /**
     * 下载路径
     */
    private String filePath;

    /**
     * The public no-argument constructor lets reflective mappers create an empty instance and then
     * fill it through the setters.
     */
    public ApkEntity() {
    }

    public int getVersioncode() {
        return versioncode;
    }

    public void setVersioncode(int versioncode) {
        this.versioncode = versioncode;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public String getIntroduction() {
        return introduction;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public String getFileMD5() {
        return fileMD5;
    }

    public void setFileMD5(String fileMD5) {
        this.fileMD5 = fileMD5;
    }

    public String getVersionname() {
        return versionname;
    }

    public void setVersionname(String versionname) {
        this.versionname = versionname;
    }

    public boolean isForceUpdate() {
        return forceUpdate;
    }

    public void setForceUpdate(boolean forceUpdate) {
        this.forceUpdate = forceUpdate;
    }

    public Date getUpdatedate() {
        return updatedate;
    }

    public void setUpdatedate(Date updatedate) {
        this.updatedate = updatedate;
    }

    public String getMirror() {
        return mirror;
    }

    public void setMirror(String mirror) {
        this.mirror = mirror;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }
}
