/*
 * Uses the AppHost harness to store an account, start the home screen and log in, then reads the
 * ad title shown on home. It then opens the web menu item and checks that the page shown is a
 * WebFragment with the same title and the ad URL loaded in its WebView.
 */
package com.welnonor.cisalarm.web;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.welnonor.cisalarm.R;
import com.welnonor.cisalarm.base.AppHost;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The ad page that the profile names, opened from the home menu. */
@RunWith(RobolectricTestRunner.class)
public class WebFragmentTest {
    private AppHost host;

    @Before
    public void setUp() throws Exception {
        // Account, home start and login run in this order before each test; the test then expects
        // the ad title on home.
        host = new AppHost();
        host.saveAccount("zhangsan", "123456");
        host.startHome();
        host.login();
    }

    @After
    public void tearDown() throws Exception {
        // Closes the harness after each test.
        host.close();
    }

    @Test
    public void showsTheAdOfTheProfile() {
        assertEquals("安全提示", ((TextView) host.home.findViewById(R.id.tv_ad_title)).getText().toString());
        host.home.findViewById(R.id.menu_web).performClick();
        // Lets the work posted by the click run before the current page is read.
        shadowOf(getMainLooper()).idle();
        View page = host.page().getView();
        assertTrue(host.page() instanceof WebFragment);
        assertEquals("安全提示", ((TextView) page.findViewById(R.id.top_title)).getText().toString());
        assertEquals("http://127.0.0.1/ad/index.html",
                shadowOf((WebView) page.findViewById(R.id.wv_adpage)).getLastLoadedUrl());
    }
}
