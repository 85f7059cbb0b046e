/* Stand-in for libOneSoftUiUtil. The Java side only loads it; it declares no native methods. */
#include <jni.h>
