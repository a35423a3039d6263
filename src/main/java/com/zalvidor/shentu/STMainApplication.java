/*
 * Runs BaseApplication's startup, then stores itself in the inherited instance field.
 */
package com.zalvidor.shentu;

import com.zalvidor.main.BaseApplication;

public class STMainApplication extends BaseApplication {

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }
}
