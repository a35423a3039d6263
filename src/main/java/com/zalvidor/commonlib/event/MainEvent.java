/*
 * Carries an event type and an emulator flag; STGameActivity copies the flag into PlatformSDK only
 * when the type is 1.
 */
package com.zalvidor.commonlib.event;

public class MainEvent {
    private int type;
    private boolean emulator;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean isEmulator() {
        return emulator;
    }

    public void setEmulator(boolean emulator) {
        this.emulator = emulator;
    }
}
