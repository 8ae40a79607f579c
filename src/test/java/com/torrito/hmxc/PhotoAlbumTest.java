/*
 * Covers the deep link into the app and the YBDImagePickManage module. Each test opens the app,
 * calls the module from the JS side, checks the intent asked of another app, then gives that app's
 * result and reads what JS got. Permission requests are answered through Device, and the album's
 * screen is read from its view tree.
 */
package com.torrito.hmxc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.huantansheng.easyphotos.ui.EasyPhotosActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Collections;

/** The deep link, the permission answers, the camera, the album and the recorder. */
public class PhotoAlbumTest extends AppTest {
    @Test
    public void deepLinkSendsItsEventToJsOnce() throws Exception {
        Device device = openApp();
        device.link("ybdsc://open?eventname=wxLogin&data=code123");
        // Leaving the app and coming back must not send the link's event a second time.
        device.home();
        assertEquals(Collections.singletonList("event wxLogin code123"), device.js.events);
    }

    @Test
    public void takePhotoResolvesThePathOfTheCameraFileAlsoAfterTheActivityIsMadeAnew() throws Exception {
        Device device = openApp();
        // The activity is made anew before the call, so the result has to reach the new instance.
        device.recreate();
        device.call("YBDImagePickManage", "takePhoto", "");
        Uri output = device.outsideRequest().getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, device.outsideRequest().getAction());
        // The camera writes to a Uri from the app's own FileProvider.
        assertEquals("com.torrito.hmxc.provider", output.getAuthority());
        // Null data, as a camera gives when EXTRA_OUTPUT is set; the module resolves the path of
        // the file it chose itself.
        device.result(Activity.RESULT_OK, null);
        String answer = device.js.answers.get(0);
        assertTrue(answer, answer.matches("YBDImagePickManage.takePhoto resolved file:///.*/Pictures/IMG_\\d+\\.jpg"));
    }

    @Test
    public void selectPhotosShowsThePickedOnesThroughGlideAndResolvesTheirPaths() throws Exception {
        Device device = openApp();
        device.call("YBDImagePickManage", "selectPhotos", "");
        assertEquals("image/*", device.outsideRequest().getType());
        assertTrue(device.outsideRequest().getBooleanExtra(Intent.EXTRA_ALLOW_MULTIPLE, false));
        Intent picked = new Intent();
        // Two picked files in ClipData, as a multi-select picker returns them.
        picked.setClipData(new ClipData("", new String[]{"image/*"}, new ClipData.Item(Uri.parse("file:///sdcard/a.jpg"))));
        picked.getClipData().addItem(new ClipData.Item(Uri.parse("file:///sdcard/b.jpg")));
        device.result(Activity.RESULT_OK, picked);
        ViewGroup album = (ViewGroup) ((ViewGroup) device.top().findViewById(android.R.id.content)).getChildAt(0);
        // The album's second content child is an ImageView carrying Glide's target tag, so Glide
        // drew it.
        assertNotNull(album.getChildAt(1).getTag(com.bumptech.glide.R.id.glide_custom_view_target_tag));
        assertTrue(album.getChildAt(1) instanceof ImageView);
        device.press("完成");
        // The paths are joined with each one followed by a comma, the last one included.
        assertEquals(Collections.singletonList("YBDImagePickManage.selectPhotos resolved file:///sdcard/a.jpg,file:///sdcard/b.jpg,"), device.js.answers);
    }

    @Test
    public void aPickerClosedWithoutResultResolvesNothing() throws Exception {
        Device device = openApp();
        device.call("YBDImagePickManage", "selectVideos", "");
        assertEquals("video/*", device.outsideRequest().getType());
        device.result(Activity.RESULT_CANCELED, null);
        // A cancelled picker leaves MainActivity in front, and an OK result without data also
        // resolves nothing.
        assertTrue(device.top() instanceof MainActivity);
        device.call("YBDImagePickManage", "selectVideos", "");
        device.result(Activity.RESULT_OK, null);
        assertTrue(device.js.answers.isEmpty());
    }

    @Test
    public void takeVideoWithPermissionsHeldRecordsAtOnce() throws Exception {
        Device device = openApp();
        // With all four permissions already held, no explanation dialog comes before the recording
        // intent.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        device.call("YBDImagePickManage", "takeVideo", "");
        assertEquals(MediaStore.ACTION_VIDEO_CAPTURE, device.outsideRequest().getAction());
        // Recording is limited to 15 seconds.
        assertEquals(15, device.outsideRequest().getIntExtra(MediaStore.EXTRA_DURATION_LIMIT, 0));
        device.result(Activity.RESULT_OK, null);
        String answer = device.js.answers.get(0);
        assertTrue(answer, answer.matches("YBDImagePickManage.takeVideo resolved file:///.*/Movies/VID_\\d+\\.mp4"));
        device.call("YBDImagePickManage", "takeVideo", "");
        device.result(Activity.RESULT_CANCELED, null);
        // A cancelled recording rejects with that message.
        assertEquals("YBDImagePickManage.takeVideo rejected recording cancelled", device.js.answers.get(1));
    }

    @Test
    public void takeVideoAsksForPermissionsAndRecordsOnceGranted() throws Exception {
        Device device = openApp();
        device.call("YBDImagePickManage", "takeVideo", "");
        // Without the permissions an explanation dialog comes first; pressing OK asks for them
        // with request code 100.
        assertTrue(device.screen().contains("\"星河\"想获取您的相机和录音权限，用于后续的视频录制"));
        device.press("OK");
        assertEquals(100, shadowOf(device.top()).getLastRequestedPermission().requestCode);
        device.answerPermissions(true);
        assertEquals(MediaStore.ACTION_VIDEO_CAPTURE, device.outsideRequest().getAction());
    }

    @Test
    public void aDenialShowsTheAppSettingsDialog() throws Exception {
        Device device = openApp();
        device.call("YBDImagePickManage", "takeVideo", "");
        device.press("OK");
        device.answerPermissions(false);
        String screen = device.screen();
        // After a denial, a dialog offers the app settings, with its title, its message and two
        // buttons.
        for (String text : Arrays.asList("提示", "您拒绝了本次视频录制相关权限申请，将无法使用该功能，去开启相机、录音权限", "button 去设置", "button 取消")) {
            assertTrue(screen, screen.contains(text));
        }
        // Nothing is answered to JS.
        assertTrue(device.js.answers.isEmpty());
    }
}
