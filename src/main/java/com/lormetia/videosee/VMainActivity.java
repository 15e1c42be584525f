/*
 * Hosts the app's four main tabs and runs the first-launch checks. onCreate loads the fragment
 * tags, wires the RadioGroup and checks the first tab. That check fires onCheckedChanged, which
 * posts a MainEventModel on the default EventBus and calls replaceFragment; replaceFragment hides
 * every tagged fragment and then shows or adds the chosen one. onCreate then asks for storage and
 * phone-state permissions when any is missing, and a refusal leads to an app-settings prompt.
 * Until a shared-preferences key exists, it also shows a blocking consent dialog.
 */
package com.lormetia.videosee;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.privalio.sdk.baseutils.dialog.BaseDialog;
import com.privalio.sdk.baseutils.log.Logs;
import com.privalio.sdk.baseutils.permission.IPermissionListener;
import com.privalio.sdk.baseutils.permission.PermissionUtil;
import com.lormetia.nz.lib.utils.SharedPrefs_code;
import com.lormetia.videosee.firstvideo.entry.MainEventModel;
import com.lormetia.videosee.firstvideo.video.NewVideoFragment;
import com.lormetia.videosee.firstvideo.video.RecommendVideoFragment;
import com.lormetia.videosee.fuli.FmMakeM;
import com.lormetia.videosee.my.FmMy;
import com.lormetia.videosee.my.PrivacyActivity;

import org.greenrobot.eventbus.EventBus;

public class VMainActivity extends FragmentActivity implements RadioGroup.OnCheckedChangeListener {
    Activity mActivity;
    /**
     * Request code for the app-details settings screen; onActivityResult compares against it, so
     * it has to stay distinct from any other request code this activity uses.
     */
    public static final int CHECK_CODE = 20008;
    private FragmentManager mFragmentManager;
    private RadioGroup rg_main_tab;

    private RadioButton tab_01;
    private RadioButton tab_04;

    LinearLayout ll_fragment;
    FrameLayout fl_radios;
    View radios_line;


    /**
     * One instance per tab, indexed in tab order 0 to 3. replaceFragment uses the same index into
     * fragmentTag, so both arrays must list tabs in the same order, and fragmentTag needs at least
     * four entries.
     */
    private Fragment[] fragments = new Fragment[]{new RecommendVideoFragment(), new NewVideoFragment(), new FmMakeM(), new FmMy()};

    /**
     * Filled in onCreate from R.array.tab_fragment_tag and null before that, so replaceFragment
     * must not run earlier.
     */
    private String[] fragmentTag = null;
    BaseDialog mMyDialog;

    /**
     * Shared-preferences key the accept button writes; onCreate shows the consent dialog again on
     * every run while SharedPrefs_code.isExist reports it absent.
     */
    String sp_init = "sp_init";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity=this;
        setContentView(R.layout.activity_vmain);

        ll_fragment=findViewById(R.id.ll_fragment);
        radios_line=findViewById(R.id.radios_line);
        fl_radios=findViewById(R.id.fl_radios);
        // Loaded before the listener is attached and the first tab is checked, because checking
        // tab_01 calls replaceFragment, which indexes this array.
        fragmentTag = getResources().getStringArray(R.array.tab_fragment_tag);

