/*
 * Adds to the stream event where it came from: the middleware URL, client symbol, application id,
 * name and version, three hardware address fields, a serial and stalkerMac. Through inheritance
 * Jackson writes these fields and the base ones as a single flat object.
 */
package com.player.framework.api.logging.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * A stream event with the device and application it came from, as sent to the reporting service.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class LogBody extends BaseLogBody {
    /**
     * Every field here is a String and stays null until set; Jackson's default settings write such
     * a field as JSON null, not leave it out.
     */
    private String mwUrl;
    private String apiClientSymbol;
    private String applicationId;
    private String appName;
    private String version;
    /**
     * Three separate fields instead of a list, so each address is its own JSON property;
     * DeviceHelper.getWifiMacAddress returns exactly three entries, matching this count.
     */
    private String mac1;
    private String mac2;
    private String mac3;
    private String serial;
    /**
     * A separate property from mac1 to mac3, set on its own.
     */
    private String stalkerMac;

    public String getMwUrl() {
        return mwUrl;
    }

    public void setMwUrl(String mwUrl) {
        this.mwUrl = mwUrl;
    }

    public String getApiClientSymbol() {
        return apiClientSymbol;
    }

    public void setApiClientSymbol(String apiClientSymbol) {
        this.apiClientSymbol = apiClientSymbol;
    }

    public String getApplicationId() {
        return applicationId;
    }

    public void setApplicationId(String applicationId) {
        this.applicationId = applicationId;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getMac1() {
        return mac1;
    }

    public void setMac1(String mac1) {
        this.mac1 = mac1;
    }

    public String getMac2() {
        return mac2;
    }

    public void setMac2(String mac2) {
        this.mac2 = mac2;
    }

    public String getMac3() {
        return mac3;
    }

    public void setMac3(String mac3) {
        this.mac3 = mac3;
    }

    public String getSerial() {
        return serial;
    }

    public void setSerial(String serial) {
        this.serial = serial;
    }

    public String getStalkerMac() {
        return stalkerMac;
    }

    public void setStalkerMac(String stalkerMac) {
        this.stalkerMac = stalkerMac;
    }
}
