/*
 * Answers Flutter calls on the shentu_flutter_util method channel with device values, APK
 * installation, an asset read and in-app broadcasts. Either registerWith or onAttachedToEngine
 * sets the channel and the context, and onMethodCall needs the context for installs, assets and
 * broadcasts. Some methods return fixed values. Others start the package installer or send
 * broadcasts limited to this package (umengReg, jumpToGame), which a receiver elsewhere in the app
 * handles. Unknown method names are answered with notImplemented.
 */
package com.zalvidor.shentuflutterutil;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build.VERSION;
import android.os.Build.VERSION_CODES;
import android.provider.Settings;
import android.util.Log;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.FileProvider;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.embedding.engine.plugins.FlutterPlugin.FlutterPluginBinding;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.MethodChannel.MethodCallHandler;
import io.flutter.plugin.common.MethodChannel.Result;
import io.flutter.plugin.common.PluginRegistry.Registrar;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;

public class ShentuFlutterUtilPlugin implements FlutterPlugin, MethodCallHandler {
  /// The MethodChannel that will the communication between Flutter and native Android
  ///
  /// This local reference serves to register the plugin with the Flutter Engine and unregister it
  /// when the Flutter Engine is detached from the Activity
  private MethodChannel channel;
  /**
   * Context used for FileProvider URIs, starting activities, reading assets and sending
   * broadcasts; onDetachedFromEngine does not clear it.
   */
  private Context context;

  // Registration through the old Registrar API; equivalent to onAttachedToEngine.
  public static void registerWith(Registrar registrar) {
    final ShentuFlutterUtilPlugin instance = new ShentuFlutterUtilPlugin();
    // The channel name must match the one used in onAttachedToEngine and by the Dart side for
    // calls to arrive here.
    instance.channel = new MethodChannel(registrar.messenger(), "shentu_flutter_util");
    instance.context = registrar.context();
    instance.channel.setMethodCallHandler(instance);
  }

