/*
 * Application class for the version-2 API that lazily builds and caches an API factory and a
 * logging factory from overridable identity getters, the device serial and the Wi-Fi MAC list. A
 * Media result is stored through setMediaResult, and the stream extractor is built from it the
 * first time it is asked for, so setMediaResult has to be called before getApiExtractor or
 * getDistinctStreamDomains. Both factories re-read the stored language on every call and push it
 * into their cached builder.
 */
package com.player.framework;

import com.player.framework.api.logging.LoggingBuilder;
import com.player.framework.api.logging.LoggingFactory;
import com.player.framework.api.v2.ApiBuilderV2;
import com.player.framework.api.v2.ApiExtractorV2;
import com.player.framework.api.v2.ApiFactoryV2;
import com.player.framework.api.v2.model.BaseBouquet;
import com.player.framework.api.v2.model.BaseStream;
import com.player.framework.api.v2.model.LogInResult;
import com.player.framework.api.v2.model.Media;
import com.player.framework.api.v2.model.SubBouquet;
import com.player.framework.helper.DataHelper;
import com.player.framework.helper.DeviceHelper;

import java.net.URL;
import java.util.ArrayList;

public class CalroriaPlayerAppV2 extends BaseCalroriaPlayerApp {
    private ApiFactoryV2 mApiFactory;
    private ApiExtractorV2 mApiExtractor;
    private Media mMediaResult;
    private LoggingFactory mLoggingFactory;
    public LogInResult mLogInResult;

    // Overridable Methods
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
     * Casts the static context held by the base class, so it works only when the running
     * application instance is this class or a subclass.
     */
    public static final CalroriaPlayerAppV2 get() {
        return (CalroriaPlayerAppV2) mContext;
    }

    public final void setMediaResult(Media media) {
        mMediaResult = media;
    }

    public final Media getMediaResult() {
        return mMediaResult;
    }

    public LoggingFactory getLoggingFactory() {
        // The language is read on every call, so a language change reaches an already-built
        // factory through its builder.
        String language = DataHelper.getLanguage(mContext);

        if (mLoggingFactory == null) {
            // Reads indexes 0 to 2 directly, so building the logging factory depends on the MAC
            // list having at least three entries.
            ArrayList<String> macAddress = DeviceHelper.getWifiMacAddress();
            String mac1 = macAddress.get(0);
            String mac2 = macAddress.get(1);
            String mac3 = macAddress.get(2);

            mLoggingFactory = new LoggingBuilder()
                    .serverUrl("https://reporting-service.example/")
                    .middlewareUrl(getBaseUrl())
                    .applicationId(getApplicationId())
                    .applicationName(getApplicationName())
                    .applicationVer(getApplicationVer())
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

    public ApiFactoryV2 getApiFactory() {
        String language = DataHelper.getLanguage(mContext);

        // Built once with API version 2; the MAC getters used here fall back to "" when the list
        // is shorter.
        if (mApiFactory == null) {
            mApiFactory = new ApiBuilderV2()
                    .serverUrl(getBaseUrl())
                    .apiVer(2)
                    .apiClient(getApiClient())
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

        return mApiFactory;
    }

    public ApiExtractorV2 getApiExtractor() {
        // The extractor is created only once and only after a media result is stored; until then
        // this returns null, and a later setMediaResult does not rebuild it.
        if (mApiExtractor == null && mMediaResult != null) {
            mApiExtractor = new ApiExtractorV2(mContext, mMediaResult);
        }
        return mApiExtractor;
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

    /**
     * Each MAC getter checks the list size before indexing and returns "" when the list is null or
     * too short.
     */
    public String getMac1() {
        ArrayList<String> macAddress = DeviceHelper.getWifiMacAddress();

        return macAddress != null && macAddress.size() > 0 ? macAddress.get(0) : "";
    }

    public String getMac2() {
        ArrayList<String> macAddress = DeviceHelper.getWifiMacAddress();

        return macAddress != null && macAddress.size() > 1 ? macAddress.get(1) : "";
    }

    public String getMac3() {
        ArrayList<String> macAddress = DeviceHelper.getWifiMacAddress();

        return macAddress != null && macAddress.size() > 2 ? macAddress.get(2) : "";
    }
}
