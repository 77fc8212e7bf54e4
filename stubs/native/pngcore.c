/* Stand-in for the native libpngcore (PngProcess.ll): it returns its input unchanged and decodes nothing. */
#include <jni.h>

JNIEXPORT jbyteArray JNICALL Java_com_pelmero_utils_PngProcess_ll(JNIEnv *env, jclass cls, jbyteArray bytes) {
    return bytes;
}
