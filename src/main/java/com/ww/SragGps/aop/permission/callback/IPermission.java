package com.ww.SragGps.aop.permission.callback;

import java.util.List;

/**
 * Outcome of a JPermissionActivity request.
 */
public interface IPermission {

    /** Every permission is granted. */
    void ganted();

    /** Refused for good ("don't ask again"): denyList holds the refused permissions. */
    void denied(int requestCode, List<String> denyList);

    /** Refused this time; the request may be made again. */
    void canceled(int requestCode);
}
