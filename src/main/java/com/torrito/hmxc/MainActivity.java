/*
 * Hosts the React Native root component and connects it to deep-link launches and runtime
 * permissions. On each start, query parameters of the launching intent's URI are forwarded as a
 * JavaScript event and the data is then cleared. Permission results go to EasyPermissions, which
 * either calls the annotated startRecord method, firing a callback stored by other code through
 * the setter, or calls onPermissionsDenied, which shows a settings dialog or a toast.
 */
package com.torrito.hmxc;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import com.facebook.react.ReactActivity;
import com.facebook.react.ReactActivityDelegate;
import com.facebook.react.ReactRootView;
import com.torrito.hmxc.photoalbum.PhotoAlbum;
import com.torrito.hmxc.photoalbum.RNCallPermissionRequestCallback;
import com.torrito.hmxc.wxapi.EventEmitter;

import java.util.List;

import org.devio.rn.splashscreen.SplashScreen;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

public class MainActivity extends ReactActivity implements EasyPermissions.PermissionCallbacks{

    private static final String TAG = "MainActivity";

    /**
     * Holds one callback at a time; a later setter call replaces it, and it is not cleared after
     * firing, so a later grant runs it again.
     */
    private RNCallPermissionRequestCallback rnCallPermissionRequestCallback;

    public RNCallPermissionRequestCallback getRnCallPermissionRequestCallback() {
        return rnCallPermissionRequestCallback;
    }

    public void setRnCallPermissionRequestCallback(RNCallPermissionRequestCallback rnCallPermissionRequestCallback) {
        this.rnCallPermissionRequestCallback = rnCallPermissionRequestCallback;
    }

    @Override
    protected String getMainComponentName() {
        // Must match the component name registered on the JavaScript side.
        return "ybdsc";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The splash goes up before React starts loading; passing null instead of the saved bundle
        // means no saved view state is restored.
        SplashScreen.show(this);
        super.onCreate(null);
    }

    @Override
    protected void onStart() {
        super.onStart();
        Intent intent = getIntent();
        Uri data = intent.getData();
        // For example, query eventname=pay and data=ok emits event pay with payload ok; a missing
        // parameter arrives as null. Clearing the data stops the same event being sent again on
        // the next onStart with this intent.
        if(data != null){
            String eventname = data.getQueryParameter("eventname");
            String weixinMsg = data.getQueryParameter("data");
            EventEmitter.sendEvent(eventname,weixinMsg);
            intent.setData(null);
        }

    }

    @Override
    protected ReactActivityDelegate createReactActivityDelegate() {
        return new MainActivityDelegate(this, getMainComponentName());
    }

    public static class MainActivityDelegate extends ReactActivityDelegate {
        public MainActivityDelegate(ReactActivity activity, String mainComponentName) {
            super(activity, mainComponentName);
        }

        @Override
        protected ReactRootView createRootView() {
            ReactRootView reactRootView = new ReactRootView(getContext());
            // If you opted-in for the New Architecture, we enable the Fabric Renderer.
            reactRootView.setIsFabric(BuildConfig.IS_NEW_ARCHITECTURE_ENABLED);
            return reactRootView;
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {

    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        //没权限时的回调
        if (EasyPermissions.somePermissionDenied(this, perms.toArray(new String[0]))) {
            // The request code is passed on so the result of the settings screen comes back under
            // the same code.
            new AppSettingsDialog.Builder(this)
                    .setTitle("提示")
                    .setPositiveButton("去设置")
                    .setNegativeButton("取消")
                    .setRationale("您拒绝了本次视频录制相关权限申请，将无法使用该功能，去开启相机、录音权限")
                    .setRequestCode(requestCode)
                    .build()
                    .show();
        } else {
            Toast.makeText(this, "您拒绝了本次视频录制相关权限申请，将无法使用该功能，去开启相机、录音权限", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public boolean shouldShowRequestPermissionRationale(String permission) {
        // Returns true for every permission regardless of prior denials, and this answer feeds the
        // EasyPermissions denial checks.
        return true;
    }


    /**
     * EasyPermissions runs this once every permission requested under this code is granted; it
     * does nothing if no callback has been set.
     */
    @AfterPermissionGranted(PhotoAlbum.REQUEST_CODE_VIDEO_RECORD)
    private void startRecord() {
        //android系统执行所有权限回调后最后执行onResume方法,因此延时操作
        MainActivity.this.getWindow().getDecorView().post(new Runnable() {
            @Override
            public void run() {
                if (rnCallPermissionRequestCallback != null) {
                    rnCallPermissionRequestCallback.onGranted();
                }
            }
        });
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // EasyPermissions handles the request result.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults,
                this);
    }
}
