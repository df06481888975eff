/*
 * Stand-in for libfabulous, the game's native engine, which also holds the BradeRo SDK's
 * native core. The engine is not rebuilt here: this library only answers the native methods
 * that the Java side declares. Each call is logged with its arguments through
 * android.util.Log (tag "fabulous") and kept, so that LoggerGetLogs can hand the logs back.
 * It keeps one account, calls back DevMode._initializeFromJni and
 * WebViewController._syncCacheDataFromJni as the engine would, and builds the GH info header
 * from what the Java side hands it.
 */
#include <jni.h>
#include <stdarg.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

#define MAX_LOGS 512

static char *logs[MAX_LOGS];
static int log_count = 0;

static int has_account = 0;
static char *account_id = NULL;
static char *account_access_token = NULL;
static char *account_refresh_token = NULL;

static long devmode_callback = 0;

static void flog(JNIEnv *env, const char *fmt, ...)
{
	char message[2048];
	va_list args;
	va_start(args, fmt);
	vsnprintf(message, sizeof(message), fmt, args);
	va_end(args);

	if (log_count == MAX_LOGS) {
		free(logs[0]);
		memmove(logs, logs + 1, sizeof(logs[0]) * (MAX_LOGS - 1));
		log_count--;
	}
	logs[log_count++] = strdup(message);

	jclass log_class = (*env)->FindClass(env, "android/util/Log");
	jmethodID info = (*env)->GetStaticMethodID(env, log_class, "i", "(Ljava/lang/String;Ljava/lang/String;)I");
	jstring tag = (*env)->NewStringUTF(env, "fabulous");
	jstring text = (*env)->NewStringUTF(env, message);
	(*env)->CallStaticIntMethod(env, log_class, info, tag, text);
	(*env)->DeleteLocalRef(env, tag);
	(*env)->DeleteLocalRef(env, text);
	(*env)->DeleteLocalRef(env, log_class);
}

/* a copy of a Java string ("(null)" for null), to be freed */
static char *cstr(JNIEnv *env, jstring s)
{
	if (s == NULL) {
		return strdup("(null)");
	}
	const char *chars = (*env)->GetStringUTFChars(env, s, NULL);
	char *copy = strdup(chars);
	(*env)->ReleaseStringUTFChars(env, s, chars);
	return copy;
}

/* appends text to buf as the contents of a JSON string */
static void json_escape(char *buf, size_t size, const char *text)
{
	size_t len = strlen(buf);
	for (; *text && len + 7 < size; text++) {
		unsigned char c = (unsigned char)*text;
		if (c == '"' || c == '\\') {
			buf[len++] = '\\';
			buf[len++] = c;
		} else if (c < 0x20) {
			len += snprintf(buf + len, size - len, "\\u%04x", c);
		} else {
			buf[len++] = c;
		}
	}
	buf[len] = '\0';
}

static jstring call_static_string(JNIEnv *env, jclass cls, const char *name)
{
	jmethodID method = (*env)->GetStaticMethodID(env, cls, name, "()Ljava/lang/String;");
	return (jstring)(*env)->CallStaticObjectMethod(env, cls, method);
}

/* com.bradero.ghsdk.Types$JNIListener */

JNIEXPORT void JNICALL Java_com_bradero_ghsdk_Types_00024JNIListener__1onCompletedNative(JNIEnv *env, jclass cls, jlong handle, jlong user_data, jint event_type, jint result_code, jstring message)
{
	char *msg = cstr(env, message);
	flog(env, "JNIListener.onCompleted: handle=%lld userData=%lld eventType=%d resultCode=%d message=%s",
	     (long long)handle, (long long)user_data, event_type, result_code, msg);
	free(msg);
}

/* com.bradero.ghsdk.BradeRoSdkLib */

JNIEXPORT void JNICALL Java_com_bradero_ghsdk_BradeRoSdkLib_AppLifecyclePause(JNIEnv *env, jclass cls)
{
	flog(env, "AppLifecyclePause");
}

JNIEXPORT void JNICALL Java_com_bradero_ghsdk_BradeRoSdkLib_AppLifecycleResume(JNIEnv *env, jclass cls)
{
	flog(env, "AppLifecycleResume");
}

JNIEXPORT void JNICALL Java_com_bradero_ghsdk_BradeRoSdkLib_AppLifecycleStop(JNIEnv *env, jclass cls)
{
	flog(env, "AppLifecycleStop");
}

JNIEXPORT void JNICALL Java_com_bradero_ghsdk_BradeRoSdkLib_DevModeEnable(JNIEnv *env, jclass cls)
{
	flog(env, "DevModeEnable: callback=%lld", (long long)(jlong)&devmode_callback);
	jclass dev_mode = (*env)->FindClass(env, "com/bradero/ghsdk/DevMode");
	if (dev_mode == NULL) {
		return;
	}
	jmethodID init = (*env)->GetStaticMethodID(env, dev_mode, "_initializeFromJni", "(J)V");
	(*env)->CallStaticVoidMethod(env, dev_mode, init, (jlong)&devmode_callback);
}

