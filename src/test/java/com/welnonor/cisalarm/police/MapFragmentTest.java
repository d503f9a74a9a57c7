/*
 * Checks the map tab of the first repair case as zhangsan by reading the titles of the markers on
 * the map. One test reports a position near the shop and expects a nearby worker's marker but no
 * guard's. The other pauses and resumes the sheet through its ActivityController and expects the
 * case place to be marked only once.
 */
package com.welnonor.cisalarm.police;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.Marker;
import com.welnonor.cisalarm.R;
import com.welnonor.cisalarm.base.AppHost;
import com.welnonor.cisalarm.fix.FixFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/** The map tab of a repair case: the case's place, and the workers near the own position. */
@RunWith(RobolectricTestRunner.class)
public class MapFragmentTest {
    private FieldHost host;

    @Before
    public void setUp() throws Exception {
        host = new FieldHost("zhangsan", "123456");
    }

    @After
    public void tearDown() throws Exception {
        host.close();
    }

    /**
     * Keeps duplicate titles, which the pause test relies on to count markers.
     */
    private static List<String> markers(CaseInfoActivity sheet) {
        List<String> titles = new ArrayList<String>();
        for (Marker marker : ((MapView) sheet.findViewById(R.id.map)).getMap().getMapScreenMarkers()) {
            titles.add(marker.getTitle());
        }
        return titles;
    }

    @Test
    public void theCasePlaceAndTheWorkersNearbyAreMarked() throws Exception {
        // GPS is enabled before the sheet opens, so the map tab can get a position.
        host.enableGps();
        CaseInfoActivity sheet = host.openFirstCase(5, FixFragment.class);
        assertTrue(AppHost.waitFor(() -> sheet.mFragmentList[0] != null));

        sheet.findViewById(R.id.ll_ditu).performClick();
        assertTrue(AppHost.waitFor(() -> sheet.findViewById(R.id.map) != null));
        // The case place is marked before any position is reported.
        assertTrue(markers(sheet).contains("东方商铺 探测器故障"));

        // near the shop
        assertTrue(host.gpsFixUntil(31.2200, 121.4540, () -> markers(sheet).contains("王五")));
        // a repair asks for workers only, not for guards
        assertFalse(markers(sheet).contains("李四"));
    }

    @Test
    public void pausingAndResumingKeepsOneCasePlaceMarker() {
        host.home.changeMenuItem(5);
        assertTrue(AppHost.waitFor(() -> host.page() instanceof FixFragment && host.tasks().getChildCount() > 0));
        host.tasks().getChildAt(0).performClick();
        // Builds the sheet here instead of through openFirstCase, so the test keeps the controller
        // that drives the pause and resume.
        ActivityController<CaseInfoActivity> screen = host.open(Robolectric.buildActivity(CaseInfoActivity.class,
                shadowOf(host.home).getNextStartedActivity()).setup());
        CaseInfoActivity sheet = screen.get();
        assertTrue(AppHost.waitFor(() -> sheet.mFragmentList[0] != null));
        sheet.findViewById(R.id.ll_ditu).performClick();
        assertTrue(AppHost.waitFor(() -> sheet.findViewById(R.id.map) != null));
        assertTrue(markers(sheet).contains("东方商铺 探测器故障"));

        // Resuming must not add a second case place marker; the filter counts exact title matches
        // only.
        screen.pause().resume();
        shadowOf(getMainLooper()).idle();
        assertEquals(1, markers(sheet).stream().filter("东方商铺 探测器故障"::equals).count());
    }
}
