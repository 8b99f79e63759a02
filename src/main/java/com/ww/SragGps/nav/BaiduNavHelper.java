package com.ww.SragGps.nav;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.baidu.mapapi.model.LatLng;

import java.util.Locale;

/**
 * Navigation for the Baidu screens. It hands the drive to the Baidu Map app through its
 * direction URI (points in bd09ll); when no app takes that URI, the same direction page opens
 * on the Baidu map website.
 */
public class BaiduNavHelper {

    private static final String APP_URI = "baidumap://map/direction?origin=%f,%f"
            + "&destination=%f,%f&coord_type=bd09ll&mode=driving";
    private static final String WEB_URI = "https://api.map.baidu.com/direction?origin=%f,%f"
            + "&destination=%f,%f&coord_type=bd09ll&mode=driving&output=html";

    private Context context;
    private boolean appInstalled;

    public BaiduNavHelper(Context context) {
        this.context = context;
    }

    /**
     * Looks up whether an app takes the Baidu direction URI.
     */
    public void init() {
        Intent probe = new Intent(Intent.ACTION_VIEW, Uri.parse(String.format(Locale.US, APP_URI, 0d, 0d, 0d, 0d)));
        appInstalled = probe.resolveActivity(context.getPackageManager()) != null;
    }

    /**
     * Opens driving directions from start to end.
     */
    public void startNav(LatLng start, LatLng end) {
        String uri = String.format(Locale.US, appInstalled ? APP_URI : WEB_URI,
                start.latitude, start.longitude, end.latitude, end.longitude);
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Navigation by intent asks for no permission, so there is no result to act on.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    /**
     * Navigation by intent holds nothing to release.
     */
    public void onDestroy() {
    }
}
