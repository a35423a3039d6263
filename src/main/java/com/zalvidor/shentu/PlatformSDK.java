/*
 * Static entry point that gives the game layer access to the platform SDKs. init stores the
 * Activity and WechatDelegate. pay routes each PayPlatformType to a WeChat or Alipay call, and the
 * umeng* methods send the same event to the Umeng, Baidu and ByteDance delegates. Device, network,
 * clipboard and package queries go through the stored Activity. Static fields such as batteryLevel
 * or emulator are read back by getters, and the native methods are the callbacks implemented on
 * the native side.
 */
package com.zalvidor.shentu;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Build;

import com.zalvidor.commonlib.utils.CommonUtil;
import com.zalvidor.commonlib.utils.DeviceUtil;
import com.zalvidor.commonlib.utils.LogUtil;
import com.zalvidor.commonlib.utils.NetUtil;
import com.zalvidor.game.activity.STGameActivity;
import com.zalvidor.game.common.PayPlatformType;
import com.zalvidor.sdklib.ali.AliPayActivity;
import com.zalvidor.sdklib.baidu.BaiDuDelegate;
import com.zalvidor.sdklib.bytedance.ByteDanceDelegate;
import com.zalvidor.sdklib.umeng.UmengDelegate;
import com.zalvidor.sdklib.wechat.WechatDelegate;
import com.zalvidor.sdklib.yidun.YiDunDelegate;

import org.json.JSONObject;

public class PlatformSDK {

    /**
     * Set only by init. Most methods use it directly and throw NullPointerException before init;
     * getAppVersion returns 0 and getAppPackageName returns "" instead.
     */
    private static Activity activity;
    public static WechatDelegate wechatDelegate;

    //需要的权限
    private static final String[] REQUEST_PERMISSIONS = {
            Manifest.permission.RECORD_AUDIO, //录音
            Manifest.permission.WRITE_EXTERNAL_STORAGE, // 存储读写权限，还要结合xml的权限Manifest.xml配置
    };

    /**
     * These caches are read here with their defaults, and apart from useServerBillIn nothing in
     * this class writes them.
     */
    public static int batteryLevel = 0;
    public static boolean batteryCharging = false;
    public static String accountInfo = "";
    public static String stPoint = "";
    public static boolean emulator = false;
    public static boolean useServerBillIn = false;// 是否由服务器通知客户端日志

    /**
     * Must run before pay, the wx* methods and the Activity-based queries, all of which use the
     * fields set here.
     */
    public static void init(Activity activity, WechatDelegate wechatDelegate) {
        PlatformSDK.wechatDelegate = wechatDelegate;
        AliPayActivity.init(activity); // 初始化
        PlatformSDK.activity = activity;
    }

    public static void bangcleSetGuid(long guid) {
    }

    /**
     * Checks payType against each PayPlatformType value in turn. A value matching none is logged
     * and ignored. Only the three WeChat web and mini-program variants receive the Activity.
     */
    public static void pay(int payType, String payload) {
        LogUtil.print("pay " + payType + "   " + payload);
        if (payType == PayPlatformType.WECHAT.value()) {
            LogUtil.print("wx pay");
            wechatDelegate.pay(payload);
        } else if (payType == PayPlatformType.ALIPAY.value()) {
            LogUtil.print("ali pay");
            AliPayActivity.pay(payload);
        } else if (payType == PayPlatformType.WECHAT_MINI_WFT.value()) {
            LogUtil.print("wx wft mini program pay");
            wechatDelegate.wftMiniProgramPay(payload, activity);
        } else if (payType == PayPlatformType.WECHAT_NOW_PAY_WAP.value()) {
            LogUtil.print("wx now pay wap");
            wechatDelegate.nowWapPay(payload, activity);
        } else if (payType == PayPlatformType.WECHAT_MINI_PROGRAM.value()) {
            LogUtil.print("wx native pay");
            wechatDelegate.miniProgramPay(payload, activity);
        } else if (payType == PayPlatformType.ALIPAY_NOW_PAY.value()) {
            LogUtil.print("ali now pay");
            AliPayActivity.payWithNow(payload);
        }
    }

    public static void wxSignIn() {
        wechatDelegate.signIn();
    }

