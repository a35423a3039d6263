/*
 * Stand-in for the game's native library (the game engine is the host and is not here). It
 * defines PlatformSDK's four natives; each logs what it received through android.util.Log under
 * the tag "stgame", so a run shows it and a test reads it.
 */
#include <jni.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

static void log_line(JNIEnv *env, const char *msg) {
    jclass log = (*env)->FindClass(env, "android/util/Log");
    jmethodID info = (*env)->GetStaticMethodID(env, log, "i", "(Ljava/lang/String;Ljava/lang/String;)I");
    jstring tag = (*env)->NewStringUTF(env, "stgame");
    jstring text = (*env)->NewStringUTF(env, msg);
    (*env)->CallStaticIntMethod(env, log, info, tag, text);
}

static void log_with_string(JNIEnv *env, const char *name, jint value, jstring str) {
    const char *chars = str ? (*env)->GetStringUTFChars(env, str, NULL) : NULL;
    size_t size = 64 + (chars ? strlen(chars) : 4);
    char *msg = malloc(size);
    snprintf(msg, size, "%s %d %s", name, value, chars ? chars : "null");
    log_line(env, msg);
    free(msg);
    if (chars) (*env)->ReleaseStringUTFChars(env, str, chars);
}

JNIEXPORT void JNICALL Java_com_zalvidor_shentu_PlatformSDK_onWeChatShare(JNIEnv *env, jclass cls, jboolean success) {
    log_line(env, success ? "onWeChatShare true" : "onWeChatShare false");
}

JNIEXPORT void JNICALL Java_com_zalvidor_shentu_PlatformSDK_onWechatAuthResult(JNIEnv *env, jclass cls, jint result, jstring msg) {
    log_with_string(env, "onWechatAuthResult", result, msg);
}

JNIEXPORT void JNICALL Java_com_zalvidor_shentu_PlatformSDK_onPayResult(JNIEnv *env, jclass cls, jint result, jstring msg) {
    log_with_string(env, "onPayResult", result, msg);
}

/* Logs "onHTPHeartBeat <type> <len> <data as text> <key as hex>". */
JNIEXPORT void JNICALL Java_com_zalvidor_shentu_PlatformSDK_onHTPHeartBeat(JNIEnv *env, jclass cls, jint type, jbyteArray data, jint len, jbyteArray key) {
    jsize key_len = (*env)->GetArrayLength(env, key);
    char *msg = malloc(64 + len + 2 * key_len);
    int at = sprintf(msg, "onHTPHeartBeat %d %d ", type, len);
    (*env)->GetByteArrayRegion(env, data, 0, len, (jbyte *) (msg + at));
    at += len;
    msg[at++] = ' ';
    jbyte *key_bytes = (*env)->GetByteArrayElements(env, key, NULL);
    for (jsize i = 0; i < key_len; i++) {
        at += sprintf(msg + at, "%02x", (unsigned char) key_bytes[i]);
    }
    (*env)->ReleaseByteArrayElements(env, key, key_bytes, JNI_ABORT);
    log_line(env, msg);
    free(msg);
}
