package com.bratetix.commonapp.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.bratetix.commonapp.api.ApiUrls;
import com.bratetix.commonbase.application.abs.AbsApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class AppSmokeTest {
    @Test
    public void appStartsAndPoints() {
        assertSame(App.getInstance(), AbsApp.getApp());
        StubServer s = StubServer.start().pointApp();
        try {
            assertEquals(s.baseUrl(), ApiUrls.baseUrl);
        } finally {
            s.stop();
        }
    }
}
