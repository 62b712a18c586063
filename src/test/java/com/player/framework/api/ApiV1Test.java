/*
 * Calls each endpoint of the v1 Retrofit service created by ApiServiceV1.Factory. The requests go
 * to the Middleware at the app's middleware_url, and each RxJava Observable is read with
 * blockingFirst. The single test first shows that an unsubscribed MAC is refused. It then writes
 * subscribers.json and checks the answers to login, update, catalogue, media, log, EPG and VOD
 * info. The EPG calls pass the p value returned by that login, so they have to come after it.
 */
package com.player.framework.api;

import com.calroria.imove.Middleware;
import com.calroria.imove.R;
import com.player.framework.api.v1.ApiServiceV1;
import com.player.framework.api.v1.model.Category;
import com.player.framework.api.v1.model.Channel;
import com.player.framework.api.v1.model.FullEpgCollection;
import com.player.framework.api.v1.model.LogInResult;
import com.player.framework.api.v1.model.MediaContent;
import com.player.framework.api.v1.model.ShortEpgCollection;
import com.player.framework.api.v1.model.StreamCategory;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

import retrofit2.HttpException;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/** Each call of the framework's v1 client, through its Factory's Retrofit, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ApiV1Test {

    /**
     * Once this address is listed in subscribers.json, the earlier refusals turn into answers.
     */
    private static final String MAC = "00:1a:79:00:00:01";

    private Middleware middleware;

    @After
    public void stopMiddleware() {
        // The test starts the middleware inside its body, so the field stays null if the test
        // fails before that point.
        if (middleware != null) middleware.stop();
    }

    /**
     * Blocks on the first item. If the call succeeds, fail() throws an AssertionError, so the
     * return 0 is never reached. A non-2xx answer surfaces as an HttpException, and its status
     * code is returned; for example, a login from an unknown MAC returns 401. Any other exception
     * is passed on to the test.
     */
    private static int refusal(io.reactivex.Observable<?> call) {
        try {
            call.blockingFirst();
            fail("the middleware accepted");
            return 0;
        } catch (HttpException e) {
            return e.code();
        }
    }

    @Test
    public void everyCallReturnsTheMiddlewaresAnswer() throws Exception {
        middleware = Middleware.start();
        ApiServiceV1 api = ApiServiceV1.Factory.create(RuntimeEnvironment.getApplication().getString(R.string.middleware_url));

        // unpaid: login and activation are refused
        assertEquals(401, refusal(api.logIn(MAC, "imove", MAC, null, null, "")));
        // Activation code 1234 is refused with 400 while the device is unsubscribed.
        assertEquals(400, refusal(api.activate("1234", MAC, "imove", "2026-12-17")));
        assertEquals(400, refusal(api.activateSecondary(1, "imove", "1234", "2026-12-17", MAC, 0)));

        // After this file is written, the same logIn call answers with a key.
        middleware.write("subscribers.json", "[\"" + MAC + "\"]");
        LogInResult login = api.logIn(MAC, "imove", MAC, null, null, "").blockingFirst();
        assertTrue(login.hasKey());
        assertEquals(MAC, login.getU());

        assertTrue(api.checkForUpdate("3.0", "calroria_imove", MAC, "", MAC, null, null).blockingFirst().isUpdateExist());
        // Together, these two asserts show that the update on offer is newer than 3.0 but not
        // newer than 3.86.
        assertFalse(api.checkForUpdate("3.86", "calroria_imove", MAC, "", MAC, null, null).blockingFirst().isUpdateExist());
        assertEquals("First release.", api.getWhatsNew("3.0", "calroria_imove").blockingFirst().getResult());

        List<Category> categories = api.getCategories().blockingFirst();
        assertEquals("News", categories.get(0).getChannelType());
        List<Channel> channels = api.getChannels(MAC).blockingFirst();
        assertEquals(105, channels.get(0).getChannel_id());
        assertEquals("Night Club TV", channels.get(0).getChannel_name());

        MediaContent media = api.getMedia(MAC, "en").blockingFirst();
        StreamCategory news = media.getLiveStreamsContent().getLiveStreamsCategories().get(0);
        // extractLiveStreams looks up the category's stream ids in the live map, which turns ids
        // into channels.
        assertEquals("Night Club TV", news.extractLiveStreams(media.getLiveStreamsContent().getLiveStreamsMap()).get(0).getChannel_name());
        assertEquals("Late Night", news.getSubCategories().iterator().next().getName());
        assertTrue(media.getLiveStreamsContent().getLiveStreamsMap().get(101).hasCatchup());
        assertEquals("vod", media.getVodContent().getVodMap().get(301).getType());
        StreamCategory drama = media.getSeriesContent().getSeriesCategories().get(0);
        // The drama category lists its series by id, and both ids resolve in the series map.
        assertEquals(Arrays.asList(401, 402), drama.getStreamIds());
        assertEquals(2, drama.extractSerieses(media.getSeriesContent().getSeriesMap()).size());

        assertEquals("OK", api.submitLog(MAC, 101, "City News", "playing").blockingFirst());

        // A wrong password is refused with 401. The next call uses the p value from the login.
        assertEquals(401, refusal(api.getEpg(MAC, "wrong", "get_short_epg", 101)));
        ShortEpgCollection now = api.getEpg(MAC, login.getP(), "get_short_epg", 101).blockingFirst();
        assertEquals(4, (int) now.size());
        assertEquals("1", now.getAtIndex(0).getNow_playing());
        FullEpgCollection all = api.getFullEpg(MAC, login.getP(), "get_simple_data_table", 101).blockingFirst();
        assertEquals("Night News", all.getEpg_listings().get(0).getTitle());
        // The first full-EPG listing from now on has to be the same programme as the first
        // short-EPG entry.
        assertEquals(now.getAtIndex(0).getId(), all.getFromNowEpgListings().get(0).getId());

        assertEquals("J. Marsh", api.getVodInfo(MAC, login.getP(), "get_vod_info", 301).blockingFirst().getInfo().getDirector());
    }
}
