/*
 * Collects the server address and the device and application identifiers that every log record
 * carries. Chained setters each store one string and return the same builder. Every field starts
 * as an empty string, so a value never set reaches the log record as empty rather than null,
 * unless a caller passes null. build() hands this builder to a new LoggingFactory, which keeps the
 * reference and reads the getters on each insertLog, so later setter calls change later records.
 * The server URL is the exception: it is read once, when the factory is constructed.
 */
package com.player.framework.api.logging;

public class LoggingBuilder {
    /**
     * Must be an absolute URL ending in '/' before build(), because the factory constructor passes
     * it to Retrofit's baseUrl, which rejects anything else.
     */
    private String mServerUrl = "";
    private String mMiddlewareUrl = "";
    private String mApplicationId = "";
    private String mApplicationName = "";
    private String mApplicationVer = "";
    private String mApiClient = "";
    private String mSerial = "";
    private String mLanguage = "";
    private String mMac1 = "";
    private String mMac2 = "";
    private String mMac3 = "";
    private String mStalkerMac = "";

    public LoggingBuilder serverUrl(String url) {
        this.mServerUrl = url;
        return this;
    }

    public LoggingBuilder middlewareUrl(String url) {
        this.mMiddlewareUrl = url;
        return this;
    }

    public LoggingBuilder applicationId(String id) {
        this.mApplicationId = id;
        return this;
    }

    public LoggingBuilder applicationName(String name) {
        this.mApplicationName = name;
        return this;
    }

    public LoggingBuilder applicationVer(String ver) {
        this.mApplicationVer = ver;
        return this;
    }

    public LoggingBuilder apiClient(String client) {
        this.mApiClient = client;
        return this;
    }

    public LoggingBuilder serial(String data) {
        this.mSerial = data;
        return this;
    }

    public LoggingBuilder language(String language) {
        this.mLanguage = language;
        return this;
    }

    /**
     * insertLog copies the three MAC values unchanged into LogBody mac1, mac2 and mac3.
     */
    public LoggingBuilder mac1(String ethernetMac1) {
        this.mMac1 = ethernetMac1;
        return this;
    }

    public LoggingBuilder mac2(String wifiMac1) {
        this.mMac2 = wifiMac1;
        return this;
    }

    public LoggingBuilder mac3(String wifiMac2) {
        this.mMac3 = wifiMac2;
        return this;
    }

    public LoggingBuilder stalkerMac(String mac) {
        this.mStalkerMac = mac;
        return this;
    }

    public String getServerUrl() {
        return mServerUrl;
    }

    public String getMiddlewareUrl() {
        return mMiddlewareUrl;
    }

    public String getApplicationId() {
        return mApplicationId;
    }

    public String getApplicationName() {
        return mApplicationName;
    }

    public String getApplicationVer() {
        return mApplicationVer;
    }

    public String getApiClient() {
        return mApiClient;
    }

    public String getSerial() {
        return mSerial;
    }

    public String getLanguage() {
        return mLanguage;
    }

    /**
     * Writes the same field as language(String). insertLog never copies the language into the
     * LogBody it sends.
     */
    public LoggingBuilder setLanguage(String mLanguage) {
        this.mLanguage = mLanguage;
        return this;
    }

    public String getMac1() {
        return mMac1;
    }

    public String getMac2() {
        return mMac2;
    }

    public String getMac3() {
        return mMac3;
    }

    public String getStalkerMac() {
        return mStalkerMac;
    }

    /**
     * Each call creates a separate factory, with its own HTTP client and pending-call list, all
     * sharing this builder.
     */
    public LoggingFactory build() {
        return new LoggingFactory(this);
    }
}
