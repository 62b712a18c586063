/*
 * Activity base that starts ApiFactoryV2 requests and remembers which one is in flight as a
 * PROGRESS_* code. Each starter method records its code before handing the request to the factory
 * with this activity as listener, and onComplete resets the code to PROGRESS_NONE. The other
 * listener callbacks are empty so subclasses can override them. setApiFactory must be called
 * before any starter, and until one runs getProgress returns 0, which matches no constant.
 */
package com.player.framework.ui.activity.v2;

import com.player.framework.CalroriaException;
import com.player.framework.api.v2.ApiFactoryV2;
import com.player.framework.api.v2.ApiListenerV2;
import com.player.framework.api.v2.model.ApkUpdateResult;
import com.player.framework.api.v2.model.BaseEpg;
import com.player.framework.api.v2.model.Episode;
import com.player.framework.api.v2.model.FullEpg;
import com.player.framework.api.v2.model.LogInResult;
import com.player.framework.api.v2.model.Media;
import com.player.framework.api.v2.model.Season;
import com.player.framework.api.v2.model.VodData;
import com.player.framework.ui.activity.BaseTvActivity;

import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class ApiActivityV2 extends BaseTvActivity implements ApiListenerV2 {

    public static final int PROGRESS_NONE = 1;
    public static final int PROGRESS_CHECK_UPDATE = 2;
    public static final int PROGRESS_DOWNLOADING_UPDATE = 3;
    public static final int PROGRESS_LOGIN = 4;
    public static final int PROGRESS_SUBSCRIBE = 5;
    public static final int PROGRESS_GET_MEDIA = 6;

    /**
     * Package-visible. login, subscribe, checkUpdate and getMedia all dereference it without a
     * check.
     */
    ApiFactoryV2 mApiFactory;
    private int mProgress;

    public final void setApiFactory(ApiFactoryV2 factory) {
        mApiFactory = factory;
    }

    public final void login() {
        // The code is recorded before the request is sent, so a callback that arrives during the
        // call already sees it.
        mProgress = PROGRESS_LOGIN;
        mApiFactory.login(this);
    }

    public final void subscribe(String code) {
        mProgress = PROGRESS_SUBSCRIBE;
        mApiFactory.activate(code, this);
    }


    public final void checkUpdate(String version, String key) {
        mProgress = PROGRESS_CHECK_UPDATE;
        mApiFactory.CheckForUpdate(version, key, this);
    }

    public final void getMedia() {
        mProgress = PROGRESS_GET_MEDIA;
        mApiFactory.getMedia(this);
    }

    public final int getProgress() {
        return mProgress;
    }

    @Override
    public void onComplete() {
        // Any finished request resets the code, whichever request it was.
        mProgress = PROGRESS_NONE;
    }

    @Override
    public void onActivate(String username) {

    }

    @Override
    public void onCheckForUpdate(ApkUpdateResult apkUpdateResult) {

    }

    @Override
    public void onLogin(LogInResult loginResult) {

    }

    @Override
    public void onError(CalroriaException e) {

    }

    @Override
    public void onGetMedia(Media media) {

    }

    @Override
    public void onGetVodData(VodData vodLibrary) {

    }

    @Override
    public void onGetSeasonEpisodes(List<Episode> episodes) {

    }

    @Override
    public void onGetSeriesSeasons(List<Season> seasons) {

    }

    @Override
    public void onGetEpgData(List<FullEpg> epg) {

    }

    @Override
    public void onGetEpgDataFrom(List<FullEpg> epg) {

    }

    @Override
    public void onGetEpgDataRange(HashMap<String, Date> availableEpgDates) {

    }

    @Override
    public void onGetMinimalEpgData(List<BaseEpg> baseEpgs) {

    }

    @Override
    public void onUpdateParentPassword(String response) {

    }

    @Override
    public void onGetParentPassword(String parentPassword) {

    }


}
