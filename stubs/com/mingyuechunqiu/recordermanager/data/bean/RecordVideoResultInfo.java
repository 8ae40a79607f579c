/*
 * Stand-in for RecorderManager (not served by a public registry): records a clip through the
 * system video-capture intent. The recorded clip.
 */
package com.mingyuechunqiu.recordermanager.data.bean;

public class RecordVideoResultInfo {
    private final String filePath;

    public RecordVideoResultInfo(String filePath) {
        this.filePath = filePath;
    }

    public String getFilePath() {
        return filePath;
    }
}
