package com.talbetra.jokestagalog.utils;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/**
 * Request and result handling share REQUEST_IMAGE_PERMISSION, so results carrying any other code
 * are ignored here.
 */
public class PermissionsUtil {

    /* Define a request code for each type of permission requests.
     * We will need this to determine which permission we're getting results.
     * This code can be any number and will be used later.
     */
    private static final int REQUEST_IMAGE_PERMISSION = 101;

    /**
     * Checks and returns the permission status of accessing images.
     * @param activity from Activity
     * @return true if permission to access files and images is granted
     */
    public static boolean hasImagePermission(Activity activity) {
        boolean isGranted = true;

        // From Android 13 (TIRAMISU) image access uses READ_MEDIA_IMAGES instead of
        // READ_EXTERNAL_STORAGE, so the check must match the running version.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (ContextCompat.checkSelfPermission(activity,
                    Manifest.permission.READ_MEDIA_IMAGES)
                    != PackageManager.PERMISSION_GRANTED) {

                isGranted = false;
            }
        } else {
            if (ContextCompat.checkSelfPermission(activity,
                    Manifest.permission.READ_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {

                isGranted = false;
            }
        }

        return isGranted;
    }

    /**
     * Requests Image access permission if not granted.
     * @param activity from Activity
     */
    public static void requestImagePermissionIfNeeded(Activity activity) {

        // Returns without prompting once granted, so repeated calls show no dialog.
        if (hasImagePermission(activity)) {
            return;
        }

        // Must request the same permission hasImagePermission checks, or a grant never satisfies
        // that check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            ActivityCompat.requestPermissions(activity,
                    new String[]{Manifest.permission.READ_MEDIA_IMAGES},
                    REQUEST_IMAGE_PERMISSION);
        } else {
            ActivityCompat.requestPermissions(activity,
                    new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                    REQUEST_IMAGE_PERMISSION);
        }
    }

    /**
     * Handles the results of the permission request and calls the results callback.
     * @param requestCode from Activity's onRequestPermissionsResult override parameters.
     * @param grantResults from Activity's onRequestPermissionsResult override parameters.
     * @param callback that has implementations for methods defined in PermissionResultCallback.
     */
    public static void handlePermissionsResult(int requestCode, int[] grantResults,
                                               PermissionResultCallback callback) {
        // Only the first result is read, since each request asks for one permission; other request
        // codes reach neither callback.
        switch (requestCode) {
            case REQUEST_IMAGE_PERMISSION: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    // permission was granted
                    callback.onPermissionGranted();

                } else {
                    // Empty results from a cancelled request also count as denial.
                    callback.onPermissionDenied();
                }
            }
        }
    }

    /**
     * Implement to perform actions on handlePermissionsResult.
     */
    public interface PermissionResultCallback {

        /**
         * Called when the permission request is granted
         */
        void onPermissionGranted();

        /**
         * Called when permission is denied.
         */
        void onPermissionDenied();
    }
}
