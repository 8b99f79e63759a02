/*
 * Robolectric tests of the electronic fence screens, driven through their views and checked
 * against the server's fence list. openFences logs in and follows the settings row to the fence
 * screen. map takes the map from the screen's BaseFragment. Circle and polygon fences are drawn
 * with map clicks and the seek bar, then saved through the trigger dialog that submitTrigger
 * fills. serverFences reads the list back over REST so saved settings can be compared. Other tests
 * page through and delete fences, stop the server to check screens without the device position,
 * and set a regional fence in the Chinese locale.
 */
package com.ww.SragGps;

import static com.ww.SragGps.SettingTest.VAN;
import static com.ww.SragGps.SettingTest.click;
import static com.ww.SragGps.SettingTest.openSettings;
import static com.ww.SragGps.SettingTest.row;
import static com.ww.SragGps.SettingTest.toastShown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.ww.SragGps.activity.CheckFenceActivity;
import com.ww.SragGps.activity.ElectricFenceActivity;
import com.ww.SragGps.activity.RegionalFenceActivity;
import com.ww.SragGps.activity.SettingActivity;
import com.ww.SragGps.base.BaseFragment;
import com.ww.SragGps.bean.FenceList;
import com.ww.SragGps.net.utils.RetrofitUtil;
import com.ww.SragGps.widget.SwitchButton;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

/** Fences: drawing and saving with its rules, paging and deleting, the regional fence. */
public class FenceTest extends PlatformTest {

    /** The fence screen, opened from the settings' fence row as the user does. */
    static Activity openFences() throws Exception {
        login("demo", "123456");
        SettingActivity settings = openSettings(VAN);
        row(settings, "Electronic fence").performClick();
        Activity fences = Intents.follow(settings);
        assertTrue(fences instanceof ElectricFenceActivity);
        return fences;
    }

