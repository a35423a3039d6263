package com.zalvidor;

import com.zalvidor.shentu.STMainApplication;

/**
 * The app as Robolectric starts it, less one host call: Robolectric calls onTerminate after each
 * test, which Android never does on a device, and BaseApplication's exits the JVM there.
 */
public class TestApplication extends STMainApplication {

    /**
     * No super call: this is what keeps the JVM alive between tests.
     */
    @Override
    public void onTerminate() {
    }
}
