/*
 * Reports account and payment events to Umeng analytics through static methods that share public
 * static state. Callers set appKey and channel, then call preInit, which sets hasKey when appKey
 * is non-empty, and then init. Every event method returns without reporting while the context is
 * null, and, apart from serverFinishPay, while hasKey is false. startPay stores the order in
 * static fields that finishPay reads back, whereas serverFinishPay takes the order as arguments.
 */
package com.zalvidor.sdklib.umeng;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.zalvidor.commonlib.utils.LogUtil;

import java.net.NetworkInterface;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UmengDelegate {
	public static String appKey;
	public static String channel;
	/**
	 * Set only by preInit and never reset, so it reflects the appKey seen at that moment.
	 */
	public static boolean hasKey = false;

	/**
	 * Holds the last order passed to startPay for finishPay to read; only one pending order is
	 * kept, and a newer startPay overwrites it.
	 */
	public static String orderNo;
	public static String userID;
	public static String itemName;
	public static String price;

	public static void preInit(Context context) {
		if (appKey != null && !appKey.isEmpty()) {
			hasKey = true;
			UMConfigure.setLogEnabled(false);
			LogUtil.print("umeng preInit: " + appKey + " channel: " + channel);
			UMConfigure.preInit(context, appKey, channel);
			MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
		}
	}

	// Reads the MAC address of the wlan0 interface
	private static String getMacFromHardware() {
		try {
			List<NetworkInterface> allNetInterfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
			for (NetworkInterface nif : allNetInterfaces) {
				if (!nif.getName().equalsIgnoreCase("wlan0")) continue;

				byte[] macBytes = nif.getHardwareAddress();
				if (macBytes == null) {
					return "";
				}

				StringBuilder mac = new StringBuilder();
				for (byte b : macBytes) {
					mac.append(String.format("%02X:",b));
				}

				if (mac.length() > 0) {
					mac.deleteCharAt(mac.length() - 1);
				}
				return mac.toString();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return "02:00:00:00:00:00";
	}

	public static void init(Context context) {
		if (hasKey) {
			LogUtil.print("umeng init: " + appKey + " channel: " + channel);
			// Needs preInit to have run first, because only preInit sets hasKey.
			UMConfigure.init(context, appKey, channel, UMConfigure.DEVICE_TYPE_PHONE, null);
			UMConfigure.setProcessEvent(true);
			LogUtil.print("umeng init: success");
		}
	}

	public static void reg(Context context,String userid) {
		if ( context == null ) {
			return;
		}
		if (hasKey) {
			LogUtil.print("umeng reg userid = " + userid);
			Map<String, Object> param = new HashMap<String, Object>();
			param.put("userid",  userid);
			// The user id is the only event attribute, and a null userid is stored as is because
			// HashMap accepts null values.
			MobclickAgent.onEventObject(context, "__register", param);
		}
	}

	public static void login(Context context,String userid) {
		if ( context == null ) {
			return;
		}
		if (hasKey) {
			LogUtil.print("umeng login user id = " + userid);
			Map<String, Object> param = new HashMap<String, Object>();
			param.put("userid",  userid);
			MobclickAgent.onEventObject(context, "__login", param);
			// Besides the event, signs the user into Umeng's account statistics; serverFinishPay
			// later signs the user off.
			MobclickAgent.onProfileSignIn(userid);
		}
	}

	public static void createRole(Context context,String param) {
		if ( context == null ) {
			return;
		}
		if (hasKey) {
			LogUtil.print("umeng create userid = " + param);
			Map<String, Object> parameter = new HashMap<String, Object>();
			parameter.put("userid",  param);
			MobclickAgent.onEventObject(context, "__create_role", parameter);
		}
	}

	public static void startPay(Context context, String userid, String orderId, String item, String mon) {
		if ( context == null ) {
			return;
		}
		if (hasKey) {
			LogUtil.print("umeng startPay userid = " + userid);
			LogUtil.print("umeng startPay orderID = " + orderId);
			LogUtil.print("umeng startPay item = " + item);
			LogUtil.print("umeng startPay amount = " + mon);
			Map<String, Object> param = new HashMap<String, Object>();
			param.put("userid",  userid);
			param.put("orderid",  orderId);
			param.put("item",  item);
			param.put("amount",  mon);
			MobclickAgent.onEventObject(context, "__submit_payment", param);
			// Cached after the event so that finishPay can report the same order without receiving
			// it again.
			UmengDelegate.userID = userid;
			UmengDelegate.orderNo = orderId;
			UmengDelegate.itemName = item;
			UmengDelegate.price = mon;
		}
	}

	public static void finishPay(Context context,int source) {
		LogUtil.print("UmengDelegate umeng finishPay");
		if ( context == null ) {
			return;
		}
		if (hasKey) {
			// Skips reporting when no startPay has recorded a user id. The cached fields are not
			// cleared here, so a repeated call reports the same order again.
			if (UmengDelegate.userID != null && !UmengDelegate.userID.isEmpty()) {
				LogUtil.print("umeng finishPay userID = " + UmengDelegate.userID);
				Map<String, Object> param = new HashMap<String, Object>();
				param.put("userid", UmengDelegate.userID);
				param.put("orderid", UmengDelegate.orderNo);
				param.put("item", UmengDelegate.itemName);
				param.put("amount", UmengDelegate.price);
				MobclickAgent.onEventObject(context, "__finish_payment", param);
			}
		}
	}

	public static void serverFinishPay(Context context,String userid,String orderid,String item, String mon,int source) {
			LogUtil.print("UmengDelegate serverFinishPay userId："+userid+" orderId:"+orderid+" itemName:"+item+" price:"+mon+" source:"+source);
		if ( context == null ) {
			return;
		}
		// Checks appKey directly instead of hasKey, so it reports whenever appKey is set, even if
		// preInit has not run.
		if (appKey != null && !appKey.isEmpty()) {
			if ( userid != null && !userid.isEmpty()) {
				LogUtil.print("umeng finishPay userID = " + userid+ " order id: "+orderid);
				Map<String, Object> param = new HashMap<String, Object>();
				param.put("userid",  userid);
				param.put("orderid",  orderid);
				param.put("item",  item);
				param.put("amount",  mon);
				param.put("source",  source);
				MobclickAgent.onEventObject(context, "__finish_payment", param);
				// Signs the profile out after the payment event, ending the session that login
				// began with onProfileSignIn.
				MobclickAgent.onProfileSignOff();
			}
		}
	}
	
	
}
