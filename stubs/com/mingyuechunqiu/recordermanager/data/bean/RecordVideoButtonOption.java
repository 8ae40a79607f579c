/*
 * Stand-in for RecorderManager (not served by a public registry): records a clip through the
 * system video-capture intent. The button's colours are kept for a recorder screen of its own,
 * which the system camera replaces.
 */
package com.mingyuechunqiu.recordermanager.data.bean;

public class RecordVideoButtonOption {
    private int idleCircleColor;
    private int pressedRingColor;

    public static class Builder {
        private final RecordVideoButtonOption option = new RecordVideoButtonOption();

        public Builder setIdleCircleColor(int color) {
            option.idleCircleColor = color;
            return this;
        }

        public Builder setPressedRingColor(int color) {
            option.pressedRingColor = color;
            return this;
        }

        public RecordVideoButtonOption build() {
            return option;
        }
    }
}
