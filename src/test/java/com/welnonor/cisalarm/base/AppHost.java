package com.welnonor.cisalarm.base;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.ListView;

import com.welnonor.cisalarm.R;
import com.welnonor.cisalarm.login.LoginProcessActivity;
import com.welnonor.cisalarm.service.CaService;
import com.welnonor.jnodesdk.ThingsSDK;
import com.welnonor.standin.server.CentreServer;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * The program's host in tests: the stand-in centre server on a free loopback port, the real
 * CaService behind the home screen's binding, the log-in through the login page.
 */
public class AppHost {
    public final CentreServer server;
    public final CisApplication app;
    public CisHomeActivity home;
    private final List<ActivityController<?>> mOpened = new ArrayList<ActivityController<?>>();

    public AppHost() throws Exception {
        // A fresh EventBus: its main-thread poster outlives a test, and one whose message was still
        // queued when the test ended delivers nothing to the MAIN subscribers of later tests.
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
        server = new CentreServer(new File("stubs/data/centre.json"));
        server.start(0, 0);
        app = (CisApplication) RuntimeEnvironment.getApplication();
        // statics of an earlier test's home screen
        CisHomeActivity.mCurrentMenu = -1;
        CisHomeActivity.gTopWindow = null;
    }

    /** The saved account list holds this account of the stand-in server only. */
    public void saveAccount(String user, String password) throws Exception {
        JSONObject account = new JSONObject().put("host", "127.0.0.1").put("port", server.getPort())
                .put("account", user).put("password", password).put("server_name", "演示报警中心");
        app.getLocalConfig().put("account_list", new JSONArray().put(account));
        app.saveLocalConfig();
    }

    /**
     * Starts the home screen with the real CaService: Robolectric runs no service for
     * bindService, so the service is created here and its binder handed to the binding.
     */
    public CisHomeActivity startHome(Intent intent) {
        CaService service = Robolectric.buildService(CaService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, CaService.class), service.onBind(intent));
        home = Robolectric.buildActivity(CisHomeActivity.class, intent).setup().get();
        shadowOf(getMainLooper()).idle();
        return home;
    }

    /** The home screen of a user who granted the permissions and accepted the terms before. */
    public CisHomeActivity startHome() {
        shadowOf(app).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.CAMERA,
                android.Manifest.permission.RECORD_AUDIO, android.Manifest.permission.READ_PHONE_STATE);
        app.getSharedPreferences("conwinalarm", Context.MODE_PRIVATE).edit()
                .putBoolean("USER_PRIVACY_GRANTED", true).commit();
        return startHome(new Intent(app, CisHomeActivity.class));
    }

    /** Taps 登录 on the first account of the login page and opens the progress screen it starts. */
    public ActivityController<LoginProcessActivity> tapLogin() {
        ListView accounts = (ListView) home.findViewById(R.id.account_listview);
        accounts.getChildAt(0).findViewById(R.id.tv_login).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        return open(Robolectric.buildActivity(LoginProcessActivity.class, intent).setup());
    }

    /** Logs in with the saved account and waits for the home menu. */
    public void login() {
        tapLogin();
        waitFor(() -> CisHomeActivity.mCurrentMenu == 16 && page() != null && page().isResumed());
    }

    /** Destroyed at close. */
    public <T extends ActivityController<?>> T open(T controller) {
        mOpened.add(controller);
        return controller;
    }

    public Fragment page() {
        return home.getSupportFragmentManager().findFragmentById(R.id.main_content);
    }

    /** Idles the main looper until the condition holds, at most 10 s. */
    public static boolean waitFor(BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 10000;
        shadowOf(getMainLooper()).idle();
        while (!condition.getAsBoolean() && System.currentTimeMillis() < deadline) {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            shadowOf(getMainLooper()).idle();
        }
        return condition.getAsBoolean();
    }

    /** The home screen is left as it is: its onDestroy ends the process. */
    public void close() throws Exception {
        for (ActivityController<?> controller : mOpened) {
            controller.destroy();
        }
        if (home != null) {
            EventBus.getDefault().unregister(home);
        }
        if (CisHomeActivity.mSvrBinder != null) {
            CisHomeActivity.mSvrBinder.setStopFlg();
        }
        ThingsSDK.ReleaseThing();
        server.stop();
        // AMap location keeps the last GPS fix in static fields (com.loc.g.j with its times k and
        // q, com.loc.dm.g): the tests share one JVM, and a later test would otherwise get this
        // test's position before its own.
        Class<?> gps = Class.forName("com.loc.g");
        for (String name : new String[]{"j", "k", "q"}) {
            Field field = gps.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, field.getType() == long.class ? (Object) 0L : null);
        }
        Field last = Class.forName("com.loc.dm").getDeclaredField("g");
        last.setAccessible(true);
        last.set(null, null);
    }
}
