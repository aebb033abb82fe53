/* Stand-in for libcocos2dcpp, the game's native engine: it only answers the Java side's calls. */
#include <jni.h>

JNIEXPORT void JNICALL Java_com_atmarkplant_cocos2dx_jni_AndroidJNI_CamaraCallback(JNIEnv *env, jclass cls) {
	jclass log = (*env)->FindClass(env, "android/util/Log");
	jmethodID i = (*env)->GetStaticMethodID(env, log, "i", "(Ljava/lang/String;Ljava/lang/String;)I");
	(*env)->CallStaticIntMethod(env, log, i, (*env)->NewStringUTF(env, "cocos2dcpp"),
			(*env)->NewStringUTF(env, "CamaraCallback: the photo is ready"));
}