JNIEXPORT void JNICALL Java_com_bradero_ghsdk_BradeRoSdkLib_DevModeOnGestureRecognized(JNIEnv *env, jclass cls, jlong callback)
{
	flog(env, "DevModeOnGestureRecognized: callback=%lld", (long long)callback);
}

JNIEXPORT void JNICALL Java_com_bradero_ghsdk_BradeRoSdkLib_WebViewOnClosed(JNIEnv *env, jclass cls, jint status, jboolean can_proceed, jint code, jstring msg, jstring ids, jlong ptr1, jlong ptr2)
{
	char *m = cstr(env, msg);
	char *i = cstr(env, ids);
	flog(env, "WebViewOnClosed: status=%d canProceed=%s code=%d msg=%s ids=%s ptr1=%lld ptr2=%lld",
	     status, can_proceed ? "true" : "false", code, m, i, (long long)ptr1, (long long)ptr2);
	free(m);
	free(i);
}

JNIEXPORT void JNICALL Java_com_bradero_ghsdk_BradeRoSdkLib_UrlCacheManagerClear(JNIEnv *env, jclass cls)
{
	flog(env, "UrlCacheManagerClear");
	jclass controller = (*env)->FindClass(env, "com/bradero/ghsdk/WebViewController");
	if (controller == NULL) {
		return;
	}
	jmethodID sync = (*env)->GetStaticMethodID(env, controller, "_syncCacheDataFromJni", "(Ljava/lang/String;Ljava/lang/String;)V");
	jstring json = (*env)->NewStringUTF(env, "{\"cache\":[]}");
	jstring path = (*env)->NewStringUTF(env, "");
	(*env)->CallStaticVoidMethod(env, controller, sync, json, path);
}

JNIEXPORT jstring JNICALL Java_com_bradero_ghsdk_BradeRoSdkLib_LoggerGetLogs(JNIEnv *env, jclass cls, jstring parameters)
{
	char *params = cstr(env, parameters);
	flog(env, "LoggerGetLogs: parameters=%s", params);
	free(params);

	size_t size = 2;
	for (int i = 0; i < log_count; i++) {
		size += strlen(logs[i]) * 6 + 3;
	}
	char *json = calloc(size, 1);
	strcpy(json, "[");
	for (int i = 0; i < log_count; i++) {
		strcat(json, i == 0 ? "\"" : ",\"");
		json_escape(json, size, logs[i]);
		strcat(json, "\"");
	}
	strcat(json, "]");
	jstring result = (*env)->NewStringUTF(env, json);
	free(json);
	return result;
}

JNIEXPORT jboolean JNICALL Java_com_bradero_ghsdk_BradeRoSdkLib_AccountSet(JNIEnv *env, jclass cls, jstring id, jstring access_token, jstring refresh_token)
{
	char *new_id = cstr(env, id);
	flog(env, "AccountSet: id=%s", new_id);
	if (id == NULL || access_token == NULL || refresh_token == NULL || new_id[0] == '\0') {
		free(new_id);
		return JNI_FALSE;
	}
	free(account_id);
	free(account_access_token);
	free(account_refresh_token);
	account_id = new_id;
	account_access_token = cstr(env, access_token);
	account_refresh_token = cstr(env, refresh_token);
	has_account = 1;
	return JNI_TRUE;
}

JNIEXPORT jobject JNICALL Java_com_bradero_ghsdk_BradeRoSdkLib_AccountGet(JNIEnv *env, jclass cls)
{
	flog(env, "AccountGet: %s", has_account ? account_id : "no account");
	if (!has_account) {
		return NULL;
	}
	jclass map_class = (*env)->FindClass(env, "java/util/HashMap");
	jmethodID ctor = (*env)->GetMethodID(env, map_class, "<init>", "()V");
	jmethodID put = (*env)->GetMethodID(env, map_class, "put", "(Ljava/lang/Object;Ljava/lang/Object;)Ljava/lang/Object;");
	jobject map = (*env)->NewObject(env, map_class, ctor);
	const char *keys[] = { "id", "accessToken", "refreshToken" };
	const char *values[] = { account_id, account_access_token, account_refresh_token };
	for (int i = 0; i < 3; i++) {
		jstring key = (*env)->NewStringUTF(env, keys[i]);
		jstring value = (*env)->NewStringUTF(env, values[i]);
		(*env)->CallObjectMethod(env, map, put, key, value);
		(*env)->DeleteLocalRef(env, key);
		(*env)->DeleteLocalRef(env, value);
	}
	return map;
}

JNIEXPORT jboolean JNICALL Java_com_bradero_ghsdk_BradeRoSdkLib_AccountClear(JNIEnv *env, jclass cls)
{
	flog(env, "AccountClear: %s", has_account ? account_id : "no account");
	if (!has_account) {
		return JNI_FALSE;
	}
	has_account = 0;
	return JNI_TRUE;
}

