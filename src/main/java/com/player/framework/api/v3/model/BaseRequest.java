/*
 * Request body for the POST endpoints. Setters store plain values, and most getters return them
 * AES-encrypted with this object's timestamp, so the timestamp must be set before the body is
 * serialized. prefix, logs and the timestamp itself are returned as stored. Each getter call
 * encrypts again; nothing is cached.
 */
package com.player.framework.api.v3.model;

public class BaseRequest extends BaseModel {
    private String serial;
    private String mac1;
    private String mac2;
    private String mac3;
    private String apiSymbol;
    private String prefix;
    private String code;
    private String stalkerMac;
    private String parentPassword;
    private String language;
    private String version;
    private String applicationId;
    /**
     * This one value is the IV for every encrypted field. Left at 0, the IV is "0XYZ", only 4
     * bytes, so cipher init fails and every encrypted getter returns null.
     */
    private long timestamp;
    private String logs;

    public String getSerial() {
        // A null or empty serial is returned unchanged rather than encrypted.
        return encrypt(serial, timestamp);
    }

    public void setSerial(String serial) {
        this.serial = serial;
    }

    public String getMac1() {
        return encrypt(mac1, timestamp);
    }

    public void setMac1(String mac1) {
        this.mac1 = mac1;
    }

    public String getMac2() {
        return encrypt(mac2, timestamp);
    }

    public void setMac2(String mac2) {
        this.mac2 = mac2;
    }

    public String getMac3() {
        return encrypt(mac3, timestamp);
    }

    public void setMac3(String mac3) {
        this.mac3 = mac3;
    }

    public String getApiSymbol() {
        return encrypt(apiSymbol, timestamp);
    }

    public void setApiSymbol(String apiSymbol) {
        this.apiSymbol = apiSymbol;
    }

    public String getPrefix() {
        return prefix;
    }

    public void setPrefix(String prefix) {
        this.prefix = prefix;
    }

    public String getCode() {
        return encrypt(code, timestamp);
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getStalkerMac() {
        return encrypt(stalkerMac, timestamp);
    }

    public void setStalkerMac(String stalkerMac) {
        this.stalkerMac = stalkerMac;
    }

    public String getParentPassword() {
        return encrypt(parentPassword, timestamp);
    }

    public void setParentPassword(String parentPassword) {
        this.parentPassword = parentPassword;
    }

    public String getLanguage() {
        return encrypt(language, timestamp);
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getVersion() {
        return encrypt(version, timestamp);
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getApplicationId() {
        return encrypt(applicationId, timestamp);
    }

    public void setApplicationId(String applicationId) {
        this.applicationId = applicationId;
    }

    /**
     * Returned as is, because it is the value the IV is built from.
     */
    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public String getLogs() {
        return logs;
    }

    public void setLogs(String logs) {
        this.logs = logs;
    }
}
