/*
 * Static helpers that run Alipay payments and authorization, plus ipaynow payments, on behalf of
 * an activity stored by init. pay and auth call the blocking Alipay SDK on a new thread, then pass
 * the result map in a Message tagged with SDK_PAY_FLAG or SDK_AUTH_FLAG to a shared Handler. The
 * Handler shows a toast and, for payments, posts a PayEvent on EventBus. payWithNow runs on the UI
 * thread and hands results to NowPayAliResultReceiver. init must come first, since every path uses
 * the stored activity.
 */
package com.zalvidor.sdklib.ali;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.alipay.sdk.app.AuthTask;
import com.alipay.sdk.app.PayTask;
import com.ipaynow.plugin.api.IpaynowPlugin;
import com.zalvidor.commonlib.event.PayEvent;
import com.zalvidor.commonlib.utils.LogUtil;

import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

import org.greenrobot.eventbus.EventBus;

public class AliPayActivity extends FragmentActivity {

    /**
     * Set only by init; all static methods build SDK tasks and toasts from this activity rather
     * than from an instance of this class.
     */
    private static Activity mActivity;

    /**
     * The two flags are the Message.what values that tell the Handler which result type msg.obj
     * holds.
     */
    private static final int SDK_PAY_FLAG = 1;
    private static final int SDK_AUTH_FLAG = 2;



    public static void init(Activity activity){
        mActivity = activity;
    }
    @SuppressLint("HandlerLeak")
    private static final Handler mHandler = new Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getResult();
                    String resultStatus = payResult.getResultStatus();

                    LogUtil.print("java pay status = " + resultStatus + " info = " + resultInfo);

                    if (TextUtils.equals(resultStatus, "9000")) {//支付成功的resultStatus是9000

                        Toast.makeText(mActivity, "支付成功", Toast.LENGTH_SHORT).show();
                        EventBus.getDefault().post(new PayEvent(1, true, "alipay success"));

                    } else {
                        // 判断resultStatus 为非“9000”则代表可能支付失败
                        Toast.makeText(mActivity, "支付失败 = " + resultStatus, Toast.LENGTH_SHORT).show();
                        // Every status other than 9000 also posts an event, so subscribers learn
                        // of both outcomes.
                        EventBus.getDefault().post(new PayEvent(1, false, "alipay failure"));
                    }
                    break;
                }
                case SDK_AUTH_FLAG: {
                    @SuppressWarnings("unchecked")
                    AuthResult authResult = new AuthResult((Map<String, String>) msg.obj, true);
                    String resultStatus = authResult.getResultStatus();

                    // 判断resultStatus 为“9000”且result_code
                    // 为“200”则代表授权成功
                    if (TextUtils.equals(resultStatus, "9000") && TextUtils.equals(authResult.getResultCode(), "200")) {
                        String authCode = String.format("authCode:%s", authResult.getAuthCode());
                        Toast.makeText(mActivity, "授权成功\n" +  authCode, Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(mActivity, "授权失败" +  String.format("authCode:%s", authResult.getAuthCode()), Toast.LENGTH_SHORT).show();
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };
    public static void pay(final String orderInfo) {
        LogUtil.print("java pay = " + orderInfo);
        try {
            // orderInfo arrives URL-encoded; if decoding fails the error is only logged, no thread
            // starts and no PayEvent is posted.
            String key = URLDecoder.decode(orderInfo, "UTF-8");
            final Runnable payRunnable = new Runnable() {
                @Override
                public void run() {
                    // payV2 blocks until the payment flow ends, which is why it runs on its own
                    // thread instead of the caller's.
                    PayTask alipay = new PayTask(mActivity);
                    Map<String, String> result = alipay.payV2(key, true);
                    Message msg = new Message();
                    msg.what = SDK_PAY_FLAG;
                    msg.obj = result;
                    // The result goes back through the Handler so the toast and event come from
                    // the Handler's thread, not the worker.
                    mHandler.sendMessage(msg);
                }
            };
            Thread payThread = new Thread(payRunnable);
            payThread.start();
        }catch (Exception e){
            LogUtil.print(e.toString());
        }

    }

    /**
     * One plugin instance is shared by every payWithNow call; its receiver is set again each time.
     */
    private static IpaynowPlugin paynowplugin = new IpaynowPlugin();

    public static void payWithNow(final String orderUrl){
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A null or empty URL returns silently, so no result or event follows.
                if(orderUrl == null || orderUrl.equals("")){

                    return;
                }

                String key;
                try{
                    key = URLDecoder.decode(orderUrl, "UTF-8");
                }catch (Exception e){
                    LogUtil.print(e.toString());
                    return;
                }

                if(key == null ||  key.equals("") ){

                    return;
                }
                LogUtil.print("order info = " + key);
                // The receiver is set before pay so that this transaction's result reaches
                // NowPayAliResultReceiver.
                paynowplugin.setCallResultReceiver(new NowPayAliResultReceiver());
                paynowplugin.pay(key);

            }
        }) ;



    }

    public static void auth(final String authInfo){
        final Runnable authRunnable = new Runnable() {
            @Override
            public void run() {
                // 构造AuthTask 对象
                AuthTask authTask = new AuthTask(mActivity);
                // 调用授权接口，获取授权结果
                Map<String, String> result = authTask.authV2(authInfo, true);

                Message msg = new Message();
                msg.what = SDK_AUTH_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };

        Thread authThread = new Thread(authRunnable);
        authThread.start();
    }


    /**
     * Instance method, so unlike the static helpers it builds the task and toast from this
     * activity itself.
     */
    public void getSDKVersion() {
        PayTask payTask = new PayTask(this);
        String version = payTask.getVersion();
        Toast.makeText(this, version, Toast.LENGTH_SHORT).show();
    }

    // 获取订单号
    private static String getOutTradeNo() {
        // Example: at 14:25:30 on 15 March the date part is "0315142530"; appending nextInt() =
        // 123456789 gives "0315142530123456789", cut to "031514253012345". A negative random
        // number adds a "-" after the date.
        SimpleDateFormat format = new SimpleDateFormat("MMddHHmmss",
                Locale.getDefault());
        Date date = new Date();
        String key = format.format(date);

        Random r = new Random();
        key = key + r.nextInt();
        key = key.substring(0, 15);
        return key;
    }

}
