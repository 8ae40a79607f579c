/*
 * Stand-in for RecorderManager (not served by a public registry): records a clip through the
 * system video-capture intent. What a recording request answers.
 */
package com.mingyuechunqiu.recordermanager.framework;

import com.mingyuechunqiu.recordermanager.data.bean.RecordVideoResultInfo;
import com.mingyuechunqiu.recordermanager.data.exception.RecorderManagerException;

public interface RMRecordVideoResultCallback {
    void onResponseRecordVideoResult(RecordVideoResultInfo recordVideoResultInfo);

    void onFailure(RecorderManagerException e);
}
