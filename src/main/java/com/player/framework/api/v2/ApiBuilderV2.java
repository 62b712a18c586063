/*
 * Collects the connection settings (server URL, an API version number, client string, serial,
 * language and four MAC values) through chained setters, each of which returns this same builder,
 * and then hands the builder itself to a new ApiFactoryV2 on build(). Each string field starts as
 * an empty string and the version as zero, so a setting that is never set reaches the factory with
 * that starting value.
 */
package com.player.framework.api.v2;

public class ApiBuilderV2 {

    private String mServerUrl = "";
    private int mApiVer = 0;
    private String mApiClient = "";
    private String mSerial = "";
    private String mLanguage = "";
    private String mMac1 = "";
    private String mMac2 = "";
    private String mMac3 = "";
    private String mStalkerMac = "";

    /**
     * Like every setter here, this stores the argument as given, null included, with no check, and
     * returns this builder so calls can be chained.
     */
    public ApiBuilderV2 serverUrl(String serverUrl) {
        mServerUrl = serverUrl;
        return this;
    }

    public ApiBuilderV2 apiVer(int apiVer) {
        mApiVer = apiVer;
        return this;
    }

    public ApiBuilderV2 apiClient(String apiClient) {
        mApiClient = apiClient;
        return this;
    }

    public ApiBuilderV2 serial(String serial) {
        mSerial = serial;
        return this;
    }

    public ApiBuilderV2 language(String language) {
        mLanguage = language;
        return this;
    }

    public ApiBuilderV2 mac1(String mac1) {
        mMac1 = mac1;
        return this;
    }

    public ApiBuilderV2 mac2(String mac2) {
        mMac2 = mac2;
        return this;
    }

    public ApiBuilderV2 mac3(String mac3) {
        mMac3 = mac3;
        return this;
    }

    public ApiBuilderV2 stalkerMac(String stalkerMac) {
        mStalkerMac = stalkerMac;
        return this;
    }

    public String getServerUrl() {
        return mServerUrl;
    }

    public int getApiVer() {
        return mApiVer;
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
     * Writes the same field as language(), so whichever of the two runs last decides the language.
     */
    public ApiBuilderV2 setLanguage(String language) {
        this.mLanguage = language;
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
     * The factory is given this builder object itself rather than separate values.
     */
    public ApiFactoryV2 build() {
        return new ApiFactoryV2(this);
    }
}
