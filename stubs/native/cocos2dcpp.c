/*
 * Stand-in for the native game (libcocos2dcpp.so), which is not part of this project. It implements every
 * native method of org.cocos2dx.lib.Cocos2dxHelper: each call writes one line to Android's log, tag
 * "cocos2dcpp", naming the callback and its arguments, so a run can see what the game was told.
 * The engine, its renderer and the game itself are not rebuilt.
 */
#include <jni.h>
#include <stdio.h>

static void game_log(JNIEnv *env, const char *line) {
    jclass log = (*env)->FindClass(env, "android/util/Log");
    jmethodID info = (*env)->GetStaticMethodID(env, log, "i", "(Ljava/lang/String;Ljava/lang/String;)I");
    (*env)->CallStaticIntMethod(env, log, info, (*env)->NewStringUTF(env, "cocos2dcpp"), (*env)->NewStringUTF(env, line));
}

static void log_call(JNIEnv *env, const char *name, const char *code, jstring text) {
    const char *chars = text ? (*env)->GetStringUTFChars(env, text, NULL) : "";
    char line[4096];
    snprintf(line, sizeof line, "%s %s%s", name, code, chars);
    if (text) (*env)->ReleaseStringUTFChars(env, text, chars);
    game_log(env, line);
}

#define STRING_CALLBACK(name) \
    JNIEXPORT void JNICALL Java_org_cocos2dx_lib_Cocos2dxHelper_##name(JNIEnv *env, jclass cls, jstring text) { \
        log_call(env, #name, "", text); \
    }

#define CODE_CALLBACK(name) \
    JNIEXPORT void JNICALL Java_org_cocos2dx_lib_Cocos2dxHelper_##name(JNIEnv *env, jclass cls, jint code, jstring text) { \
        char prefix[16]; \
        snprintf(prefix, sizeof prefix, "%d ", (int) code); \
        log_call(env, #name, prefix, text); \
    }

STRING_CALLBACK(nativemessageboxcallback)
STRING_CALLBACK(nativeeditboxcallback)
STRING_CALLBACK(nativeweixinpaycallback)
STRING_CALLBACK(nativealipaycallback)
STRING_CALLBACK(nativechannelpaycallback)
CODE_CALLBACK(nativewechatlogincallback)
CODE_CALLBACK(nativelaunchwechatcallback)
CODE_CALLBACK(nativesharewechatcallback)
CODE_CALLBACK(nativechannellogincallback)
CODE_CALLBACK(nativechannellogoutcallback)

JNIEXPORT void JNICALL Java_org_cocos2dx_lib_Cocos2dxHelper_waitContinue(JNIEnv *env, jclass cls) {
    game_log(env, "waitContinue");
}

JNIEXPORT jint JNI_OnLoad(JavaVM *vm, void *reserved) {
    JNIEnv *env;
    if ((*vm)->GetEnv(vm, (void **) &env, JNI_VERSION_1_6) != JNI_OK) return JNI_ERR;
    game_log(env, "libcocos2dcpp loaded");
    return JNI_VERSION_1_6;
}