    public static void wxShareText(int sceneInt, String msgText) {
        wechatDelegate.shareText(sceneInt, msgText);
    }

    public static void wxShareCapture(int sceneInt, String filePath) {
        wechatDelegate.shareCapture(sceneInt, filePath);
    }

    public static void wxShareWebpage(int sceneInt, String url, String title, String description) {
        wechatDelegate.shareWebpage(sceneInt, url, title, description, 0);
    }

    public static native void onWeChatShare(boolean success);
    public static native void onWechatAuthResult(int result, String errorMsg);
    public static native void onPayResult(int result, String errorMsg);

    /**
     * Only WeChat is checked against the installed app; every other value, including unknown ones,
     * reports true.
     */
    public static boolean hasPayPlatform(int platForm) {
        if (platForm == PayPlatformType.WECHAT.value()) {
            return wechatDelegate.isWXAppInstalled();
        }
        return true;
    }

    public static boolean saveImageToSystemMedia(String imgPath) {
        return CommonUtil.saveImageToSystemMedia(activity, imgPath);
    }

    public static String getUUID() {
        return DeviceUtil.getDeviceId(activity);
    }

    public static String getDeviceType() {
        return DeviceUtil.getDeviceType();
    }

    public static boolean isWifiConnected() {
        return NetUtil.getNetType(activity.getBaseContext()) == 1;
    }

    public static int getNetSignalLevel() {
        return DeviceUtil.getNetSignalLevel(activity);
    }

    public static int getBatteryLevel() {
        return batteryLevel;
    }

    public static boolean batteryIsCharging() {
        return batteryCharging;
    }

    public static void setPasteboardText(final String text) {
        CommonUtil.setPasteboardText(activity, text);
    }

    public static String getClipboardText() {
        return CommonUtil.getClipboardText(activity);
    }


