/*
 * Stand-in for RecorderManager (not served by a public registry): records a clip through the
 * system video-capture intent. The options of one recording, in seconds.
 */
package com.mingyuechunqiu.recordermanager.data.bean;

public class RecordVideoOption {
    private int minDuration;
    private int maxDuration;
    private RecordVideoButtonOption buttonOption;
    private String timingHint;
    private String errorToastMsg;

    public int getMinDuration() {
        return minDuration;
    }

    public int getMaxDuration() {
        return maxDuration;
    }

    public String getErrorToastMsg() {
        return errorToastMsg;
    }

    public static class Builder {
        private final RecordVideoOption option = new RecordVideoOption();

        public Builder setMinDuration(int seconds) {
            option.minDuration = seconds;
            return this;
        }

        public Builder setMaxDuration(int seconds) {
            option.maxDuration = seconds;
            return this;
        }

        public Builder setRecordVideoButtonOption(RecordVideoButtonOption buttonOption) {
            option.buttonOption = buttonOption;
            return this;
        }

        public Builder setTimingHint(String hint) {
            option.timingHint = hint;
            return this;
        }

        public Builder setErrorToastMsg(String message) {
            option.errorToastMsg = message;
            return this;
        }

        public RecordVideoOption build() {
            return option;
        }
    }
}
