/*
 * Stand-in for RecorderManager (not served by a public registry): records a clip through the
 * system video-capture intent. Why a recording gave no clip.
 */
package com.mingyuechunqiu.recordermanager.data.exception;

public class RecorderManagerException extends Exception {
    public RecorderManagerException(String message) {
        super(message);
    }
}
