package com.ww.SragGps.aop.permission;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;

import com.ww.SragGps.aop.permission.callback.IPermission;
import com.ww.SragGps.aop.permission.utils.JPermissionHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Transparent screen that asks for permissions and reports the outcome to an IPermission:
 * ganted when all are granted (at once if they already are), denied when one is refused for good
 * ("don't ask again"), canceled when refused this time only. It closes itself after reporting.
 * A plain Activity, because the request codes (e.g. JPermission's default 180099476) exceed the
 * 16 bits a FragmentActivity accepts.
 */
public class JPermissionActivity extends Activity implements ActivityCompat.OnRequestPermissionsResultCallback {

    private static final String KEY_PERMISSIONS = "permissions";
    private static final String KEY_REQUEST_CODE = "requestCode";

    private static IPermission permissionListener;

    public static void permissionRequest(Context context, String[] permissions, int requestCode,
                                         IPermission iPermission) {
        permissionListener = iPermission;
        Intent intent = new Intent(context, JPermissionActivity.class);
        intent.putExtra(KEY_PERMISSIONS, permissions);
        intent.putExtra(KEY_REQUEST_CODE, requestCode);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String[] permissions = getIntent().getStringArrayExtra(KEY_PERMISSIONS);
        int requestCode = getIntent().getIntExtra(KEY_REQUEST_CODE, 0);
        if (JPermissionHelper.hasSelfPermissions(this, permissions)) {
            permissionListener.ganted();
            finish();
            return;
        }
        ActivityCompat.requestPermissions(this, permissions, requestCode);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        List<String> denyList = new ArrayList<>();
        boolean forGood = false;
        for (int i = 0; i < permissions.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                denyList.add(permissions[i]);
                if (!ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[i])) {
                    forGood = true;
                }
            }
        }
        if (grantResults.length == 0) {
            // The request was interrupted before the user answered.
            permissionListener.canceled(requestCode);
        } else if (denyList.isEmpty()) {
            permissionListener.ganted();
        } else if (forGood) {
            permissionListener.denied(requestCode, denyList);
        } else {
            permissionListener.canceled(requestCode);
        }
        finish();
    }
}
