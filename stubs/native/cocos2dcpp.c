/*
 * Stand-in for the game's native library libcocos2dcpp.so (the cocos2d-x game code).
 * It exports the three natives of com.garnemex.pay.JavaCallCpp; each prints one line, so a run
 * shows what the game was told.
 */
#include <jni.h>
#include <stdio.h>

static void print_with(JNIEnv *env, const char *what, jstring value) {
    const char *s = value ? (*env)->GetStringUTFChars(env, value, NULL) : NULL;
    printf("%s %s\n", what, s ? s : "null");
    fflush(stdout);
    if (s) (*env)->ReleaseStringUTFChars(env, value, s);
}

JNIEXPORT void JNICALL Java_com_garnemex_pay_JavaCallCpp_PayScucess(JNIEnv *env, jclass cls, jstring itemId) {
    print_with(env, "PayScucess", itemId);
}

JNIEXPORT void JNICALL Java_com_garnemex_pay_JavaCallCpp_PayFailed(JNIEnv *env, jclass cls, jstring itemId) {
    print_with(env, "PayFailed", itemId);
}

JNIEXPORT void JNICALL Java_com_garnemex_pay_JavaCallCpp_ExitGame(JNIEnv *env, jclass cls) {
    printf("ExitGame\n");
    fflush(stdout);
}
