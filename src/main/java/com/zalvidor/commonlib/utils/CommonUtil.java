/*
 * Static helpers that use an Activity to reach system services: saving an image file into the
 * media store, and writing or reading the primary clipboard text.
 */
package com.zalvidor.commonlib.utils;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.provider.MediaStore;

import java.io.File;

public class CommonUtil {

    public static boolean saveImageToSystemMedia(Activity activity, String imgPath) {
        try {
            File file = new File(imgPath);
            // insertImage returns the new entry's URI string or null; a missing file or any other
            // exception is caught below, logged, and reported as false.
            String uri = MediaStore.Images.Media.insertImage(activity.getContentResolver(), file.getAbsolutePath(), file.getName(), null);
            return uri != null;
        } catch (Exception e) {
            LogUtil.printExceptionInfo(e);
            return false;
        }
    }

    public static void setPasteboardText(Activity activity, String text) {
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("text", text));
    }

    public static String getClipboardText(Activity activity) {
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = clipboard.getPrimaryClip();
        // With no clip, or a clip without items, the result is an empty string rather than null.
        if (clip == null || clip.getItemCount() == 0) {
            return "";
        }
        // coerceToText turns a non-text item, such as a URI, into text, so the caller always gets
        // a String.
        return clip.getItemAt(0).coerceToText(activity).toString();
    }
}
