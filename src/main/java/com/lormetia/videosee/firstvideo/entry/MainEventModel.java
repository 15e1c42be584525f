package com.lormetia.videosee.firstvideo.entry;

/**
 * EventBus message posted by VMainActivity's tabs; code is the tab's one-based position.
 */
public class MainEventModel {
    /**
     * The code is one-based, so the first tab sends 1, not 0.
     */
    private int code;
    private String text;

    public MainEventModel(int code, String text) {
        this.code = code;
        this.text = text;
    }

    public int getCode() {
        return code;
    }
}