        rg_main_tab = findViewById(R.id.rg_main_tab);
        // Clearing before the listener is set keeps this from triggering a switch; the
        // setChecked(true) below then fires onCheckedChanged for tab_01 and adds the first
        // fragment.
        rg_main_tab.clearCheck();
        rg_main_tab.setOnCheckedChangeListener(this);
        tab_01 = findViewById(R.id.tab_01);
        tab_01.setChecked(true);
        tab_04 = findViewById(R.id.tab_04);

//        당부 어떤 권한이라도 허용되지 않았을경우 재요구한다
        if (!PermissionUtil.checkPermission(mActivity,Manifest.permission.READ_EXTERNAL_STORAGE) ||
                !PermissionUtil.checkPermission(mActivity,Manifest.permission.WRITE_EXTERNAL_STORAGE)||
                !PermissionUtil.checkPermission(mActivity,Manifest.permission.READ_PHONE_STATE)){
            onRequestPermission();
        }
        if (!SharedPrefs_code.isExist(mActivity, sp_init)){

        initDialog();}
    }
    /**
     * All three are requested together even when only one is missing, in this order.
     */
    private  String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,  Manifest.permission.READ_PHONE_STATE};

    /**
     * The outcome arrives through the listener: a grant is only logged, while a denial opens a
     * dialog that either shows a toast or opens the system app-details screen.
     */
    private void onRequestPermission() {
        PermissionUtil.requestPermission(mActivity, permissions,new IPermissionListener() {
            @Override
            public void onGranted(String[] grantedPermissions) {
               Logs.e("  onRequestPermission onGranted1 ");

            }

            @Override
            public void onDenied(String[] deniedPermissions) {
                Logs.e("  onRequestPermission onDenied2 ");

                navigateToPermissionSetting();
            }



            private void navigateToPermissionSetting() {
                // setCancelable(false) keeps back-press and outside taps from closing the dialog,
                // so the user has to pick one of the two buttons.
                new AlertDialog.Builder(mActivity)
                        .setCancelable(false)
                        .setMessage(R.string.app_permission_force_set_hint)
                        .setPositiveButton(R.string.app_permission_close2, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                // This button only shows a toast; permissions are requested again
                                // only on a later onCreate.
                                Toast.makeText(mActivity,"APP当前无权限，请授权,否则相应功能无法正常使用",Toast.LENGTH_SHORT).show();

                            }
                        })
                        .setNegativeButton(R.string.app_permission_set, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                goIntentSetting(mActivity);

                            }
                        })
                        .setOnCancelListener(new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialog) {

                                Toast.makeText(mActivity,"APP当前无权限，请授权,否则相应功能无法正常使用",Toast.LENGTH_SHORT).show();

                            }
                        })
                        .show();
            }



        });
    }
    /**
     * Opens the system details page for this package, addressed by a package: URI built from
     * getPackageName(). A failure to start it, such as no activity handling the action, is caught
     * and only printed.
     */
    private void goIntentSetting(Activity context) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);

        intent.setData(Uri.fromParts("package",  context.getPackageName(), null));
        try {
            // Started for a result so that returning from settings reaches onActivityResult with
            // CHECK_CODE; the code there only logs it and does not re-check permissions.
            context.startActivityForResult(intent, CHECK_CODE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Logs.i( " requestCode= " + requestCode);
        if(requestCode == CHECK_CODE){
            Logs.i( "2  requestCode= " + requestCode);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Passing to super lets FragmentActivity forward the result to its fragments; this class
        // itself only logs the request code.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Logs.e( " requestCode= " + requestCode);
    }


    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        Logs.v("onCheckedChanged");
        // Only the four tab ids are handled; any other id, including -1 for no selection, matches
        // no case and does nothing.
        switch (checkedId) {
            case R.id.tab_01:
                Logs.v("tab1");
                MainEventModel tab1model = new MainEventModel(1, "");
                EventBus.getDefault().post(tab1model);
                // Each tab posts a MainEventModel whose number is the tab's one-based position
                // before switching.
                replaceFragment(0);
                break;

            case R.id.tab_02:
                Logs.v("tab2");
                MainEventModel tab2model = new MainEventModel(2, "");
                EventBus.getDefault().post(tab2model);
                replaceFragment(1);
                break;

            case R.id.tab_03:
                Logs.v("tab3");
                MainEventModel tab3model = new MainEventModel(3, "");
                EventBus.getDefault().post(tab3model);
                replaceFragment(2);
                break;

            case R.id.tab_04:
                Logs.v("tab4");
                MainEventModel tab4model = new MainEventModel(4, "");
                EventBus.getDefault().post(tab4model);
                replaceFragment(3);
                break;
        }
    }

    /**
     * 替换fragment，当点击了切换的时候执行
     *
     * @param position
     */
    protected void replaceFragment(int position) {

        // The manager is fetched again on every call and kept in the field.
        mFragmentManager = getSupportFragmentManager();
        FragmentTransaction mFragmentTransaction = mFragmentManager
                .beginTransaction();
        // Every fragment the manager already holds under a tab tag is hidden rather than removed,
        // so its view and state survive the switch and only the selected one stays visible.
        for (int i = 0; i < fragments.length; i++)
            if (mFragmentManager.findFragmentByTag(fragmentTag[i]) != null)
                mFragmentTransaction.hide(mFragmentManager
                        .findFragmentByTag(fragmentTag[i]));
        // Looking up by tag instead of using fragments[position] directly reuses fragments the
        // manager restored after recreation. The array instance is added only when no fragment has
        // that tag. Example: the first switch from tab 0 to tab 2 hides tag 0 and adds
        // fragments[2] under fragmentTag[2]; switching back finds tag 0 and shows it.
        Fragment mFragment = mFragmentManager
                .findFragmentByTag(fragmentTag[position]);
        if (mFragment == null) {
            mFragmentTransaction.add(R.id.ll_fragment, fragments[position],
                    fragmentTag[position]);
        } else {
            mFragmentTransaction.show(mFragment);
        }
        // commitAllowingStateLoss lets a switch happen even after state is saved, but that change
        // can be lost on restore. executePendingTransactions then runs it at once, so the fragment
        // is attached when this method returns.
        mFragmentTransaction.commitAllowingStateLoss();
        mFragmentManager.executePendingTransactions();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // The dialog exists only if the consent key was missing, hence the null check; dismissing
        // it here avoids a leaked window when the activity is destroyed while it is showing.
        if (mMyDialog != null) {
            mMyDialog.dismiss();
        }
    }

    /**
     * First-run consent dialog that back-press and outside touches cannot close. It ends only
     * through the cancel button, which also finishes the activity, or the accept button, which
     * stores the key.
     */
    private void initDialog() {
        View inflate = getLayoutInflater().inflate(R.layout.dialog_layout_inityinsi, null);
        mMyDialog = new BaseDialog(this, 0, 0, inflate, R.style.DialogTheme_white);
        mMyDialog.setCancelable(false);
        mMyDialog.setCanceledOnTouchOutside(false);
        mMyDialog.show();


        // Opens PrivacyActivity on top while the dialog stays open, so the user comes back to the
        // same choice.
        inflate.findViewById(R.id.tv_yonghuxieyi).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                startActivity(new Intent(mActivity, PrivacyActivity.class));

            }
        });
        inflate.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                mMyDialog.dismiss();
                finishApp();

            }
        });
        inflate.findViewById(R.id.success).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Writing the key before dismissing is what skips the dialog on later launches;
                // this class never reads the stored value itself.
                SharedPrefs_code.putValue(mActivity, sp_init, "2");
                mMyDialog.dismiss();

            }
        });

    }

    private void finishApp() {

        // Finishes only this activity; no other activity in the task is closed here.
        finish();
    }
}
