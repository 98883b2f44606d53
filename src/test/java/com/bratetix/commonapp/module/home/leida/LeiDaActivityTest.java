/*
 * Checks LeiDaActivity: on opening it shows the say-hi tip filled with TxtCache's say_hi_num and
 * runs its Lottie and background animations. Skip only finishes the page without any request,
 * while confirm finishes it and sends immsg/sayHi to the stub server. setUp sets the count to 20
 * before building the activity so the tip can be checked against it.
 */
package com.bratetix.commonapp.module.home.leida;

import static com.bratetix.commonapp.TestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.bratetix.commonapp.R;
import com.bratetix.commonapp.application.App;
import com.bratetix.commonapp.cache.txt.TxtCache;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class LeiDaActivityTest {

    private StubServer server;
    private LeiDaActivity activity;

    @Before
    public void setUp() {
        server = StubServer.start().pointApp();
        TxtCache.getCache(App.getInstance()).say_hi_num = 20;
        activity = Robolectric.buildActivity(LeiDaActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void opensWithTipAndAnimatingRadar() {
        // The expected text is formatted from the same string resource with 20, so the check holds
        // whatever the resource wording is.
        assertEquals(String.format(activity.getString(R.string.leida_users_tip_num), 20),
                ((TextView) activity.findViewById(R.id.tv_user_tip)).getText().toString());
        assertTrue(((LottieAnimationView) activity.findViewById(R.id.lotView)).isAnimating());
        assertNotNull(activity.findViewById(R.id.iv_lot_bg).getAnimation());
    }

    @Test
    public void skipOnlyFinishes() throws Exception {
        activity.findViewById(R.id.tv_skip).performClick();
        assertTrue(activity.isFinishing());
        // Gives a stray request 200 ms to reach the server before asserting that none arrived.
        Thread.sleep(200);
        assertTrue(server.requests().isEmpty());
    }

    @Test
    public void confirmSaysHiAndFinishes() {
        activity.findViewById(R.id.tv_confirm).performClick();
        assertTrue(activity.isFinishing());
        // The request is sent off the click, so the test polls before reading its path.
        await(() -> !server.requests().isEmpty());
        assertEquals("immsg/sayHi", server.requests().get(0)[1]);
    }
}
