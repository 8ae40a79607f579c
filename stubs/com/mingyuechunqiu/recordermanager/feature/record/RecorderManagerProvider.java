/*
 * Stand-in for RecorderManager (not served by a public registry): records a clip through the
 * system video-capture intent. Hands out the requester.
 */
package com.mingyuechunqiu.recordermanager.feature.record;

public class RecorderManagerProvider {
    private static final RecordVideoRequester REQUESTER = new RecordVideoRequester();

    public static RecordVideoRequester getRecordVideoRequester() {
        return REQUESTER;
    }
}
