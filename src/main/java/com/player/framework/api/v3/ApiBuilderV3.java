/*
 * Collects API connection settings through chained setters, each storing one value and returning
 * the same builder, then passes itself to ApiFactoryV3 from build(). The getters expose the stored
 * values so the builder handed to the factory can be read back. Fields start as empty strings or
 * 0, so a setting that is never set reaches the factory with that default. The exception is the
 * application id, which stays null until it is set.
 */
package com.player.framework.api.v3;

public class ApiBuilderV3 {

    private String mServerUrl = "";
    private int mApiVer = 0;
    private String mApiClient = "";
    private String mApiPrefix = "";
    private String mSerial = "";
    private String mLanguage = "";
    private String mMac1 = "";
    private String mMac2 = "";
    private String mMac3 = "";
    private String mStalkerMac = "";
    /**
     * Unlike the other strings this has no initializer, so it is null until applicationId(...)
     * runs, and toString prints "null" for it.
     */
    private String mApplicationId;
    private String mApplicationVer = "";

    public ApiBuilderV3() {
    }

    /**
     * Each setter returns this so calls chain, e.g. new
     * ApiBuilderV3().serverUrl(url).apiVer(3).build(); nothing is validated, so null or empty
     * values are stored as given.
     */
    public ApiBuilderV3 serverUrl(String mServerUrl) {
        this.mServerUrl = mServerUrl;

        return this;
    }

    public ApiBuilderV3 apiVer(int mApiVer) {
        // Stays 0 when apiVer(...) is never called.
        this.mApiVer = mApiVer;

        return this;
    }

    public ApiBuilderV3 apiClient(String mApiClient) {
        this.mApiClient = mApiClient;

        return this;
    }

    public ApiBuilderV3 apiPrefix(String mApiPrefix) {
        this.mApiPrefix = mApiPrefix;

        return this;
    }

    public ApiBuilderV3 serial(String mSerial) {
        this.mSerial = mSerial;

        return this;
    }

    public ApiBuilderV3 language(String mLanguage) {
        this.mLanguage = mLanguage;

        return this;
    }

    public ApiBuilderV3 mac1(String mMac1) {
        this.mMac1 = mMac1;

        return this;
    }

    public ApiBuilderV3 mac2(String mMac2) {
        this.mMac2 = mMac2;

        return this;
    }

    public ApiBuilderV3 mac3(String mMac3) {
        this.mMac3 = mMac3;

        return this;
    }

    public ApiBuilderV3 stalkerMac(String mStalkerMac) {
        this.mStalkerMac = mStalkerMac;

        return this;
    }

    public ApiBuilderV3 applicationId(String mApplicationId) {
        this.mApplicationId = mApplicationId;

        return this;
    }

    public ApiBuilderV3 applicationVer(String mApplicationVer) {
        this.mApplicationVer = mApplicationVer;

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

    public String getApiPrefix() {
        return mApiPrefix;
    }

    public String getSerial() {
        return mSerial;
    }

    public String getLanguage() {
        return mLanguage;
    }

    /**
     * Writes the same field as language(...) and also returns this, so whichever of the two runs
     * last decides the value.
     */
    public ApiBuilderV3 setLanguage(String mLanguage) {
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

    public String getApplicationId() {
        return mApplicationId;
    }

    public String getApplicationVer() {
        return mApplicationVer;
    }

    /**
     * Build the ApiFactory with specified builder data.
     */
    public ApiFactoryV3 build() {
        // Call this after the setters; the factory receives this builder instance and reads
        // whatever values it holds at that point.
        return new ApiFactoryV3(this);
    }

    @Override
    public String toString() {
        // The separator is "\n ", so every field after the first starts on a new line indented by
        // one space.
        return "mServerUrl: " + mServerUrl + "\n " +
                "mApiVer: " + mApiVer + "\n " +
                "mApiClient: " + mApiClient + "\n " +
                "mApiPrefix: " + mApiPrefix + "\n " +
                "mSerial: " + mSerial + "\n " +
                "mLanguage: " + mLanguage + "\n " +
                "mMac1: " + mMac1 + "\n " +
                "mMac2: " + mMac2 + "\n " +
                "mMac3: " + mMac3 + "\n " +
                "mStalkerMac: " + mStalkerMac + "\n " +
                "mApplicationId: " + mApplicationId + "\n " +
                "mApplicationVer: " + mApplicationVer;
    }
}
