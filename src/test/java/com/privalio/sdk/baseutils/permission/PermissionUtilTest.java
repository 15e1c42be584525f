/*
 * Checks that PermissionUtil asks for permissions through an activity started for a result and
 * reports the user's answer to a listener. answer plays the system's part: it checks that exactly
 * the asked permissions were requested, then delivers a result intent with their names and grant
 * results. A partial grant reaches only onDenied, and a full grant reaches onGranted.
 */
package com.privalio.sdk.baseutils.permission;

import static android.Manifest.permission.READ_PHONE_STATE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static android.content.pm.PackageManager.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PermissionUtilTest {
    /**
     * The order matters: answer matches the results to these names by position.
     */
    private final String[] asked = {WRITE_EXTERNAL_STORAGE, READ_PHONE_STATE};
    private final List<String> answers = new ArrayList<>();
    private final IPermissionListener listener = new IPermissionListener() {
        // Records only counts for grants and names for denials, so the answers list shows which
        // callback ran and with what.
        @Override public void onGranted(String[] granted) { answers.add("granted " + granted.length); }
        @Override public void onDenied(String[] denied) { answers.add("denied " + Arrays.toString(denied)); }
    };

    /** Answers the last permission request the way the system does. */
    private void answer(Activity activity, int... results) {
        ShadowActivity shadow = shadowOf(activity);
        assertArrayEquals(asked, shadow.getLastRequestedPermission().requestedPermissions);
        // The result is delivered to the same intent that the util started, as the system would
        // do.
        shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent()
                .putExtra(EXTRA_REQUEST_PERMISSIONS_NAMES, asked).putExtra(EXTRA_REQUEST_PERMISSIONS_RESULTS, results));
    }

    @Test
    public void userAnswerReachesListener() {
        Activity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // Robolectric grants nothing by default, so the check starts false.
        assertFalse(PermissionUtil.checkPermission(activity, READ_PHONE_STATE));
        PermissionUtil.requestPermission(activity, asked, listener);
        answer(activity, PERMISSION_GRANTED, PERMISSION_DENIED);
        // One of two denied gives a single onDenied call with only the denied name; the granted
        // one is not reported on its own.
        assertEquals(Arrays.asList("denied [" + READ_PHONE_STATE + "]"), answers);

        PermissionUtil.requestPermission(activity, asked, listener);
        // The result intent does not change what checkPermission sees, so the application shadow
        // grants them as well.
        shadowOf(activity.getApplication()).grantPermissions(asked);
        answer(activity, PERMISSION_GRANTED, PERMISSION_GRANTED);
        assertEquals(Arrays.asList("denied [" + READ_PHONE_STATE + "]", "granted 2"), answers);
        assertTrue(PermissionUtil.checkPermission(activity, READ_PHONE_STATE));
    }
}
