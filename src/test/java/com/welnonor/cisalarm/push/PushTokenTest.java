/*
 * Checks that the push id the phone's maker hands the app ends up as "apn-token" in the user's
 * private profile on the centre. Each test sets the maker with ShadowBuild, feeds the id to that
 * maker's receiver and then reads the profile back through ThingsSDK. The Huawei token arrives
 * after login, while the Xiaomi registration id arrives before startHome and login.
 */
package com.welnonor.cisalarm.push;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.welnonor.cisalarm.base.AppHost;
import com.welnonor.jnodesdk.ThingsSDK;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;

import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/** The push token of the phone's maker reaches the user's profile on the centre. */
@RunWith(RobolectricTestRunner.class)
public class PushTokenTest {
    private AppHost host;

    @Before
    public void setUp() throws Exception {
        host = new AppHost();
        host.saveAccount("zhangsan", "123456");
    }

    @After
    public void tearDown() throws Exception {
        host.close();
    }

    /** The apn-token the centre keeps in the user's private profile. */
    private String uploadedToken() throws Exception {
        BlockingQueue<String> reply = new LinkedBlockingQueue<String>();
        // The callback puts the reply body on the queue, and the poll below waits up to five
        // seconds for it.
        ThingsSDK.RequestEx(".", "/sys/get-profile?keys=profile", "", (code, id, body, tag) -> reply.add(body));
        // optString gives an empty string when the profile has no token yet, so the wait in
        // uploaded simply goes on.
        return new JSONObject(reply.poll(5, TimeUnit.SECONDS)).getJSONObject("result")
                .getJSONObject("profile").getJSONObject("priv").optString("apn-token");
    }

    private boolean uploaded(String token) {
        return AppHost.waitFor(() -> {
            try {
                // Any failure to read the profile stops the wait with an AssertionError instead of
                // counting as a miss.
                return token.equals(uploadedToken());
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
    }

    @Test
    public void huaweiTokenAfterTheLogin() throws Exception {
        // The manufacturer decides which push service's token the app expects.
        ShadowBuild.setManufacturer("HUAWEI");
        host.startHome();
        host.login();
        Intent registration = new Intent("com.huawei.android.push.intent.REGISTRATION")
                .putExtra("device_token", "hw-token".getBytes(StandardCharsets.UTF_8));
        new HuaweiPushReceiver().onReceive(host.app, registration);
        // The uploaded value is the token, then "@android-andun-pro@", then the maker in lower
        // case.
        assertTrue(uploaded("hw-token@android-andun-pro@huawei"));
    }

    @Test
    public void xiaomiRegistrationIdAtTheLogin() throws Exception {
        ShadowBuild.setManufacturer("Xiaomi");
        // Result code 0 for the "register" command carries the id "mi-id"; it arrives before
        // login, so it must be kept until the login uploads it.
        new MiMessageReceiver().onCommandResult(host.app, new MiPushCommandMessage("register",
                Collections.singletonList("mi-id"), 0, null));
        host.startHome();
        host.login();
        assertTrue(uploaded("mi-id@android-andun-pro@xiaomi"));
    }
}
