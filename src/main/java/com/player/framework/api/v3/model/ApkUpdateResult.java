/*
 * Carries the server's answer to the update check: whether a newer package exists, its download
 * URL, the text of its changes and whether the update is forced. The v1 and v2 results extend it
 * unchanged.
 */
package com.player.framework.api.v3.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ApkUpdateResult {
    /**
     * Both booleans default to false, so an answer that lacks updateExist or forceUpdate reads as
     * no update and not forced.
     */
    private boolean updateExist;
    private String apkUrl;
    private String whatsNew;
    private boolean forceUpdate;

    public boolean isUpdateExist() {
        return updateExist;
    }

    public void setUpdateExist(boolean updateExist) {
        this.updateExist = updateExist;
    }

    public String getApkUrl() {
        return apkUrl;
    }

    public void setApkUrl(String apkUrl) {
        this.apkUrl = apkUrl;
    }

    public String getWhatsNew() {
        return whatsNew;
    }

    public void setWhatsNew(String whatsNew) {
        this.whatsNew = whatsNew;
    }

    public boolean isForceUpdate() {
        return forceUpdate;
    }

    public void setForceUpdate(boolean forceUpdate) {
        this.forceUpdate = forceUpdate;
    }
}
