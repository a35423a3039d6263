/*
 * Immutable payment outcome posted on EventBus; STGameActivity turns success into code 0 and
 * failure into 1 and passes the message on to the game.
 */
package com.zalvidor.commonlib.event;

public class PayEvent {
    private final int type;
    private final boolean success;
    private final String msg;

    public PayEvent(int type, boolean success, String msg) {
        this.type = type;
        this.success = success;
        this.msg = msg;
    }

    public int getType() {
        return type;
    }

    public boolean isSuccess() {
        return success;
    }

    public String getMsg() {
        return msg;
    }
}