    /** The map of the screen's fragment, once it is ready. */
    static GoogleMap map(FragmentActivity a) {
        // The loop keeps the last BaseFragment in the manager's list.
        Fragment screen = null;
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (f instanceof BaseFragment) {
                screen = f;
            }
        }
        return DeviceDetailTest.map(screen, R.id.google_map);
    }

    static View viewWithText(View root, String text) {
        // Depth-first search that returns the first TextView whose text matches exactly, or null
        // if none does; the tests use it to find toolbar buttons by their label.
        if (root instanceof TextView && ((TextView) root).getText().toString().equals(text)) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = viewWithText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static String text(Activity a, int id) {
        // The view must be a TextView, or the cast throws.
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The server's circle and polygon fences of the van, read back as the fence screens do. */
    static List<FenceList.FenceBean> serverFences() {
        Map<String, String> query = new HashMap<>();
        query.put("imei", VAN);
        query.put("mapType", "0");
        // blockingFirst waits for the response before returning the list.
        return RetrofitUtil.getNetSrvice().getFenceList(query).blockingFirst().getFenceBeanList();
    }

    /** Fills the trigger dialog the save button opened and confirms it. */
    static void submitTrigger(String name) {
        // The latest dialog must be the trigger dialog that the save button opened.
        Dialog d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.fence_name_et)).setText(name);
        // The first alarm type; drawAndSaveCircleFence shows it is saved as trigger type 2, and
        // the regional screen shows it as "Alarm on leaving".
        d.findViewById(R.id.alarm_type_1).performClick();
        click(d.findViewById(R.id.sure_btn));
    }

    /** A circle fence drawn on the device, sized, moved and saved with the trigger dialog's checks. */
    @Test
    public void drawAndSaveCircleFence() throws Exception {
        final Activity a = openFences();
        final GoogleMap map = map((FragmentActivity) a);
        idleUntil("the circle on the device", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !map.getCircles().isEmpty();
            }
        });
        // A new circle starts with a 200 m radius.
        assertEquals(200, map.getCircles().get(0).getRadius(), 0);
        ((SeekBar) a.findViewById(R.id.seekBar)).setProgress(10);
        assertEquals("680m", text(a, R.id.radius_tv));
        // A map tap moves the circle's centre and keeps its radius.
        map.performMapClick(new LatLng(40.42, -3.7));
        assertEquals(680, map.getCircles().get(0).getRadius(), 0);
        assertEquals(new LatLng(40.42, -3.7), map.getCircles().get(0).getCenter());

        click(a.findViewById(R.id.save_btn));
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        // The name is checked before the alarm type; a name of spaces only is refused like an
        // empty one.
        click(d.findViewById(R.id.sure_btn));
        assertEquals("Please enter a fence name", ShadowToast.getTextOfLatestToast());
        ((EditText) d.findViewById(R.id.fence_name_et)).setText("  ");
        click(d.findViewById(R.id.sure_btn));
        assertEquals("Please enter a fence name", ShadowToast.getTextOfLatestToast());
        ((EditText) d.findViewById(R.id.fence_name_et)).setText("Depot");
        click(d.findViewById(R.id.sure_btn));
        assertEquals("Please choose when to alarm", ShadowToast.getTextOfLatestToast());
        // The switch is on by default, which is saved as oneTime 1.
        assertTrue(((SwitchButton) d.findViewById(R.id.switch_btn)).isChecked());
        submitTrigger("Depot");
        toastShown("Saved successfully");

        List<FenceList.FenceBean> fences = serverFences();
        // The server starts with two fences, so the new one is the third.
        assertEquals(3, fences.size());
        FenceList.FenceBean saved = fences.get(2);
        assertEquals("Depot", saved.getFenceName());
        assertEquals(2, saved.getType());
        assertEquals(2, saved.getTriggerType());
        assertEquals(1, saved.getOneTime());
        // A circle is saved as "longitude latitude radius".
        assertEquals("-3.7 40.42 680", saved.getSetting());
    }

    /** Without the device's position a circle has no centre until the map is tapped. */
    @Test
    public void circleFenceWithoutTheDevicePosition() throws Exception {
        login("demo", "123456");
        SettingActivity settings = openSettings(VAN);
        // The server is stopped after the settings have loaded, so the fence screen cannot get the
        // device position.
        server.stop();
        row(settings, "Electronic fence").performClick();
        Activity a = Intents.follow(settings);
        map((FragmentActivity) a);
        idleUntilLoaded("the failed position");
        click(a.findViewById(R.id.save_btn));
        submitTrigger("Depot");
        // With no position and no map tap, saving is refused because the circle has no centre.
        assertEquals("No location yet", ShadowToast.getTextOfLatestToast());
    }

    /** Radius from the seek bar; a polygon needs 3 vertices and is closed by its first one. */
    @Test
    public void fenceSettingRules() throws Exception {
        final Activity a = openFences();
        final GoogleMap map = map((FragmentActivity) a);
        idleUntil("the circle on the device", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !map.getCircles().isEmpty();
            }
        });
        SeekBar seekBar = a.findViewById(R.id.seekBar);
        seekBar.setProgress(100);
        assertEquals("5000m", text(a, R.id.radius_tv));
        assertEquals(5000, map.getCircles().get(0).getRadius(), 0);

        viewWithText(a.findViewById(R.id.toolbar), "Polygon").performClick();
        // Switching to Polygon removes the circle from the map.
        assertTrue(map.getCircles().isEmpty());
        map.performMapClick(new LatLng(40.41, -3.69));
        map.performMapClick(new LatLng(40.41, -3.68));
        click(a.findViewById(R.id.save_btn));
        submitTrigger("Park");
        // Two vertices are refused at save time.
        assertEquals("A polygon needs at least 3 points", ShadowToast.getTextOfLatestToast());
        map.performMapClick(new LatLng(40.42, -3.68));
        assertEquals(3, map.getPolygons().get(0).getPoints().size());
        click(a.findViewById(R.id.save_btn));
        submitTrigger("Park");
        toastShown("Saved successfully");
        // Each vertex is "longitude latitude", and vertices are separated by commas; the first
        // vertex is repeated at the end to close the ring.
        assertEquals("-3.69 40.41,-3.68 40.41,-3.68 40.42,-3.69 40.41", serverFences().get(2).getSetting());

        // back to the circle: the radius starts again from the seek bar's minimum
        viewWithText(a.findViewById(R.id.toolbar), "Circle").performClick();
        // Returning to Circle resets the seek bar to 0 and the radius to 200 m.
        assertEquals(0, seekBar.getProgress());
        assertEquals("200m", text(a, R.id.radius_tv));
        assertEquals(200, map.getCircles().get(0).getRadius(), 0);
    }

    /** Page through the fences, delete them; the screen closes after the last. */
    @Test
    public void pageAndDeleteFences() throws Exception {
        Activity fences = openFences();
        click(fences.findViewById(R.id.check_fence_btn));
        final Activity a = Intents.follow(fences);
        assertTrue(a instanceof CheckFenceActivity);
        GoogleMap map = map((FragmentActivity) a);
        idleUntil("the first fence", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The pager label reads "1/2" once both fences have loaded.
                return "1/2".equals(text(a, R.id.pager_marker_tv));
            }
        });
        assertEquals("Fence name:Sol depot", text(a, R.id.title_tv));
        assertEquals("Fence ID:1", text(a, R.id.sub_tv));
        assertEquals("Alarm on entering and leaving", text(a, R.id.message_tv));
        assertEquals("Fence radius：500m", text(a, R.id.radius_tv));
        assertEquals(500, map.getCircles().get(0).getRadius(), 0);

        click(a.findViewById(R.id.fence_left_btn));
        // Left on the first page and right on the last page keep the page.
        assertEquals("1/2", text(a, R.id.pager_marker_tv));
        click(a.findViewById(R.id.fence_right_btn));
        assertEquals("2/2", text(a, R.id.pager_marker_tv));
        assertEquals("Fence name:Retiro zone", text(a, R.id.title_tv));
        assertEquals("Alarm on entering | Alarm only once", text(a, R.id.message_tv));
        // A polygon fence hides the radius label and shows no circle.
        assertEquals(View.GONE, a.findViewById(R.id.radius_tv).getVisibility());
        assertTrue(map.getCircles().isEmpty());
        assertEquals(5, map.getPolygons().get(0).getPoints().size());
        click(a.findViewById(R.id.fence_right_btn));
        assertEquals("2/2", text(a, R.id.pager_marker_tv));

        click(a.findViewById(R.id.delete_btn));
        // The dialog's right button confirms the delete.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.welrodor_dialog_right));
        toastShown("Deleted successfully");
        // After deleting the second fence, the remaining first fence is shown as "1/1".
        assertEquals("1/1", text(a, R.id.pager_marker_tv));
        assertEquals("Fence name:Sol depot", text(a, R.id.title_tv));
        click(a.findViewById(R.id.delete_btn));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.welrodor_dialog_right));
        toastShown("Deleted successfully");
        // Deleting the last fence finishes the screen.
        assertTrue(a.isFinishing());

        click(fences.findViewById(R.id.check_fence_btn));
        // The fence screen now reports that the device has no fence.
        toastShown("This device has no fence！");
    }

    /** The fences show when the device's position cannot be had. */
    @Test
    public void fencesShowWithoutTheDevicePosition() throws Exception {
        final Activity fences = openFences();
        click(fences.findViewById(R.id.check_fence_btn));
        idleUntil("the fence list", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The test waits until the fence list screen has been started, so only the
                // position request that follows fails when the server stops.
                return shadowOf(fences).peekNextStartedActivity() != null;
            }
        });
        server.stop();
        final Activity a = Intents.follow(fences);
        GoogleMap map = map((FragmentActivity) a);
        idleUntilLoaded("the failed position");
        assertEquals("1/2", text(a, R.id.pager_marker_tv));
        // The first fence still shows with its 500 m circle.
        assertEquals(500, map.getCircles().get(0).getRadius(), 0);
    }

    /** In the Chinese locale the regional fence row opens RegionalFenceActivity; a region is set. */
    @Test
    @Config(qualifiers = "zh")
    public void regionalFence() throws Exception {
        login("demo", "123456");
        SettingActivity settings = openSettings(VAN);
        row(settings, "Regional fence").performClick();
        final Activity a = Intents.follow(settings);
        assertTrue(a instanceof RegionalFenceActivity);
        idleUntilLoaded("the fence read");
        assertEquals("No regional fence set", text(a, R.id.title_tv));
        click(a.findViewById(R.id.save_btn));
        // Saving with no region name is refused before the trigger dialog opens.
        assertEquals("Please enter a region name", ShadowToast.getTextOfLatestToast());

        ((EditText) a.findViewById(R.id.region_et)).setText("Madrid");
        click(a.findViewById(R.id.save_btn));
        // not only once
        ShadowDialog.getLatestDialog().findViewById(R.id.switch_btn).performClick();
        submitTrigger("City");
        toastShown("Saved successfully");
        idleUntil("the fence shown", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "Fence name:City".equals(text(a, R.id.title_tv));
            }
        });
        assertEquals("Region:Madrid", text(a, R.id.region_tv));
        assertEquals("Alarm on leaving", text(a, R.id.message_tv));
        // The list of circle and polygon fences still holds two, so the regional fence is not in
        // it.
        assertEquals(2, serverFences().size());
    }
}
