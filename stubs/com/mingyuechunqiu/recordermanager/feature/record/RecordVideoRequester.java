/*
 * Stand-in for RecorderManager (not served by a public registry): records a clip through the
 * system video-capture intent. startRecordVideo adds a RecordVideoFragment to the activity, which
 * asks the system camera for a clip of at most the maximum duration.
 */
package com.mingyuechunqiu.recordermanager.feature.record;

import androidx.fragment.app.FragmentActivity;

import com.mingyuechunqiu.recordermanager.data.bean.RecordVideoRequestOption;
import com.mingyuechunqiu.recordermanager.framework.RMRecordVideoResultCallback;

public class RecordVideoRequester {
    public void startRecordVideo(FragmentActivity activity, RecordVideoRequestOption option, RMRecordVideoResultCallback callback) {
        RecordVideoFragment fragment = new RecordVideoFragment();
        fragment.option = option.getRecordVideoOption();
        fragment.callback = callback;
        activity.getSupportFragmentManager().beginTransaction().add(fragment, "RecordVideoFragment").commitAllowingStateLoss();
    }
}