  @Override
  public void onMethodCall(@NonNull MethodCall call, @NonNull Result result) {
    switch (call.method) {
      case "getPlatformVersion":
        result.success("Android " + android.os.Build.VERSION.RELEASE);
        break;
      case "installApp":
        // The argument is taken as the APK file path in string form; if that file does not exist
        // the reply is false and nothing is launched.
        String path = call.arguments.toString();
        Log.d("shentu", "path = " + path);
        File apk = new File(path);
        Uri uri;
        if (!apk.exists()) {
          result.success(false);
        } else {
          // Above API 23 the file is shared through the app's FileProvider under the authority
          // "<package>.provider". Up to Marshmallow a plain file URI is used.
          if(VERSION.SDK_INT > VERSION_CODES.M){
            uri = FileProvider.getUriForFile(context, context.getApplicationContext().getPackageName() + ".provider", apk);
          } else {
            uri = Uri.fromFile(apk);
          }
          try {
            Log.d("shentu", apk.length() + " " + apk.getPath());

            Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            // NEW_TASK is needed because the context can be the application context rather than an
            // activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if(VERSION.SDK_INT > VERSION_CODES.M){
              // Grants the installer read access to the content URI. It uses the same version
              // check as the FileProvider branch, so both branches change together.
              intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            }
            String type = "application/vnd.android.package-archive";
            intent.setDataAndType(uri, type);// 执行安装操作
            context.startActivity(intent);
            result.success(true);
          }catch(Exception e) {
            Log.d("shentu", e.getMessage());
            Toast.makeText(context, "文件解析失败", Toast.LENGTH_SHORT).show();
            result.success(false);
          }
        }
        break;
      case "getUuidForDevice":
        String uuid = "";
        try {
          // One fixed ANDROID_ID value is turned into an empty string, while any exception yields
          // "unknown", so callers can tell the two cases apart.
          uuid = Settings.Secure.getString(this.context.getContentResolver(), Settings.Secure.ANDROID_ID);
          if ("9774d56d682e549c".equals(uuid)) {
            uuid = "";
          }
        } catch (Exception e) {
          uuid = "unknown";
        }
        result.success(uuid);
        break;
      // These four branches return constants without asking the device: false, a fixed MAC string,
      // "wifi" and "0::0".
      case "isEmulator":
        result.success(false);
        break;
      case "getMacAddress":
        result.success("02:00:00:00:00:12");
        break;
      case "checkNetworkStatus":
        result.success("wifi");
        break;
      case "getLocation":
        result.success("0::0");
        break;
      case "readConfigXml":
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        // try-with-resources closes the asset stream. A missing config.xml or a read error is
        // answered with an empty string.
        try (InputStream xmlStream = this.context.getAssets().open("config.xml")) {
          byte[] temp = new byte[4096];

          // Copies in 4096-byte chunks until read returns -1. The write sits in the loop's update
          // clause, so the body is empty.
          for(int length; (length = xmlStream.read(temp)) != -1; buffer.write(temp, 0, length)) {
          }
          // The bytes are decoded as UTF-8 only after the whole file is read, so multi-byte
          // characters split across chunks stay intact.
          result.success(buffer.toString("UTF-8"));
        } catch (Exception e) {
          result.success("");
        }
        break;
      case "umengReg":
        // Passes the user id to an in-app receiver under the action umengReg. The reply is sent at
        // once and does not wait for the receiver.
        String userId = call.arguments.toString();
        Intent regIntent = new Intent();
        regIntent.putExtra("userId", userId);
        regIntent.setAction("umengReg");
        regIntent.setPackage(this.context.getPackageName());
        this.context.sendBroadcast(regIntent);
        result.success("");
        break;
      case "jumpToGame":
        Log.d("shentu", "shentu flutter util jump to Game");
        // These are named arguments; a missing key gives null, which goes into the extras
        // unchanged.
        String soPath = call.argument("soPath");
        String wxAppId = call.argument("wxAppId");
        String agentId = call.argument("agentId");

        Log.d("shentu", "soPath = " +  soPath);
        Log.d("shentu", "wxAppId = " +  wxAppId);
        Intent intent = new Intent();
        intent.putExtra("soPath", soPath);
        intent.putExtra("wxAppId", wxAppId);
        intent.putExtra("agentId", agentId);
        intent.setAction("jumpToGame");
        intent.setPackage(this.context.getPackageName());
        this.context.sendBroadcast(intent);
        // The reply comes before any receiver runs, so an empty success only means the broadcast
        // was sent.
        result.success("");
        break;
      case "xmbJumpToGame":
        Log.d("shentu", "shentu flutter util jump to Game");
        // The whole argument is forwarded as one string and is not parsed here.
        String jsonData = call.arguments.toString();
        Log.d("shentu", "jsonData = " +  jsonData);

        Intent jumpIntent = new Intent();
        jumpIntent.putExtra("jsonData", jsonData);
        // This uses the same "jumpToGame" action as above but sends a single JSON extra, from
        // which STMainActivity's receiver reads soPath, wxAppId and agentId.
        jumpIntent.setAction("jumpToGame");
        jumpIntent.setPackage(this.context.getPackageName());
        this.context.sendBroadcast(jumpIntent);
        result.success("");
        break;
      default:
        // Unknown names are logged, and notImplemented makes the Dart call fail with a
        // MissingPluginException.
        Log.d("shentu_flutter_util", "method not implemented, " + call.method);
        result.notImplemented();
    }
  }

  /**
   * Static form of the installApp launch for callers that already hold a URI. It returns nothing,
   * and any exception from startActivity is caught with no further action.
   */
  public static void installApk(final Context context, final Uri url) {
    try {
      Intent intent = new Intent();
      intent.setAction("android.intent.action.VIEW");
      intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      if(VERSION.SDK_INT > VERSION_CODES.M){
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
      }
      String type = "application/vnd.android.package-archive";
      intent.setDataAndType(url, type);// 执行安装操作
      context.startActivity(intent);
    } catch (Exception e) {
    }

  }

  @Override
  public void onAttachedToEngine(@NonNull FlutterPluginBinding flutterPluginBinding) {
    channel = new MethodChannel(flutterPluginBinding.getBinaryMessenger(), "shentu_flutter_util");
    // Stores the application context, so calls work without an attached activity.
    context = flutterPluginBinding.getApplicationContext();
    channel.setMethodCallHandler(this);
  }

  @Override
  public void onDetachedFromEngine(@NonNull FlutterPluginBinding binding) {
    // Removing the handler stops calls from reaching this instance; the context field stays set.
    channel.setMethodCallHandler(null);
    channel = null;
  }
}
