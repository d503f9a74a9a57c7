/*
 * A single test resolves the launcher activity from the manifest and idles the fake clock until
 * the splash hands over to CisHomeActivity. It then answers the permission request as granted,
 * accepts the privacy dialog, and taps the first saved account. Each step either idles the main
 * looper or polls with AppHost.waitFor, because every screen moves on through posted or delayed
 * work. show() and printTexts() do nothing unless the run flag is set; a screens counter numbers
 * the screenshots within the test.
 */
package com.welnonor.cisalarm.base;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.welnonor.cisalarm.R;
import com.welnonor.cisalarm.login.LoginFragment;
import com.welnonor.cisalarm.login.LoginProcessActivity;
import com.welnonor.cisalarm.main.MainFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;
import java.util.Arrays;

/**
 * The program's start, from the manifest's launcher through the splash to the home screen with
 * the privacy dialog and the login page, then the log-in against the stand-in centre server to
 * the home menu.
 *
 * <p>With -Dcisalarm.run=true this is also the program run: it prints what each screen shows and
 * saves a screenshot of it under target/start/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-port-xhdpi")
public class StartTest {
    /**
     * Boolean.getBoolean reads the system property, so any value other than the text true (case
     * ignored) leaves the run output off.
     */
    private static final boolean RUN = Boolean.getBoolean("cisalarm.run");
    /**
     * The path is relative to the test JVM's working directory; show() creates the directory on
     * first use.
     */
    private static final File SCREENS = new File("target/start");

    private AppHost host;
    /**
     * Counts the screenshots taken within one test so the file names sort in capture order, e.g.
     * 01-welcome.png, then 02-privacy.png.
     */
    private int screens;

    /**
     * Unlike the other tests, the home screen is not started here. It is started later from the
     * splash's own intent, so no permissions are granted in advance.
     */
    @Before
    public void setUp() throws Exception {
        host = new AppHost();
        host.saveAccount("zhangsan", "123456");
    }

    @After
    public void tearDown() throws Exception {
        host.close();
    }

    @Test
    public void launcherLeadsThroughSplashAndLoginToTheHomeMenu() throws Exception {
        // the launcher activity, as a launcher finds it in the manifest
        CisApplication app = host.app;
        // setPackage limits the resolution to this app's package, so only its own launcher
        // activity can match.
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(app.getPackageName());
        ResolveInfo launcher = app.getPackageManager().resolveActivity(launch, 0);
        launch.setClassName(app, launcher.activityInfo.name);
        Activity welcome = host.open(Robolectric.buildActivity(
                Class.forName(launcher.activityInfo.name).asSubclass(Activity.class), launch)).setup().get();
        show("welcome", welcome, null);

        // Two seconds of fake time let the splash's delayed hand-over run; after that the splash
        // must be finishing and must have started the home screen.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(welcome.isFinishing());
        Intent next = shadowOf(welcome).getNextStartedActivity();
        assertEquals(CisHomeActivity.class.getName(), next.getComponent().getClassName());
        // startHome(next) binds CaService and builds the home screen from the splash's intent,
        // without the grants that the no-argument startHome adds.
        CisHomeActivity home = host.startHome(next);

        // the system's permission request, granted by the user
        ShadowActivity.PermissionsRequest request = shadowOf(home).getLastRequestedPermission();
        if (RUN) {
            System.out.println("== permission request: " + Arrays.toString(request.requestedPermissions));
        }
        // Robolectric shows no system dialog. The grants go to the shadow application first so
        // later permission checks pass, then the callback is called by hand with every result set
        // to PERMISSION_GRANTED.
        shadowOf(app).grantPermissions(request.requestedPermissions);
        int[] granted = new int[request.requestedPermissions.length];
        Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
        home.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, granted);

        // The privacy dialog must be the newest dialog once the permission result has been
        // handled; the cast fails if it is some other kind.
        AlertDialog privacy = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(privacy.isShowing());
        show("privacy", home, privacy);
        // The click runs only when the looper idles; after that the flag must be stored in the
        // conwinalarm preferences.
        privacy.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertTrue(app.getSharedPreferences("conwinalarm", Context.MODE_PRIVATE)
                .getBoolean("USER_PRIVACY_GRANTED", false));

        assertTrue(host.page() instanceof LoginFragment);
        ListView accounts = (ListView) home.findViewById(R.id.account_listview);
        // tv_name of row 0 must show the account saved in setUp.
        assertEquals("zhangsan", ((TextView) accounts.getChildAt(0).findViewById(R.id.tv_name)).getText().toString());
        show("login", home, null);

        // tapLogin registers LoginProcessActivity with the host, so close() destroys it.
        ActivityController<LoginProcessActivity> process = host.tapLogin();
        show("login-process", process.get(), null);
        // The log-in goes through the local centre server, so the home menu is polled for up to 10
        // s; once it shows, the progress screen must be finishing.
        assertTrue(AppHost.waitFor(() -> host.page() instanceof MainFragment));
        assertTrue(process.get().isFinishing());
        show("home-menu", home, null);
    }

    /** The run: prints the screen's texts and saves its screenshot. */
    private void show(String name, Activity activity, Dialog dialog) throws Exception {
        // Without the run flag nothing is drawn or written, so ordinary test runs leave no files
        // behind.
        if (!RUN) {
            return;
        }
        // Idling first lets pending layout and text updates land before the texts are read and the
        // view is drawn.
        shadowOf(getMainLooper()).idle();
        System.out.println("== " + name + ": " + activity.getClass().getSimpleName());
        View screen = activity.getWindow().getDecorView();
        printTexts(screen);
        // The bitmap takes the decor view's laid-out size; with the configured w360dp-h640dp at
        // xhdpi (twice mdpi), that is about 720 by 1280 pixels.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        screen.draw(canvas);
        // A dialog has its own window. It is drawn after a black wash at alpha 128 of 255, shifted
        // so its centre meets the screen's; for example, a 600 px wide dialog on a 720 px screen
        // starts at x = 60.
        if (dialog != null) {
            System.out.println("  dialog:");
            View window = dialog.getWindow().getDecorView();
            printTexts(window);
            canvas.drawColor(Color.argb(128, 0, 0, 0));
            canvas.translate((screen.getWidth() - window.getWidth()) / 2f, (screen.getHeight() - window.getHeight()) / 2f);
            window.draw(canvas);
        }
        SCREENS.mkdirs();
        File file = new File(SCREENS, String.format("%02d-%s.png", ++screens, name));
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("  screenshot: " + file);
    }

    /**
     * Walks the view tree depth first. isShown is false when the view or any ancestor is hidden,
     * so hidden subtrees are skipped whole.
     */
    private static void printTexts(View view) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // An empty EditText prints its hint instead. Any other TextView, buttons included,
            // prints its text even when empty, and the next check then drops it.
            CharSequence shown = text.getText().length() > 0 || !(view instanceof EditText) ? text.getText() : text.getHint();
            if (shown != null && shown.length() > 0) {
                // The top_title view gets a "title: " prefix, and line breaks become spaces so
                // each text stays on one output line.
                System.out.println("  " + (view.getId() == R.id.top_title ? "title: " : "") + shown.toString().replace('\n', ' '));
            }
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }
}
