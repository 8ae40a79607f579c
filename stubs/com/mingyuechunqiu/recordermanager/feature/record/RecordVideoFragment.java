/*
 * Stand-in for RecorderManager (not served by a public registry): records a clip through the
 * system video-capture intent. The fragment asks for the clip into a file shared through the
 * app's FileProvider (authority package + ".provider") and answers with its path; a clip shorter
 * than the minimum shows the error toast and answers onFailure, as does a cancelled camera.
 */
package com.mingyuechunqiu.recordermanager.feature.record;

import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import com.mingyuechunqiu.recordermanager.data.bean.RecordVideoOption;
import com.mingyuechunqiu.recordermanager.data.bean.RecordVideoResultInfo;
import com.mingyuechunqiu.recordermanager.data.exception.RecorderManagerException;
import com.mingyuechunqiu.recordermanager.framework.RMRecordVideoResultCallback;

import java.io.File;

public class RecordVideoFragment extends Fragment {
    private static final int REQUEST_RECORD = 1;

    RecordVideoOption option;
    RMRecordVideoResultCallback callback;
    private File videoFile;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        videoFile = new File(requireContext().getExternalFilesDir(Environment.DIRECTORY_MOVIES), "VID_" + System.currentTimeMillis() + ".mp4");
        Uri output = FileProvider.getUriForFile(requireContext(), requireContext().getPackageName() + ".provider", videoFile);
        startActivityForResult(new Intent(MediaStore.ACTION_VIDEO_CAPTURE)
                .putExtra(MediaStore.EXTRA_OUTPUT, output)
                .putExtra(MediaStore.EXTRA_DURATION_LIMIT, option.getMaxDuration())
                .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION), REQUEST_RECORD);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        long duration = resultCode == android.app.Activity.RESULT_OK ? durationMillis() : -1;
        if (resultCode != android.app.Activity.RESULT_OK) {
            callback.onFailure(new RecorderManagerException("recording cancelled"));
        } else if (duration >= 0 && duration < option.getMinDuration() * 1000L) {
            Toast.makeText(requireContext(), option.getErrorToastMsg(), Toast.LENGTH_SHORT).show();
            callback.onFailure(new RecorderManagerException(option.getErrorToastMsg()));
        } else {
            callback.onResponseRecordVideoResult(new RecordVideoResultInfo(videoFile.getAbsolutePath()));
        }
        getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
    }

    /** The clip's length, or -1 where it can't be read. */
    private long durationMillis() {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(videoFile.getAbsolutePath());
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            return duration == null ? -1 : Long.parseLong(duration);
        } catch (RuntimeException e) {
            return -1;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }
}
