/* Stand-in for libOneSoftMobileBase: the instruction tree of the editor (see forward.h). */
#include "forward.h"

NATIVE(jboolean, Boolean, PlcEdit, GetCommandClassData, "J)Z", (jlong p), p)