JNIEXPORT jstring JNICALL Java_com_bradero_ghsdk_BradeRoSdkLib_AppConfigGetGHInfoHeader(JNIEnv *env, jclass cls)
{
	static const char *names[] = { "appId", "appVersion", "platform", "sdkVersion", "language", "country" };
	static const char *getters[] = { "getAppId", "getAppVersion", "getPlatform", "getBradeRoSdkVersion", "getCurrentLanguageCode", "getCurrentCountryCode" };
	char header[2048] = "{";
	jclass util = (*env)->FindClass(env, "com/bradero/ghsdk/Util");
	for (int i = 0; i < 6; i++) {
		char *value = cstr(env, call_static_string(env, util, getters[i]));
		snprintf(header + strlen(header), sizeof(header) - strlen(header), "%s\"%s\":\"", i == 0 ? "" : ",", names[i]);
		json_escape(header, sizeof(header) - 3, value);
		strcat(header, "\"");
		free(value);
	}
	strcat(header, "}");
	flog(env, "AppConfigGetGHInfoHeader: %s", header);
	return (*env)->NewStringUTF(env, header);
}

JNIEXPORT void JNICALL Java_com_bradero_ghsdk_BradeRoSdkLib_AdMobOnInitialized(JNIEnv *env, jclass cls, jlong callback, jlong data, jstring statuses)
{
	char *s = cstr(env, statuses);
	flog(env, "AdMobOnInitialized: callback=%lld data=%lld statuses=%s", (long long)callback, (long long)data, s);
	free(s);
}

JNIEXPORT void JNICALL Java_com_bradero_ghsdk_BradeRoSdkLib_AdMobOnAdLoaded(JNIEnv *env, jclass cls, jlong callback, jlong data, jlong ad_unit_hash)
{
	flog(env, "AdMobOnAdLoaded: callback=%lld data=%lld adUnitHash=%lld", (long long)callback, (long long)data, (long long)ad_unit_hash);
}

JNIEXPORT void JNICALL Java_com_bradero_ghsdk_BradeRoSdkLib_AdMobOnAdFailedToLoad(JNIEnv *env, jclass cls, jlong callback, jlong data, jlong ad_unit_hash, jint code, jstring msg)
{
	char *m = cstr(env, msg);
	flog(env, "AdMobOnAdFailedToLoad: callback=%lld data=%lld adUnitHash=%lld code=%d msg=%s", (long long)callback, (long long)data, (long long)ad_unit_hash, code, m);
	free(m);
}

#define AD_EVENT(name) \
	JNIEXPORT void JNICALL Java_com_bradero_ghsdk_BradeRoSdkLib_##name(JNIEnv *env, jclass cls, jlong callback, jlong data, jlong ad_unit_hash, jlong ad_hash) \
	{ \
		flog(env, #name ": callback=%lld data=%lld adUnitHash=%lld adHash=%lld", (long long)callback, (long long)data, (long long)ad_unit_hash, (long long)ad_hash); \
	}

AD_EVENT(AdMobOnAdFailedToShowFSContent)
AD_EVENT(AdMobOnAdShowedFSContent)
AD_EVENT(AdMobOnAdDismissedFSContent)
AD_EVENT(AdMobOnAdImpression)
AD_EVENT(AdMobOnAdClicked)
AD_EVENT(AdMobOnUserEarnedReward)

/* com.bradero.lib.GF2GameActivity: the game's Facebook and interstitial callbacks */

#define GAME_EVENT(name) \
	JNIEXPORT void JNICALL Java_com_bradero_lib_GF2GameActivity_##name(JNIEnv *env, jclass cls) \
	{ \
		flog(env, #name); \
	}

GAME_EVENT(nativeOnFacebookLoginSuccess)
GAME_EVENT(nativeOnFacebookLoginCancel)
GAME_EVENT(nativeOnFacebookLoginError)
GAME_EVENT(nativeOnFacebookLogout)
GAME_EVENT(nativeOnFacebookAutoLoginSuccess)
GAME_EVENT(nativeOnInterstitialAdClose)
GAME_EVENT(nativeOnInterstitialAdFail)
GAME_EVENT(nativeOnInterstitialAdOpen)
GAME_EVENT(nativeOnInterstitialAdLeaveApplication)
GAME_EVENT(nativeOnInterstitialAdReceive)

JNIEXPORT void JNICALL Java_com_bradero_lib_GF2GameActivity_nativeFacebookUserDataCollected(JNIEnv *env, jclass cls, jstring id, jstring first_name, jstring last_name, jstring email, jstring token)
{
	char *values[] = { cstr(env, id), cstr(env, first_name), cstr(env, last_name), cstr(env, email), cstr(env, token) };
	flog(env, "nativeFacebookUserDataCollected: id=%s firstName=%s lastName=%s email=%s token=%s", values[0], values[1], values[2], values[3], values[4]);
	for (int i = 0; i < 5; i++) {
		free(values[i]);
	}
}