    /**
     * Appends key to a QQ deep link and starts it. When no installed app can handle the Intent,
     * startActivity throws and the method returns false.
     */
    public static boolean joinQQGroup(String key) {
        Intent intent = new Intent();
        intent.setData(Uri.parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3D" + key));
        try {
            activity.startActivity(intent);
            return true;
        } catch (Exception e) {
            // 未安装手Q或安装的版本不支持
            return false;
        }
    }

    public static String getAccountInfo() {
        LogUtil.print("getAccountInfo:" + accountInfo);
        return accountInfo;
    }

    public static String getStPoint() {
        return stPoint;
    }

    /**
     * Returns 0 both without an Activity and when the package lookup fails, so callers cannot tell
     * 0 apart from an error.
     */
    public static int getAppVersion() {
        if (activity == null) {
            return 0;
        }
        try {
            PackageInfo pi = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
            return pi.versionCode;
        } catch (Exception e) {
            LogUtil.printExceptionInfo(e);
            return 0;
        }
    }

    /**
     * The "cpu_api" key holds Build.CPU_ABI and "sdk" holds the API level as a string. Any JSON
     * failure returns "".
     */
    public static String getDeviceData() {
        try {
            JSONObject devData = new JSONObject();
            devData.put("brand", Build.BRAND);
            devData.put("cpu_api", Build.CPU_ABI);
            devData.put("model", Build.MODEL);
            devData.put("manufacturer", Build.MANUFACTURER);
            devData.put("os", Build.VERSION.RELEASE);
            devData.put("sdk", String.valueOf(Build.VERSION.SDK_INT));

            LogUtil.print(devData.toString());

            return devData.toString();
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Catching Exception also covers a null activity, which yields "".
     */
    public static String getAppPackageName() {
        try {
            return activity.getApplication().getPackageName();
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Sends one registration to all three analytics SDKs; only Umeng receives the Activity and
     * channel.
     */
    public static void umengReg(String channelID) {
        UmengDelegate.reg(activity, channelID);
        BaiDuDelegate.onRegister();
        ByteDanceDelegate.onEventRegister();
    }

    public static void umengLogin(String userID) {
        LogUtil.print("umeng login userID = " + userID);
        // The user id goes to Umeng and ByteDance, while Baidu is only told that a login happened.
        UmengDelegate.login(activity, userID);
        //百度
        BaiDuDelegate.onLogin();
        ByteDanceDelegate.setUserUniqueID(userID);
    }

    public static void umengCreateRole(String role) {
        UmengDelegate.createRole(activity, role);
        // ByteDance is not notified of role creation.
        BaiDuDelegate.onCreateRole();
    }

    //sdk 发起支付的时候上报
    public static void umengStartPay(String orderID, String iapID, String role, String payAmount) {
        // Baidu needs an integer amount: "6" becomes 6, but "6.00" throws NumberFormatException,
        // which is logged and skipped. Umeng and ByteDance still get the string.
        UmengDelegate.startPay(activity, role, orderID, iapID, payAmount);
        try {
            BaiDuDelegate.onPay(Integer.parseInt(payAmount));
        } catch (Exception e) {
            LogUtil.print(payAmount + " to string error " + e.toString());
        }
        ByteDanceDelegate.setPayMoney(payAmount);
    }

    // 客户端上报
    public static void umengClientFinishPay(int channel) {
        LogUtil.print("PlatformSDK umengClientFinishPay client");
        // Baidu and ByteDance get the same calls here as in umengServerFinishPay; only the Umeng
        // call differs. ByteDance takes the channel as a string source.
        UmengDelegate.finishPay(activity, channel);
        BaiDuDelegate.onFinishPay();
        ByteDanceDelegate.setPaySource(String.valueOf(channel));
        ByteDanceDelegate.onEventPurchase();

    }

    // 服务器上报
    public static void umengServerFinishPay(String orderID, String iapID, String role, String payAmount, int channel) {
        LogUtil.print("PlatformSDK umengServerFinishPay server");
        // Unlike the client path, this passes the order, item, role and amount to Umeng.
        UmengDelegate.serverFinishPay(activity, role, orderID, iapID, payAmount, channel);
        BaiDuDelegate.onFinishPay();
        ByteDanceDelegate.setPaySource(String.valueOf(channel));
        ByteDanceDelegate.onEventPurchase();
    }

    /**
     * Fixed answers: no restart, and restartApp does nothing.
     */
    public static boolean isRestartApp() {
        return false;
    }

    public static void restartApp() {
    }

    public static boolean useTokenLoginFailureIsOpenLoginGUI() {
        return true;
    }

    public static boolean isEmulator() {
        LogUtil.print("Platform isEmulator : " + emulator);
        return emulator;
    }

    /**
     * Returns a fixed string regardless of which delegates are available.
     */
    public static String getPaySDKList() {
        return "1.2";
    }

    //申请权限
    public static void requestPermission(int index) {
        // An index past the array is ignored, and nothing is requested unless the Activity is an
        // STGameActivity.
        if (index >= REQUEST_PERMISSIONS.length) {
            return;
        }
        if (activity instanceof STGameActivity) {
            ((STGameActivity) activity).requestPermission(REQUEST_PERMISSIONS[index]);
        }
    }

    public static void setYidunRoleInfo(String roleId, String roleName, String roleAccount, String roleServer, String gameJson) {
        LogUtil.print("PlatformSDK setYidunRoleInfo roleId:" + roleId + " roleName:" + roleName + " roleAccount:" + roleAccount + " roleServer:" + roleServer + " gameJson:" + gameJson);
        // Throws IllegalArgumentException if YiDunDelegate.init has not run yet.
        YiDunDelegate.newInstance().setRoleInfo(roleId, roleName, roleAccount, roleServer, gameJson);
    }

    public static void setHTPImpIoctl(int gamePlayId, int sceneId) {
        LogUtil.print("PlatformSDK setHTPImpIoctl gamePlayId:" + gamePlayId + " sceneId:" + sceneId);
        YiDunDelegate.newInstance().setHTPImpIoctl(gamePlayId, sceneId);
    }

    public static native void onHTPHeartBeat(int type, byte[] data, int len, byte[] key);

    /**
     * The only field in this class that a method writes after init.
     */
    public static void setUseServerBillIn(boolean isUseServerBillIn) {
        LogUtil.print("setUseServerBillIn: " + isUseServerBillIn);
        useServerBillIn = isUseServerBillIn;
    }

    /**
     * Always returns an empty string.
     */
    public static String getMacAddress() {
        return "";
    }

}
