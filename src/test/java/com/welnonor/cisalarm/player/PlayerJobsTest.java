/*
 * Logs in as zhangsan with external storage marked as mounted. Each test opens a video screen
 * through the app host with a tid extra and waits for its loading view or dialog to clear before
 * pressing its buttons. Results are read from toasts, saved files, list adapters, audio data
 * reaching the AudioTrack shadow and the play-back time labels. The clip test first fetches the
 * clip id over HTTP from the file server the binder reports, then builds the StreamPushInfo the
 * play-back screen is given.
 */
package com.welnonor.cisalarm.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.welnonor.cisalarm.R;
import com.welnonor.cisalarm.base.AppHost;
import com.welnonor.cisalarm.base.CisHomeActivity;
import com.welnonor.cisalarm.object.StreamBody;
import com.welnonor.cisalarm.object.StreamPushInfo;
import com.welnonor.cisalarm.object.detector.DetRecord;
import com.welnonor.cisalarm.utils.TimeUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAudioTrack;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Scanner;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The video jobs through their screens, logged in to the stand-in centre as zhangsan: detector
 * live view (v4001), Dahua live view, recording search and playback (v4002), detector alarm clip, detector
 * record search and CVR playback.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayerJobsTest {

    private AppHost host;

    @Before
    public void setUp() throws Exception {
        // This is set before the host is built, so the app finds external storage mounted when the
        // snapshot tests save pictures.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        host = new AppHost();
        host.saveAccount("zhangsan", "123456");
        host.startHome();
        host.login();
    }

    @After
    public void tearDown() throws Exception {
        host.close();
    }

    @Test
    public void detectorLiveViewPlaysTheStandInStreamAndItsSound() {
        VedioPlayerActivity player = host.open(Robolectric.buildActivity(VedioPlayerActivity.class,
                extras("v4001").putExtra("type", 1).putExtra("list_mode", 0)).setup()).get();
        View loading = player.findViewById(R.id.ll_loadding);

        assertTrue(AppHost.waitFor(() -> loading.getVisibility() == View.GONE));
        // No toast at all means the live view started without showing an error.
        assertTrue(ShadowToast.getTextOfLatestToast() == null);

        // 监听 on 高清, the stream with an alaw track: its sound reaches the speaker
        AtomicInteger heard = new AtomicInteger();
        // The listener adds up the bytes written to any AudioTrack, so a count above zero shows
        // that sound reached playback.
        ShadowAudioTrack.addAudioDataListener((track, data, format) -> heard.addAndGet(data.length));
        player.findViewById(R.id.btn_gaoqing).performClick();
        // Changing quality reloads the stream, so the loading view is waited out again before
        // listening is turned on.
        assertTrue(AppHost.waitFor(() -> loading.getVisibility() == View.GONE));
        player.findViewById(R.id.btn_jianting).performClick();
        assertTrue(AppHost.waitFor(() -> heard.get() > 0));
    }

    @Test
    public void detectorSnapshotOfThePictureStreamIsSaved() {
        VedioPlayerActivity player = host.open(Robolectric.buildActivity(VedioPlayerActivity.class,
                extras("v4001").putExtra("type", 1).putExtra("list_mode", 0)).setup()).get();
        View loading = player.findViewById(R.id.ll_loadding);
        TextView quality = (TextView) player.findViewById(R.id.tv_gaoqing);
        assertTrue(AppHost.waitFor(() -> loading.getVisibility() == View.GONE));
        // 标清 → 高清 → 图片
        player.findViewById(R.id.btn_gaoqing).performClick();
        // Each tap moves the quality label one step in the order shown above, so two taps from 标清
        // end on 图片.
        player.findViewById(R.id.btn_gaoqing).performClick();
        assertEquals("图片", quality.getText().toString());
        assertTrue(AppHost.waitFor(() -> loading.getVisibility() == View.GONE));

        player.findViewById(R.id.btn_paizhao).performClick();

        String toast = String.valueOf(ShadowToast.getTextOfLatestToast());
        String saved = player.getString(R.string.picture_save_to);
        // The toast is the picture_save_to prefix followed by a path, and the path is taken by
        // cutting that prefix off.
        assertTrue(toast, toast.startsWith(saved));
        // For the picture stream the path in the toast has no .jpeg suffix, so it is added here.
        // The Dahua capture below uses the path as given.
        File picture = new File(toast.substring(saved.length()) + ".jpeg");
        // The wait for a non-empty file allows the file to be written after the toast has
        // appeared.
        assertTrue(AppHost.waitFor(() -> picture.length() > 0));
    }

    @Test
    public void dahuaLiveViewLogsInPlaysAndCaptures() {
        VedioPlayerActivity player = host.open(Robolectric.buildActivity(VedioPlayerActivity.class,
                extras("v4002").putExtra("type", 1).putExtra("list_mode", 0)).setup()).get();
        View loading = player.findViewById(R.id.ll_loadding);
        assertTrue(AppHost.waitFor(() -> loading.getVisibility() == View.GONE));
        // The title joins the device name and the channel.
        assertEquals("停车场摄像机 通道1", ((TextView) player.findViewById(R.id.name)).getText().toString());

        player.findViewById(R.id.btn_paizhao).performClick();

        String toast = String.valueOf(ShadowToast.getTextOfLatestToast());
        String saved = player.getString(R.string.picture_save_to);
        assertTrue(toast, toast.startsWith(saved));
        assertTrue(new File(toast.substring(saved.length())).length() > 0);
    }

    @Test
    public void dahuaRecordSearchListsYesterdaysRecordings() {
        RePlaySetActivity search = host.open(Robolectric.buildActivity(RePlaySetActivity.class,
                extras("v4002").putExtra("channel", 0).putExtra("devType", "dahua")).setup()).get();
        ListView list = (ListView) search.findViewById(R.id.record_list);
        // the first search (today, as the framework's clock tells it) logs in
        assertTrue(AppHost.waitFor(() -> list.getAdapter().getCount() > 0));

        search.findViewById(R.id.tv_yesterday).performClick();

        // one recording for each clock hour
        assertTrue(AppHost.waitFor(() -> list.getAdapter().getCount() == 24));
        // Yesterday is now less 86,400,000 ms, one day. It is formatted with an unpadded month and
        // day, as the names in the list are.
        String yesterday = new SimpleDateFormat("yyyy-M-d", Locale.US).format(new Date(System.currentTimeMillis() - 86400000L));
        View first = list.getAdapter().getView(0, null, list);
        assertEquals(yesterday + " 0:0:0-" + yesterday + " 0:59:59",
                ((TextView) first.findViewById(R.id.file_name)).getText().toString());
        assertEquals("0:00", ((TextView) first.findViewById(R.id.file_time)).getText().toString());
    }

    @Test
    public void dahuaRecordPlaybackStartsAgainAtNormalSpeed() {
        RePlaySetActivity search = host.open(Robolectric.buildActivity(RePlaySetActivity.class,
                extras("v4002").putExtra("channel", 0).putExtra("devType", "dahua")).setup()).get();
        ListView list = (ListView) search.findViewById(R.id.record_list);
        assertTrue(AppHost.waitFor(() -> list.getAdapter().getCount() > 0));
        // Tapping row 0 starts the player by intent, and the shadow returns that intent so the
        // test builds the player itself.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        RecordPlayerActivity player = host.open(Robolectric.buildActivity(RecordPlayerActivity.class,
                shadowOf(search).getNextStartedActivity()).setup()).get();
        // The latest dialog right after setup is taken to be the player's loading dialog.
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(AppHost.waitFor(() -> !loading.isShowing()));
        View fast = player.findViewById(R.id.btn_fast);

        // 2X, 4X, stop, play again: the next speed-up is 2X again
        fast.performClick();
        fast.performClick();
        // Each speed change shows the new speed as a toast, and that toast is how the step is
        // read.
        assertEquals("4X", String.valueOf(ShadowToast.getTextOfLatestToast()));
        player.findViewById(R.id.btn_stop).performClick();
        player.findViewById(R.id.btn_pause).performClick();
        fast.performClick();
        assertEquals("2X", String.valueOf(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void detectorAlarmClipIsReplayed() throws Exception {
        // the clip of the living-room alarm, found as the message page finds it
        String server = CisHomeActivity.mSvrBinder.getFsAddress();
        String eid = "e-A001181130010022";
        StreamBody body = new Gson().fromJson(get(server + "/cms/query-clip-by-tag?tag-name=eid&tag-value=" + eid
                + "&token=" + CisHomeActivity.mSvrBinder.getSid()), StreamBody.class);
        StreamPushInfo clip = new StreamPushInfo();
        clip.setTid("v4001");
        clip.setCh(1);
        clip.setEid(eid);
        clip.setStart(8);
        clip.setDuration(30);
        clip.setT_alarm(String.valueOf(TimeUtils.datetimeToLong("2024-05-01 07:12:00")));
        clip.setServer(server);
        clip.setStream(body.getClips().get(0).getFid());

        // The clip travels as the MSGOBJ extra, so StreamPushInfo has to be Parcelable or
        // Serializable.
        VedioPlayBackActivity playBack = host.open(Robolectric.buildActivity(VedioPlayBackActivity.class,
                new Intent(host.app, VedioPlayBackActivity.class).putExtra("MSGOBJ", clip)).setup()).get();
        TextView title = (TextView) playBack.findViewById(R.id.top_title);
        TextView end = (TextView) playBack.findViewById(R.id.tv_detector_play_control_time_end);

        assertTrue(AppHost.waitFor(() -> playBack.getString(R.string.title_image_backplay).equals(title.getText().toString())));
        // 60 pictures, two a second, all buffered
        assertTrue(AppHost.waitFor(() -> "/00:29".equals(end.getText().toString())));

        // pause, then play on from there
        TextView position = (TextView) playBack.findViewById(R.id.tv_detector_play_control_time_start);
        View play = playBack.findViewById(R.id.iv_detector_play_control_play);
        play.performClick();
        // The first tap pauses play. The text read at that moment must change after the second
        // tap, which shows play went on.
        String paused = position.getText().toString();
        play.performClick();
        assertTrue(AppHost.waitFor(() -> !paused.equals(position.getText().toString())));

        // seek with the bar: one tap then pauses there
        SeekBar bar = (SeekBar) playBack.findViewById(R.id.sb_detector_play_control);
        bar.setProgress(10);
        // setProgress does not call the touch callbacks, so onStopTrackingTouch is called by hand
        // to stand for the end of a drag.
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
        play.performClick();
        // The position is read 300 ms after the tap and again 1.5 s later. Equal texts mean play
        // stayed paused at the seek point.
        idle(300);
        String stopped = position.getText().toString();
        idle(1500);
        assertEquals(stopped, position.getText().toString());
    }

    @Test
    public void detectorRecordSearchAndCvrPlayback() {
        RePlayDetActivity search = host.open(Robolectric.buildActivity(RePlayDetActivity.class,
                extras("v4001").putExtra("channel", "ch1")).setup()).get();
        ListView list = (ListView) search.findViewById(R.id.record_list);
        search.findViewById(R.id.tv_yesterday).performClick();
        String yesterday = new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date(System.currentTimeMillis() - 86400000L));

        // a minute at the start of every hour
        assertTrue(AppHost.waitFor(() -> list.getAdapter().getCount() == 24
                && ((DetRecord) list.getAdapter().getItem(0)).getFile().startsWith("ch1-" + yesterday)));
        // The file name is built from the channel, yesterday's date with 000000 as the start, the
        // same date with 000100 as the end one minute later, and the .cms suffix.
        assertEquals("ch1-" + yesterday + "000000-" + yesterday + "000100.cms",
                ((DetRecord) list.getAdapter().getItem(0)).getFile());

        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        Intent intent = shadowOf(search).getNextStartedActivity();
        RePlayDetPlayerActivity player = host.open(Robolectric.buildActivity(RePlayDetPlayerActivity.class, intent)
                .setup()).get();
        SeekBar seekBar = (SeekBar) player.findViewById(R.id.sb_detector_record_play);
        ListView alarms = (ListView) player.findViewById(R.id.lv_detector_record_play);

        // 60 s long, its alarm listed once the index is fetched
        assertTrue(AppHost.waitFor(() -> seekBar.getMax() == 60));
        assertEquals("01:00", ((TextView) player.findViewById(R.id.tv_detector_record_play_end)).getText().toString());
        assertTrue(AppHost.waitFor(() -> alarms.getAdapter().getCount() == 1));
    }

    /** Runs the main looper for a while, to see that nothing moves. */
    private static void idle(long millis) {
        // The deadline is wall-clock time, so the condition becomes true only once millis have
        // passed. The result of waitFor is ignored here.
        long deadline = System.currentTimeMillis() + millis;
        AppHost.waitFor(() -> System.currentTimeMillis() >= deadline);
    }

    private Intent extras(String tid) {
        // Carries only the tid. Callers add the other extras each screen needs, and buildActivity
        // sets the activity class.
        return new Intent().putExtra("tid", tid);
    }

    private static String get(String url) throws Exception {
        try (InputStream in = new URL(url).openStream();
             Scanner scanner = new Scanner(in, StandardCharsets.UTF_8.name())) {
            // \A matches only at the start of input, so next() returns the whole body as one
            // token. An empty body would throw NoSuchElementException.
            return scanner.useDelimiter("\\A").next();
        }
    }
}
