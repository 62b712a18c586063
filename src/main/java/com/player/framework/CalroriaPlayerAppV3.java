/*
 * Application class for the version-3 API that builds its API and logging factories from
 * overridable identity getters, the device serial and the Wi-Fi MAC list, and caches them. On
 * startup it compares an MD5 of the application id with an expected value and calls kill when they
 * differ. Both factory getters refresh the language on their cached builder on every call. Unlike
 * version 2, a new stream extractor is created on every call from whatever Media result is stored
 * at that moment.
 */
package com.player.framework;

import com.google.android.exoplayer2.util.Log;
import com.player.framework.api.logging.LoggingBuilder;
import com.player.framework.api.logging.LoggingFactory;
import com.player.framework.api.v3.ApiBuilderV3;
import com.player.framework.api.v3.ApiExtractorV3;
import com.player.framework.api.v3.ApiFactoryV3;
import com.player.framework.api.v3.model.BaseBouquet;
import com.player.framework.api.v3.model.BaseStream;
import com.player.framework.api.v3.model.LogInResult;
import com.player.framework.api.v3.model.Media;
import com.player.framework.api.v3.model.SubBouquet;
import com.player.framework.helper.DataHelper;
import com.player.framework.helper.DeviceHelper;
import com.player.framework.helper.SecurityHelper;

import java.net.URL;
import java.util.ArrayList;

public class CalroriaPlayerAppV3 extends BaseCalroriaPlayerApp {
    private ApiFactoryV3 mApiFactory;
    private ApiExtractorV3 mApiExtractor;
    private Media mMediaResult;
    private LoggingFactory mLoggingFactory;
    public LogInResult mLogInResult;

    // Overridable Methods
    public String getApplicationMD5() {
        return "";
    }

    public String getApiClient() {
        return "";
    }

    public String getApplicationId() {
        return "";
    }

    public String getApplicationName() {
        return "";
    }

    public String getApplicationVer() {
        return "";
    }

    public String getApiPrefix() {
        return "";
    }

    public String getBaseUrl() {
        return "";
    }

    public String getStalkerMac() {
        return "";
    }

    public ArrayList<SubBouquet> getSubBouquets() {
        return null;
    }

    public ArrayList<BaseBouquet> getBouquets(String parentId) {
        return null;
    }

    public ArrayList<BaseStream> getSubBouquetStreams() {
        return null;
    }

    /**
     * Casts the static context held by the base class, so it is valid only when the running
     * application is this class or a subclass.
     */
    public static final CalroriaPlayerAppV3 get() {
        return (CalroriaPlayerAppV3) mContext;
    }

    @Override
    public void onCreate() {
        // super.onCreate runs first so that base setup is done before the check calls kill.
        super.onCreate();

        // Kill the app when the MD5 of the application id does not match the expected one
        String mMd5 = SecurityHelper.md5(getApplicationId());

        if (!mMd5.equals(getApplicationMD5())) {
            kill();
        }
    }

    public final void setMediaResult(Media media) {
        mMediaResult = media;
    }

    public final Media getMediaResult() {
        return mMediaResult;
    }

    public LoggingFactory getLoggingFactory() {
        String language = DataHelper.getLanguage(mContext);

        if (mLoggingFactory == null) {
            ArrayList<String> macAddress = DeviceHelper.getWifiMacAddress();
            // Reads indexes 0 to 2 directly, so building the logging factory depends on the MAC
            // list having at least three entries; the reporting server URL comes from a string
            // resource.
            String mac1 = macAddress.get(0);
            String mac2 = macAddress.get(1);
            String mac3 = macAddress.get(2);

            mLoggingFactory = new LoggingBuilder()
                    .serverUrl(getString(R.string.reporting_service_url))
                    .middlewareUrl(getBaseUrl())
                    .applicationId(getApplicationId())
                    .applicationVer(getApplicationVer())
                    .applicationName(getApplicationName())
                    .apiClient(getApiClient())
                    .serial(getDeviceSerial())
                    .language(language)
                    .mac1(mac1)
                    .mac2(mac2)
                    .mac3(mac3)
                    .stalkerMac(getStalkerMac())
                    .build();
        } else {
            mLoggingFactory.getBuilder().setLanguage(language);
        }

        return mLoggingFactory;
    }

    public ApiFactoryV3 getApiFactory() {
        // The language comes from getLanguage in the base class rather than from DataHelper, which
        // is what getLoggingFactory uses.
        String language = getLanguage();

        if (mApiFactory == null) {
            // Besides the version-2 fields, this also passes the application id, the application
            // version and the API prefix; the API version is set to 2.
            mApiFactory = new ApiBuilderV3()
                    .serverUrl(getBaseUrl())
                    .apiVer(2)
                    .applicationId(getApplicationId())
                    .applicationVer(getApplicationVer())
                    .apiClient(getApiClient())
                    .apiPrefix(getApiPrefix())
                    .serial(getDeviceSerial())
                    .language(language)
                    .mac1(getMac1())
                    .mac2(getMac2())
                    .mac3(getMac3())
                    .stalkerMac(getStalkerMac())
                    .build();
        } else {
            mApiFactory.getBuilder().setLanguage(language);
        }

        // Logs the factory's string form at error level on every call, not only when the factory
        // is first built.
        Log.e("## BUILDER", mApiFactory.toString());

        return mApiFactory;
    }

    public ApiExtractorV3 getApiExtractor() {
        // A fresh extractor is built on each call and stored, so getDistinctStreamDomains creates
        // two of them, and a null media result is passed through as it is.
        return mApiExtractor = new ApiExtractorV3(mContext, mMediaResult);
    }

    public ArrayList<String> getDistinctStreamDomains() {
        ArrayList<String> domains = new ArrayList<>();
        for (BaseStream baseLiveStream : getApiExtractor().getAllLiveStreams()) {
            try {
                URL url = new URL(baseLiveStream.getUrl());

                if (!domains.contains(url.getProtocol() + "://" + url.getHost())) {
                    domains.add(url.getProtocol() + "://" + url.getHost());
                }
            } catch (Exception ignored) {
            }
        }
        for (BaseStream baseVodStream : getApiExtractor().getAllVodStreams()) {
            try {
                URL url = new URL(baseVodStream.getUrl());

                if (!domains.contains(url.getProtocol() + "://" + url.getHost())) {
                    domains.add(url.getProtocol() + "://" + url.getHost());
                }
            } catch (Exception ignored) {
            }
        }

        return domains;
    }

    public String getDeviceSerial() {
        return DeviceHelper.getDeviceId(get());
    }

    public String getMac1() {
        ArrayList<String> macAddress = DeviceHelper.getWifiMacAddress();

        // An entry equal to "na" counts as missing, and for MAC 1 a missing value becomes "".
        return macAddress != null && macAddress.size() > 0 && !macAddress.get(0).equals("na") ? macAddress.get(0) : "";
    }

    public String getMac2() {
        ArrayList<String> macAddress = DeviceHelper.getWifiMacAddress();

        // For MAC 2 and MAC 3, a missing or "na" value yields "na" rather than "", so an absent
        // address looks different here than in getMac1.
        return macAddress != null && macAddress.size() > 1 && !macAddress.get(1).equals("na") ? macAddress.get(1) : "na";
    }

    public String getMac3() {
        ArrayList<String> macAddress = DeviceHelper.getWifiMacAddress();

        return macAddress != null && macAddress.size() > 2 && !macAddress.get(2).equals("na") ? macAddress.get(2) : "na";
    }
}
