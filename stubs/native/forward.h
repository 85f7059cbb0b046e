/*
 * Stand-in for the PLC engine's native libraries, which the project cannot get. Every native
 * method is one line that hands its call, with the calling object first, to the static method of
 * the same name in the Java engine plcengine.PlcEngine (stubs/java), which does the work.
 */
#include <jni.h>
#include <stdarg.h>

#define ARGS(...) __VA_ARGS__
#define FORWARDER(type, Kind)                                                              \
    static __attribute__((unused)) type call##Kind(JNIEnv *e, const char *name, const char *sig, ...)              \
    {                                                                                      \
        jclass c = (*e)->FindClass(e, "plcengine/PlcEngine");                              \
        jmethodID m = c ? (*e)->GetStaticMethodID(e, c, name, sig) : NULL;                 \
        if (!m) return (type) 0;                                                           \
        va_list a;                                                                         \
        va_start(a, sig);                                                                  \
        type r = (*e)->CallStatic##Kind##MethodV(e, c, m, a);                              \
        va_end(a);                                                                         \
        return r;                                                                          \
    }
FORWARDER(jboolean, Boolean)
FORWARDER(jlong, Long)

/* NATIVE(return type, Boolean|Long, class as in the JNI name, method, rest of the signature,
 *        (parameters), arguments) */
#define NATIVE(type, Kind, cls, name, sig, params, ...)                                     \
    JNIEXPORT type JNICALL Java_com_elvero_plcedit_##cls##_##name(JNIEnv *e, jobject o,    \
                                                                   ARGS params)            \
    { return call##Kind(e, #name, "(Ljava/lang/Object;" sig, o, __VA_ARGS__); }
