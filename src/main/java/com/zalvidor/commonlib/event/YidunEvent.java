/*
 * Immutable pair of a JSON string and a byte array, which STGameActivity forwards to the game as a
 * heartbeat.
 */
package com.zalvidor.commonlib.event;

public class YidunEvent {
    private final String json;
    private final byte[] data;

    public YidunEvent(String json, byte[] data) {
        this.json = json;
        this.data = data;
    }

    public String getJson() {
        return json;
    }

    public byte[] getData() {
        return data;
    }
}
