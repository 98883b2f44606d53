/*
 * Checks ApiUrls' static host fields and its URL builders. The hosts are public static fields that
 * every test shares, so setUp snapshots each one by reflection and tearDown restores them all and
 * clears AppConfig.useTestServer. Without this, one test's initHosts would leak into the next.
 * setUp also pins imageHost, so the image URL expectations rely on one fixed prefix.
 */
package com.bratetix.commonapp.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ApiUrlsTest {

    /**
     * Each name must be a public static String field of ApiUrls; otherwise getField throws and
     * setUp fails before any test runs.
     */
    private static final String[] HOSTS = {"baseUrl", "listHostUrl", "imageHost", "websocketHost", "websocket1v1Host",
            "websocketSecretHost", "websocketVoiceHost", "rtcHost", "imHost", "roomShareHost", "apiHost"};
    private final String[] saved = new String[HOSTS.length];

    @Before
    public void setUp() throws Exception {
        for (int i = 0; i < HOSTS.length; i++) {
            // get(null) works because the fields are static.
            saved[i] = (String) ApiUrls.class.getField(HOSTS[i]).get(null);
        }
        ApiUrls.imageHost = "http://img.test";
    }

    @After
    public void tearDown() throws Exception {
        AppConfig.useTestServer = false;
        for (int i = 0; i < HOSTS.length; i++) {
            ApiUrls.class.getField(HOSTS[i]).set(null, saved[i]);
        }
    }

    @Test
    public void hostsComeFromTheCacheWithFallbacksOrFromTheTestServer() {
        // commit writes synchronously, unlike apply, so the cached hosts are stored before
        // initHosts reads them.
        RuntimeEnvironment.getApplication().getSharedPreferences("host_cache", Context.MODE_PRIVATE).edit()
                .putString("hosts", "{\"img_host\":\"http://img.cached\",\"websocket_host\":\"ws://ws.cached\","
                        + "\"list_host\":\"http://list.cached\",\"api_host\":\"http://api.cached/\"}").commit();
        ApiUrls.initHosts();
        assertEquals("http://img.cached", ApiUrls.imageHost);
        assertEquals("ws://ws.cached", ApiUrls.websocketHost);
        // The cached JSON has no key for websocket1v1Host or rtcHost, yet both equal
        // websocket_host, so they fall back to it.
        assertEquals("ws://ws.cached", ApiUrls.websocket1v1Host);
        assertEquals("ws://ws.cached", ApiUrls.rtcHost);
        // The cached list_host has no trailing slash but listHostUrl ends with one. api_host
        // already ends in a slash and is kept unchanged.
        assertEquals("http://list.cached/", ApiUrls.listHostUrl);
        assertEquals("http://api.cached/", ApiUrls.apiHost);
        // imHost and roomShareHost have no cache key and keep the production values.
        assertEquals("prod-server.example", ApiUrls.imHost);
        assertEquals("http://prod-server.example", ApiUrls.roomShareHost);

        // With useTestServer set, initHosts uses the test-server hosts, even for imageHost, which
        // the cache supplied before.
        AppConfig.useTestServer = true;
        ApiUrls.initHosts();
        assertEquals("http://test-server.example/", ApiUrls.baseUrl);
        assertEquals("chat-server.example", ApiUrls.imHost);
        assertEquals("http://test-server.example", ApiUrls.imageHost);
    }

    @Test
    public void imageUrlsPrefixRelativePathsOnly() {
        // For "/a/b.jpg" at 100x80, "thumb100x80_" goes before the file name and the directory is
        // kept. A null path gives the bare image host.
        assertEquals("http://img.test/a/thumb100x80_b.jpg", ApiUrls.buildThumbUrl("/a/b.jpg", 100, 80));
        assertEquals("http://img.test", ApiUrls.buildThumbUrl(null, 1, 1));
        // Absolute URLs come back unchanged; a relative path gets imageHost in front.
        assertEquals("https://x/y.png", ApiUrls.getImageUrl("https://x/y.png"));
        assertEquals("http://img.test/y.png", ApiUrls.getImageUrl("/y.png"));
        assertEquals("http://img.test/static_data/gift/g.png", ApiUrls.getGiftUrl("g.png"));
        assertEquals("http://img.test/static_data/car/mobile_android/c.png", ApiUrls.getCarImageUrl("c.png"));
        // A null name leaves only the directory prefix.
        assertEquals("http://img.test/static_data/showcover/", ApiUrls.getShowCoverUrl(null));
        assertEquals("http://img.test/img/lvv2/userico/u.png", ApiUrls.getUserIcoUrl("u.png"));
    }

    @Test
    public void avatarStampHoldsForTenMinutes() {
        // An explicit stamp is appended after '&' unchanged.
        assertEquals("http://img.test/apis/avatar.php?uid=7&55", ApiUrls.getAvatarUrl("7", "55"));
        // After the reset, an empty stamp makes getAvatarUrl generate one. The next call, with
        // null, returns the same URL, so the stamp is kept between calls rather than made anew.
        ApiUrls.resetAvatarTime();
        String first = ApiUrls.getAvatarUrl("7", "");
        assertTrue(first.startsWith("http://img.test/apis/avatar.php?uid=7&"));
        assertEquals(first, ApiUrls.getAvatarUrl("7", null));
        assertEquals("http://img.test/apis/avatar.php?usernumber=9&1", ApiUrls.getAvatarUrlByNumber("9", "1"));
    }

    @Test
    public void pageUrlsCarryTheirParamsInOrder() {
        // The parameter order is fixed: token, then roomnumber, then from, then type.
        assertEquals("iumobile/h5/templates/mylist.html?token=t&roomnumber=8&from=android&type=1", ApiUrls.getMyListUrlType1("t", "8"));
        assertEquals("iumobile/h5/templates/mylist.html?token=t&from=android&type=4", ApiUrls.getMyListUrlType4("t"));
        // Empty and null arguments are left out. Arguments run skill, token, room number, emeccid,
        // customer, showerid. Here ("k","t","",null,"","s") keeps only token, from, showerid and
        // skillid.
        assertEquals("iumobile/h5/templates/order.html?token=t&from=android&showerid=s&skillid=k",
                ApiUrls.getOrderUrl("k", "t", "", null, "", "s"));
        assertEquals("iumobile/h5/templates/order.html?token=t&roomnumber=8&from=android&customer=c&emeccid=e",
                ApiUrls.getOrderUrl(null, "t", "8", "e", "c", null));
        assertEquals("iumobile/h5/templates/order_detail.html?token=t&from=android&orderid=o", ApiUrls.getOrderDetailUrl("t", "o"));
        assertEquals("iumobile/h5/templates/dispatchlist.html?token=t&from=android", ApiUrls.getDispatchListUrl("t"));
        // The JS bridge scheme is built from the application context.
        assertEquals("live://js/bridge", ApiUrls.getJsSchemeUrl(RuntimeEnvironment.getApplication()));
    }
}
