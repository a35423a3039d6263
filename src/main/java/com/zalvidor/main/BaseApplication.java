/*
 * Sets up process-wide state before any activity runs. onCreate prepares working directories under
 * the internal files dir, installs the router, starts crash reporting and a Flutter engine, then
 * loads the bundled config.xml into the Config singleton and starts the SDKs it names. A channel
 * string from HumeSDK is kept in humeChannel. Depending on Config's UseDouyin value, that channel
 * may replace the sub agent id or the sub package id. Umeng is then pre-initialised with a channel
 * chosen from these values. The static instance gives other code the running application once
 * onCreate has set it.
 */
package com.zalvidor.main;

import android.app.Application;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.util.Log;

import com.bytedance.hume.readapk.HumeSDK;
import com.zalvidor.commonlib.manager.STActivityManager;
import com.zalvidor.commonlib.serice.STRouterUtil;
import com.zalvidor.commonlib.utils.FileUtil;
import com.zalvidor.commonlib.utils.LogUtil;
import com.zalvidor.commonlib.utils.WechatUtil;
import com.zalvidor.main.acivity.STRouterImpl;
import com.zalvidor.main.flutter.FlutterUtil;
import com.zalvidor.sdklib.baidu.BaiDuDelegate;
import com.zalvidor.sdklib.bugly.BuglyDelegate;
import com.zalvidor.sdklib.bytedance.ByteDanceDelegate;
import com.zalvidor.sdklib.umeng.UmengDelegate;
import com.zalvidor.sdklib.yidun.YiDunDelegate;

public class BaseApplication extends Application {
    private static final String TAG = "cocos2dx";
    protected static BaseApplication instance;
    private String humeChannel = "";

    public BaseApplication() {

    }

    @Override
    public void onCreate() {
        Log.d(TAG, "***********Application onCreate ***************");
        super.onCreate();
        // Assigned early in onCreate so getInstance returns this object from here on; before
        // onCreate runs it returns null.
        instance = this;
        String path = getApplicationContext().getFilesDir().getAbsolutePath();
        FileUtil.createDir(path + "/temp");
        FileUtil.createDir(path + "/res");
        FileUtil.createDir(path + "/res/resource");
        FileUtil.createDir(path + "/res/resource2");
        FileUtil.createDir(path + "/res/resource3");
        FileUtil.createDir(path + "/res/resource4");

        STRouterUtil.setRouter(new STRouterImpl());

        BuglyDelegate.init(getApplicationContext(), "YOUR_BUGLY_APP_ID", getApplicationContext().getPackageName());

        FlutterUtil.buildFlutterEngine(getApplicationContext());
        /*读取config*/
        Config.getInstance().parseXml(this);

        // parseXml has to have run before this point, because the Baidu and ByteDance settings,
        // the Yidun flag and the reset and Umeng steps below all read values loaded from
        // config.xml.
        BaiDuDelegate.init(getApplicationContext(), Config.getInstance().getBaiDu());
        ByteDanceDelegate.init(getApplicationContext(), Config.getInstance().getByteDance());
        if (Config.getInstance().isUseYidun()) {
            YiDunDelegate.init(getApplicationContext(), "YOUR_YIDUN_APP_KEY");
        }
        // Order matters: humeChannel is read before the two reset calls and initUmeng use it, and
        // both resets run before initUmeng because the final Umeng channel can fall back to the
        // sub agent or sub package id.
        getHumeChannel();
        resetSubAgentId();
        resetSubPackageId();
        initUmeng();
        STActivityManager.getInstance().finishAllActivity();
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        exitApp();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    public static BaseApplication getInstance() {
        return instance;
    }

    /**
     * Finishes every activity tracked by STActivityManager, then ends the process with status 0;
     * an exception while finishing skips the exit call.
     */
    public void exitApp() {
        try {
            STActivityManager.getInstance().finishAllActivity();
            System.exit(0);
        } catch (Exception e) {
        }
    }

    /**
     * A null channel is turned into an empty string, so the later TextUtils.isEmpty checks treat
     * null and empty alike.
     */
    private void getHumeChannel() {
        humeChannel = HumeSDK.getChannel(this);
        if (humeChannel == null) {
            humeChannel = "";
        }
        LogUtil.print("humeChannel :" + humeChannel);
    }

    /**
     * Only when UseDouyin is exactly "1" and a channel was found does the channel replace the
     * SubAgentID loaded from config.xml; otherwise the configured value stays.
     */
    private void resetSubAgentId() {
        String dy = Config.getInstance().getUseDouyin();
        if(dy.equals("1")){
            if(!TextUtils.isEmpty(humeChannel)){
                Config.getInstance().setSubAgentId(humeChannel);
                LogUtil.print("config sub agent id :" + Config.getInstance().getSubAgentID());
            }
        }
    }

    /**
     * Same rule as resetSubAgentId, but for UseDouyin "2" and the sub package id; at most one of
     * the two resets can apply.
     */
    private void resetSubPackageId() {
        String dy = Config.getInstance().getUseDouyin();
        if(dy.equals("2")){
            if(!TextUtils.isEmpty(humeChannel)){
                Config.getInstance().setSubPackageId(humeChannel);
                LogUtil.print("config sub package id :" + Config.getInstance().getSubPackageId());
            }
        }
    }

    /**
     * Precedence: a non-empty humeChannel, then a UMChannel that is neither empty nor "0", then
     * the sub agent id for UseDouyin "1" or the sub package id for "2", else "0". Example:
     * humeChannel "", UMChannel "0", UseDouyin "2" and SubPackageId "15" give "15".
     */
    private String getFinalUmengChannel(){
        //优先取抖音渠道号
        if(!TextUtils.isEmpty(humeChannel)){
            return humeChannel;
        }

        String umengChannel = Config.getInstance().getUmengChannel();
        //配置了有效的umeng channel 时直接使用
        if(umengChannel != null && !TextUtils.isEmpty(umengChannel) && !TextUtils.equals(umengChannel,"0")){
            return umengChannel;
        }

        //防止就因为没配umeng 运营channel 而漏掉抖音 推广包的渠道
        String dy = Config.getInstance().getUseDouyin();
        if(dy.equals("1")){
            return Config.getInstance().getSubAgentID();
        }else if(dy.equals("2")){
            return Config.getInstance().getSubPackageId();
        }

        return  "0";
    }

    private void initUmeng() {
        String umengKey = Config.getInstance().getUmengKey();
        // Umeng is skipped when UMKey is null, empty or the literal "default"; appKey and channel
        // are assigned before preInit is called.
        if (umengKey == null || umengKey.isEmpty() || umengKey.equals("default")) return;
        UmengDelegate.appKey = umengKey;
        UmengDelegate.channel = getFinalUmengChannel();
        UmengDelegate.preInit(this);
    }

    /**
     * Returns the value held in WechatUtil.appId, not a value from Config.
     */
    public String getWechatAppId() {
        return WechatUtil.appId;
    }
}
