package com.torrito.hmxc.photoalbum;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;

import androidx.fragment.app.FragmentActivity;

import com.facebook.react.bridge.ActivityEventListener;
import com.facebook.react.bridge.BaseActivityEventListener;
import com.facebook.react.bridge.LifecycleEventListener;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.huantansheng.easyphotos.EasyPhotos;
import com.huantansheng.easyphotos.models.album.entity.Photo;
import com.mingyuechunqiu.recordermanager.data.bean.RecordVideoButtonOption;
import com.mingyuechunqiu.recordermanager.data.bean.RecordVideoOption;
import com.mingyuechunqiu.recordermanager.data.bean.RecordVideoRequestOption;
import com.mingyuechunqiu.recordermanager.data.bean.RecordVideoResultInfo;
import com.mingyuechunqiu.recordermanager.data.exception.RecorderManagerException;
import com.mingyuechunqiu.recordermanager.feature.record.RecorderManagerProvider;
import com.mingyuechunqiu.recordermanager.framework.RMRecordVideoResultCallback;
import com.torrito.hmxc.MainActivity;

import java.util.ArrayList;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

public class PhotoAlbum extends ReactContextBaseJavaModule implements LifecycleEventListener {
    public static final String CLASS_NAME = "YBDImagePickManage";
    public static final int REQUEST_CODE_VIDEO_RECORD = 100;

    private final ReactApplicationContext reactContex;
    /**
     * Holds the promise of the latest takePhoto, selectVideos or selectPhotos call. Each call
     * replaces it and nothing clears it, so a result resolves whichever promise was stored last.
     */
    private Promise mPromise;

    public PhotoAlbum(ReactApplicationContext reactContext) {
        this.reactContex = reactContext;
        // Both listeners are removed again in invalidate, when the React context goes.
        reactContext.addActivityEventListener(activityEventListener);
        reactContext.addLifecycleEventListener(this);
    }

    @Override
    public String getName() {
        return CLASS_NAME;
    }

    /**
     * 录像
     */
    @ReactMethod
    public void takeVideo(String data, final Promise promise) {
        String[] perms = {
                Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
        };
        // The check uses the current activity, so an activity must be attached. When all four
        // permissions are already granted, recording starts at once.
        if (EasyPermissions.hasPermissions(this.reactContex.getCurrentActivity(), perms)) {
            this.startRecord(promise);
        } else {
            // Casts the current activity to MainActivity. The callback stored there is what later
            // passes this call's promise to startRecord.
            MainActivity activity = (MainActivity) this.reactContex.getCurrentActivity();
            activity.setRnCallPermissionRequestCallback(() -> this.startRecord(promise));
            EasyPermissions.requestPermissions(this.reactContex.getCurrentActivity(), "\"星河\"想获取您的相机和录音权限，用于后续的视频录制", REQUEST_CODE_VIDEO_RECORD, perms);
        }
    }

    /**
     * Records with a minimum duration of 5 and a maximum of 15, as the recorder library measures
     * them, using a white idle circle, a green pressed ring and an empty timing hint.
     */
    @AfterPermissionGranted(REQUEST_CODE_VIDEO_RECORD)
    private void startRecord(final Promise promise) {
        RecordVideoOption recordVideoOption = new RecordVideoOption.Builder()
                .setMinDuration(5).setMaxDuration(15)
                .setRecordVideoButtonOption(new RecordVideoButtonOption.Builder().setIdleCircleColor(Color.WHITE).setPressedRingColor(Color.GREEN).build())
                .setTimingHint("")
                .setErrorToastMsg("至少录制5秒").build();
        RecordVideoRequestOption recordVideoRequestOption = new RecordVideoRequestOption.Builder()
                .setRecordVideoOption(recordVideoOption).build();
        RecorderManagerProvider.getRecordVideoRequester().startRecordVideo((FragmentActivity) this.reactContex.getCurrentActivity(), recordVideoRequestOption, new RMRecordVideoResultCallback() {
            @Override
            public void onResponseRecordVideoResult(RecordVideoResultInfo recordVideoResultInfo) {
                if (recordVideoResultInfo != null) {
                    promise.resolve("file://" + recordVideoResultInfo.getFilePath());
                } else {
                    promise.reject(new Throwable("no result info"));
                }
            }

            @Override
            public void onFailure(RecorderManagerException e) {
                promise.reject(e);
            }
        });
    }

    /**
     * 拍照
     */
    @ReactMethod
    public void takePhoto(String data, final Promise promise) {
        this.mPromise = promise;
        // Starts the camera with request code 100, the value onActivityResult treats as a single
        // photo. The FileProvider authority is the package name plus .provider.
        EasyPhotos.createCamera(this.reactContex.getCurrentActivity(), true)
                .setFileProviderAuthority(this.reactContex.getCurrentActivity().getPackageName() + ".provider")
                .start(100); // requestCode
    }

    /**
     * 从视频库中选择
     */
    @ReactMethod
    public void selectVideos(String data, final Promise promise) {
        this.mPromise = promise;
        // Album mode, at most 9 items, filtered to videos, started with request code 101 so the
        // result takes the multi-file branch.
        EasyPhotos.createAlbum(this.reactContex.getCurrentActivity(), false, true, GlideEngine.getInstance())
                .setFileProviderAuthority(this.reactContex.getCurrentActivity().getPackageName() + ".provider")
                .setCount(9)
                .filter("video")
                .start(101);
    }

    /**
     * 从照片库中选择
     */
    @ReactMethod
    public void selectPhotos(String data, final Promise promise) {
        this.mPromise = promise;
        // Same as selectVideos, without the video filter.
        EasyPhotos.createAlbum(this.reactContex.getCurrentActivity(), false, true, GlideEngine.getInstance())
                .setFileProviderAuthority(this.reactContex.getCurrentActivity().getPackageName() + ".provider")
                .setCount(9)
                .start(101);
    }

    /**
     * The lifecycle callbacks do nothing; listener cleanup happens in invalidate.
     */
    @Override
    public void onHostResume() {

    }

    @Override
    public void onHostPause() {

    }

    @Override
    public void onHostDestroy() {

    }

    @Override
    public void invalidate() {
        reactContex.removeActivityEventListener(activityEventListener);
        reactContex.removeLifecycleEventListener(this);
    }

    private final ActivityEventListener activityEventListener = new BaseActivityEventListener() {
        @Override
        public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
            super.onActivityResult(activity, requestCode, resultCode, data);
            // A missing Intent, which a cancelled pick can produce, ends handling before the
            // result code is read. Only RESULT_OK results go further.
            if (data == null) {
                return;
            }
            if (resultCode == Activity.RESULT_OK) {
                // The chosen items come back as a Photo list under the extra key EasyPhotos uses.
                ArrayList<Photo> resultPhotos = data.getParcelableArrayListExtra("keyOfEasyPhotosResult");
                if (PhotoAlbum.this.mPromise != null) {
                    if (requestCode == 100) {
                        // 拍照
                        if (resultPhotos != null && !resultPhotos.isEmpty()) {
                            // Only the first photo is used, and an empty or missing list leaves
                            // the promise unresolved.
                            String url = resultPhotos.get(0).path;
                            //通知 RN 端 选中结果
                            PhotoAlbum.this.mPromise.resolve("file://" + url);
                        }
                    } else if (requestCode == 101) {
                        // 选择多个文件
                        StringBuilder sb = new StringBuilder();
                        for (Photo media : resultPhotos) {
                            sb.append("file://").append(media.path).append(",");
                        }
                        PhotoAlbum.this.mPromise.resolve(sb.toString());
                    }
                }
            }
        }
    };
}
