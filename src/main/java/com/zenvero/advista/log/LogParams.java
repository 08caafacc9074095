package com.zenvero.advista.log;

/** Values of the advista ad log. */
public final class LogParams {
    private LogParams() {
    }

    /** How a click came about; value is the log's click_scene. */
    public enum ClickScene {
        USER_CLICK("1"),
        USER_SHAKE("2"),
        AUTO_CLICK("3"),
        CLOSE_BUTTON("4");

        public final String value;

        ClickScene(String value) {
            this.value = value;
        }
    }
}
