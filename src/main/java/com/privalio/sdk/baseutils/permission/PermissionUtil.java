/*
 * Static helpers to check one permission or request several at once. requestPermission registers a
 * fresh one-shot launcher under a unique key, launches it, and on the answer unregisters it and
 * splits the entries into granted and denied. The listener gets exactly one call: onGranted only
 * when nothing was denied and something was granted, otherwise onDenied.
 */
package com.privalio.sdk.baseutils.permission;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.ContextCompat;

import com.privalio.sdk.baseutils.notproguard.NotProguard;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class PermissionUtil implements NotProguard {

    /**
     * Gives each registration its own key, so overlapping requests on one activity never share a
     * registry entry.
     */
    private static final AtomicInteger requestKey = new AtomicInteger();

    public static boolean checkPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Asks for the permissions through the activity's ActivityResultRegistry, so the answer
     * reaches the listener without the activity forwarding onRequestPermissionsResult.
     * The activity must be an androidx ComponentActivity (e.g. FragmentActivity).
     */
    public static void requestPermission(Activity activity, String[] permissions, final IPermissionListener listener) {
        // A one-element array lets the callback reach the launcher that register returns later.
        // The callback is built before that value exists, and captured locals must be effectively
        // final.
        final ActivityResultLauncher<?>[] launcher = new ActivityResultLauncher<?>[1];
        // This register overload takes no lifecycle owner, so the entry stays until unregister is
        // called. The cast throws if the activity is not a ComponentActivity.
        ActivityResultLauncher<String[]> request = ((ComponentActivity) activity).getActivityResultRegistry().register(
                "PermissionUtil#" + requestKey.incrementAndGet(),
                new ActivityResultContracts.RequestMultiplePermissions(),
                new ActivityResultCallback<Map<String, Boolean>>() {
                    @Override
                    public void onActivityResult(Map<String, Boolean> result) {
                        // Unregistering first frees the key, so each launcher serves a single
                        // request.
                        launcher[0].unregister();
                        List<String> granted = new ArrayList<>();
                        List<String> denied = new ArrayList<>();
                        for (Map.Entry<String, Boolean> entry : result.entrySet()) {
                            (Boolean.TRUE.equals(entry.getValue()) ? granted : denied).add(entry.getKey());
                        }
                        // An empty result map leaves both lists empty, so it reaches onDenied with
                        // an empty array.
                        if (denied.isEmpty() && !granted.isEmpty()) {
                            listener.onGranted(granted.toArray(new String[0]));
                        } else {
                            listener.onDenied(denied.toArray(new String[0]));
                        }
                    }
                });
        launcher[0] = request;
        request.launch(permissions);
    }
}
