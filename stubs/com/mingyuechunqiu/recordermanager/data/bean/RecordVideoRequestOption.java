/*
 * Stand-in for RecorderManager (not served by a public registry): records a clip through the
 * system video-capture intent. What one recording request asks for.
 */
package com.mingyuechunqiu.recordermanager.data.bean;

public class RecordVideoRequestOption {
    private RecordVideoOption recordVideoOption;

    public RecordVideoOption getRecordVideoOption() {
        return recordVideoOption;
    }

    public static class Builder {
        private final RecordVideoRequestOption option = new RecordVideoRequestOption();

        public Builder setRecordVideoOption(RecordVideoOption recordVideoOption) {
            option.recordVideoOption = recordVideoOption;
            return this;
        }

        public RecordVideoRequestOption build() {
            return option;
        }
    }
}
