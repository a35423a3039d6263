/*
 * Static wrapper around BaiduAction conversion reporting. init parses a key of the form "id|key",
 * and only a well-formed key sets isHasKey, which every later report checks; without it the event
 * methods only log. onPay stores the amount that onFinishPay later reports with PURCHASE, so onPay
 * must run before onFinishPay.
 */
package com.zalvidor.sdklib.baidu;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import com.baidu.mobads.action.BaiduAction;
import com.zalvidor.commonlib.utils.LogUtil;

import org.json.JSONObject;

public class BaiDuDelegate {

    //是否存在有效百度key<id|key>
    private static boolean isHasKey  = false;
    //记录支付金额分
    private static int money = 0;

    public static void init(Context context,String key){
        // A null key throws NullPointerException here; an empty key returns before anything is
        // logged.
        if (key.isEmpty()) return;
        LogUtil.print("BaiDuDelegate init");
        // The bar is escaped because split takes a regex: "123|abc" gives ["123", "abc"], while
        // "123|abc|x" has three parts and init returns.
        String[] split = key.split("\\|");
        if (split.length != 2)return;
        isHasKey = true;
        BaiduAction.setPrintLog(true);
        LogUtil.print("BaiDuDelegate id: " + split[0]);
        // The id part must parse as a long, or parseLong throws NumberFormatException.
        BaiduAction.init(context,Long.parseLong(split[0]),split[1]);
        BaiduAction.setActivateInterval(context, 7); //如需修改激活区间，可以在激活前调用此方法
        //在调用BaiduAction的logAction或者logActionWithData方法之前调用此方法，即可完成隐私权限的授予
        //此接口需要在BaiduAction.init(Context context, long uid, String key)方法之后调用
        BaiduAction.setPrivacyStatus(1);

        // From API 23 the permission is checked at runtime; below it, install-time grants apply,
        // so a granted result is reported right away.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            checkAndRequestPermission(context);
        } else {
            BaiduAction.onRequestPermissionsResult(1024, new String[]{Manifest.permission.READ_PHONE_STATE}, new int[]{PackageManager.PERMISSION_GRANTED});
        }
    }

    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults){
        LogUtil.print("BaiDuDelegate onRequestPermissionsResult()");
        if(!isHasKey)return;
        BaiduAction.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }


    private static void checkAndRequestPermission(Context context){
        LogUtil.print("BaiDuDelegate checkAndRequestPermission()");
        // Only reports an already granted permission; nothing here asks the user, and the check
        // names a fixed package rather than the context's.
        if(context.getPackageManager().checkPermission(Manifest.permission.READ_PHONE_STATE, "com.zalvidor.shentu") == PackageManager.PERMISSION_GRANTED){
            BaiduAction.onRequestPermissionsResult(1024, new String[]{Manifest.permission.READ_PHONE_STATE}, new int[]{PackageManager.PERMISSION_GRANTED});
        }
    }

    private static void addLog(String key, JSONObject params){
        if(params!=null){
            LogUtil.print("BaiDuDelegate addLog: " + key + "  params:" + params.toString());
        }else{
            LogUtil.print("BaiDuDelegate addLog: " + key);
        }

        // Events are always logged, but reach BaiduAction only after a valid init.
        if(!isHasKey)return;
        if(params == null){
            BaiduAction.logAction(key);
        }else{
            BaiduAction.logAction(key,params);
        }

    }

    public static void onRegister(){
        addLog("REGISTER", null);
    }

    public static void onLogin(){
        addLog("LOGIN", null);
    }

    public static void onPay(int money){
        // Example: onPay(6) stores 600, which onFinishPay later sends as purchase_money.
        BaiDuDelegate.money = money * 100;
        addLog("INITIATE_CHECKOUT",null);
    }

    public static void onFinishPay(){
        try {
            JSONObject param = new JSONObject();
            // money holds the value from the latest onPay and is never reset; if onPay was never
            // called it is still 0.
            param.put("purchase_money",money);
            addLog("PURCHASE",param);
        }catch (Exception e){
            LogUtil.print(e.toString());
        }

    }

    public static void onCreateRole(){
        addLog("CREATE_ROLE",null);
    }

}
