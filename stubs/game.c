/*
 * Stand-in for the game's native core, libgame (the real one is C++ built with cocos2d-x and is
 * not rebuilt here). It holds the native methods that FenreTec calls: what it is told is kept as
 * lines, in order, and GetActivityOpenTime answers from times a caller set (0 until set). The
 * class libgame.GameCore reads and sets both.
 */
#include <jni.h>
#include <stdio.h>
#include <string.h>

static char told[8192];
static jint openTimes[4];

static void tell(const char *line)
{
	size_t used = strlen(told);
	snprintf(told + used, sizeof told - used, "%s\n", line);
}

JNIEXPORT void JNICALL Java_com_fenretec_muzhiwan_FenreTec_SetPerformanceLevel(JNIEnv *env, jclass cls, jint level)
{
	char line[64];
	snprintf(line, sizeof line, "SetPerformanceLevel %d", (int)level);
	tell(line);
}

JNIEXPORT void JNICALL Java_com_fenretec_muzhiwan_FenreTec_SDKInitOK(JNIEnv *env, jclass cls)
{
	tell("SDKInitOK");
}

JNIEXPORT void JNICALL Java_com_fenretec_muzhiwan_FenreTec_SetNetType(JNIEnv *env, jclass cls, jint type)
{
	char line[64];
	snprintf(line, sizeof line, "SetNetType %d", (int)type);
	tell(line);
}

JNIEXPORT void JNICALL Java_com_fenretec_muzhiwan_FenreTec_OnLoginEnd(JNIEnv *env, jclass cls,
	jstring userName, jstring token, jstring userId, jboolean needSwitch)
{
	const char *name = (*env)->GetStringUTFChars(env, userName, NULL);
	const char *tok = (*env)->GetStringUTFChars(env, token, NULL);
	const char *id = (*env)->GetStringUTFChars(env, userId, NULL);
	char line[1024];
	snprintf(line, sizeof line, "OnLoginEnd %s,%s,%s,%s", name, tok, id, needSwitch ? "true" : "false");
	tell(line);
	(*env)->ReleaseStringUTFChars(env, userName, name);
	(*env)->ReleaseStringUTFChars(env, token, tok);
	(*env)->ReleaseStringUTFChars(env, userId, id);
}

JNIEXPORT jint JNICALL Java_com_fenretec_muzhiwan_FenreTec_GetActivityOpenTime(JNIEnv *env, jclass cls, jint index)
{
	return index >= 0 && index < 4 ? openTimes[index] : 0;
}

JNIEXPORT jstring JNICALL Java_libgame_GameCore_told(JNIEnv *env, jclass cls)
{
	return (*env)->NewStringUTF(env, told);
}

JNIEXPORT void JNICALL Java_libgame_GameCore_reset(JNIEnv *env, jclass cls)
{
	told[0] = '\0';
	memset(openTimes, 0, sizeof openTimes);
}

JNIEXPORT void JNICALL Java_libgame_GameCore_setActivityOpenTime(JNIEnv *env, jclass cls, jint index, jint seconds)
{
	if (index >= 0 && index < 4)
		openTimes[index] = seconds;
}
