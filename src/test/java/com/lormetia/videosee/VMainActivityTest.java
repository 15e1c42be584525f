/*
 * Launches VMainActivity under Robolectric and checks the consent dialog, the runtime permission
 * flow and tab switching. launch records each controller, so tearDown can pause, stop and destroy
 * every activity a test started. The tab test subscribes itself to EventBus to record the code of
 * each MainEventModel posted, and tearDown unregisters it if it is registered. Consent is stored
 * under sp_init in SharedPrefs_code, and the stored value decides whether a later launch shows the
 * dialog again.
 */
package com.lormetia.videosee;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.Settings;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.lormetia.nz.lib.utils.SharedPrefs_code;
import com.lormetia.videosee.firstvideo.entry.MainEventModel;
import com.lormetia.videosee.firstvideo.video.NewVideoFragment;
import com.lormetia.videosee.firstvideo.video.RecommendVideoFragment;
import com.lormetia.videosee.fuli.FmMakeM;
import com.lormetia.videosee.my.FmMy;
import com.lormetia.videosee.my.PrivacyActivity;
import com.privalio.sdk.baseutils.dialog.BaseDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Consent, permissions, tabs and the welfare tab, from the launcher activity. */
@RunWith(RobolectricTestRunner.class)
public class VMainActivityTest {

    /**
     * Every controller built by launch, kept so tearDown can shut down each activity, including
     * ones that finished.
     */
    private final List<ActivityController<VMainActivity>> launched = new ArrayList<>();
    private final List<Integer> events = new ArrayList<>();

    /**
     * setup takes the activity through create, start and resume, so its dialogs and permission
     * requests have already happened when this returns.
     */
    private VMainActivity launch() {
        ActivityController<VMainActivity> controller = Robolectric.buildActivity(VMainActivity.class).setup();
        launched.add(controller);
        return controller.get();
    }

    /**
     * EventBus calls this only after register in the tab test. Tests that never register see no
     * events.
     */
    @Subscribe
    public void onTab(MainEventModel event) {
        events.add(event.getCode());
    }

    @After
    public void tearDown() {
        for (ActivityController<VMainActivity> controller : launched) {
            controller.pause().stop().destroy();
        }
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Test
    public void consentShowsUntilAgreed() {
        VMainActivity activity = launch();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof BaseDialog && dialog.isShowing());
        // The agreement link starts PrivacyActivity. The success button then closes the dialog and
        // stores "2" under sp_init.
        dialog.findViewById(R.id.tv_yonghuxieyi).performClick();
        assertEquals(PrivacyActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        dialog.findViewById(R.id.success).performClick();
        assertFalse(dialog.isShowing());
        assertEquals("2", SharedPrefs_code.getValue(activity, "sp_init", ""));

        // With sp_init set, a new launch adds no dialog, so the count of shown dialogs stays the
        // same.
        int shown = ShadowDialog.getShownDialogs().size();
        launch();
        assertEquals(shown, ShadowDialog.getShownDialogs().size());

        // Clearing the stored value makes the next launch ask again. Cancel then finishes that
        // activity and stores nothing.
        SharedPrefs_code.clearValue(activity);
        VMainActivity again = launch();
        ShadowDialog.getLatestDialog().findViewById(R.id.cancel).performClick();
        assertTrue(again.isFinishing());
        assertFalse(SharedPrefs_code.isExist(again, "sp_init"));
    }

    @Test
    public void missingPermissionsAreAskedAndADenialLeadsToSettings() {
        // The order matters: assertArrayEquals compares position by position, and answer gives its
        // results in this same order.
        String[] asked = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE};
        VMainActivity activity = launch();
        ShadowActivity shadow = shadowOf(activity);
        assertArrayEquals(asked, shadow.getLastRequestedPermission().requestedPermissions);
        // The permission request goes through an activity result contract, so the shadow records a
        // start-for-result whose intent answer then replies to.
        Intent request = shadow.getNextStartedActivityForResult().intent;
        // Only READ_EXTERNAL_STORAGE is denied, and that single denial is enough to bring up the
        // settings prompt.
        answer(shadow, request, asked, PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_GRANTED);

        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.app_permission_force_set_hint), shadowOf(prompt).getMessage().toString());
        // The positive button only shows the no-permission toast. The negative button below starts
        // app settings for this package with CHECK_CODE.
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("APP当前无权限，请授权,否则相应功能无法正常使用", ShadowToast.getTextOfLatestToast());
        prompt.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult settings = shadow.getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.intent.getAction());
        assertEquals("package:com.lormetia.videosee", settings.intent.getDataString());
        assertEquals(VMainActivity.CHECK_CODE, settings.requestCode);

        // A granted answer asks nothing more.
        shadowOf(activity.getApplication()).grantPermissions(asked);
        VMainActivity granted = launch();
        assertNull(shadowOf(granted).getLastRequestedPermission());
    }

    /**
     * Builds the reply intent under the extra keys of androidx's multiple-permissions contract.
     * The results array must line up index by index with asked.
     */
    private static void answer(ShadowActivity shadow, Intent request, String[] asked, int... results) {
        shadow.receiveResult(request, Activity.RESULT_OK, new Intent()
                .putExtra("androidx.activity.result.contract.extra.PERMISSIONS", asked)
                .putExtra("androidx.activity.result.contract.extra.PERMISSION_GRANT_RESULTS", results));
    }

    @Test
    public void tabsAddEachFragmentOnceThenHideOrShowIt() {
        VMainActivity activity = launch();
        EventBus.getDefault().register(this);
        FragmentManager fm = activity.getSupportFragmentManager();
        String[] tags = activity.getResources().getStringArray(R.array.tab_fragment_tag);
        Class<?>[] kinds = {RecommendVideoFragment.class, NewVideoFragment.class, FmMakeM.class, FmMy.class};
        int[] tabs = {R.id.tab_02, R.id.tab_03, R.id.tab_04, R.id.tab_01, R.id.tab_03};
        int[] shownIndex = {1, 2, 3, 0, 2};
        for (int t = 0; t < tabs.length; t++) {
            activity.findViewById(tabs[t]).performClick();
            for (int i = 0; i < tags.length; i++) {
                Fragment fragment = fm.findFragmentByTag(tags[i]);
                // A tab not yet opened has no fragment, so it is skipped. Only fragments that
                // exist are checked for type and visibility.
                if (fragment != null) {
                    assertTrue(kinds[i].isInstance(fragment));
                    // The tag serves as the assertion message, and the fragment at shownIndex[t]
                    // must be the only visible one.
                    assertEquals(tags[i], i == shownIndex[t], !fragment.isHidden());
                }
            }
        }
        // After five clicks only four fragments exist, so revisiting tab_03 adds no second
        // instance.
        assertEquals(4, fm.getFragments().size());
        // Each click posts the tab's number (tab_02 posts 2, and so on), in click order.
        assertEquals(java.util.Arrays.asList(2, 3, 4, 1, 3), events);
        // The welfare tab shows its page.
        TextView text = (TextView) ((android.view.ViewGroup) fm.findFragmentByTag(tags[2]).getView()).getChildAt(0);
        assertEquals(activity.getString(R.string.welfare_text), text.getText().toString());
    }
}
