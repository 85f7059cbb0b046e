/* Stand-in for libMitsubishiPlc: the ladder editor, the scan, the monitor and the operation panel
 * (see forward.h). */
#include "forward.h"

#define S "Ljava/lang/String;"
#define O "Ljava/lang/Object;"

JNIEXPORT jlong JNICALL Java_com_elvero_plcedit_view_PlcEditView_CoCreateInstancePlc(JNIEnv *e, jobject o)
{ return callLong(e, "CoCreateInstancePlc", "(" O ")J", o); }
JNIEXPORT void JNICALL Java_com_elvero_plcedit_view_PlcEditView_Prepare(JNIEnv *e, jobject o, jlong h)
{ callBoolean(e, "Prepare", "(" O "J)Z", o, h); }

NATIVE(jboolean, Boolean, view_PlcEditView, SetLanguage, "JZ)Z", (jlong h, jboolean b), h, b)
NATIVE(jboolean, Boolean, view_PlcEditView, Init, "JJJ" S ")Z", (jlong h, jlong a, jlong b, jstring s), h, a, b, s)
NATIVE(jboolean, Boolean, view_PlcEditView, GetDataInfoPtr, "J)Z", (jlong h), h)
NATIVE(jboolean, Boolean, view_PlcEditView, FileNew, "J)Z", (jlong h), h)
NATIVE(jboolean, Boolean, view_PlcEditView, FileOpen, "J" S ")Z", (jlong h, jstring s), h, s)
NATIVE(jboolean, Boolean, view_PlcEditView, FileSave, "J" S ")Z", (jlong h, jstring s), h, s)
NATIVE(jboolean, Boolean, view_PlcEditView, Draw, "JJJJJ)Z", (jlong h, jlong l, jlong t, jlong r, jlong b), h, l, t, r, b)
NATIVE(jboolean, Boolean, view_PlcEditView, OutSideDraw, "JJJJJ)Z", (jlong h, jlong l, jlong t, jlong r, jlong b), h, l, t, r, b)
NATIVE(jboolean, Boolean, view_PlcEditView, putTransfromScale, "JF)Z", (jlong h, jfloat s), h, s)
NATIVE(jboolean, Boolean, view_PlcEditView, LButtonDown, "JJJ)Z", (jlong h, jlong x, jlong y), h, x, y)
NATIVE(jboolean, Boolean, view_PlcEditView, OnRButtonDown, "JIFF)Z", (jlong h, jint m, jfloat x, jfloat y), h, m, x, y)
NATIVE(jboolean, Boolean, view_PlcEditView, PopupWindowState, "JZ)Z", (jlong h, jboolean c), h, c)
NATIVE(jboolean, Boolean, view_PlcEditView, onKeyDown, "JI)Z", (jlong h, jint k), h, k)
NATIVE(jboolean, Boolean, view_PlcEditView, onChar, "JI)Z", (jlong h, jint k), h, k)
NATIVE(jboolean, Boolean, view_PlcEditView, PutCommand, "JI)Z", (jlong h, jint id), h, id)
NATIVE(jboolean, Boolean, view_PlcEditView, EditCommand, "JI)Z", (jlong h, jint id), h, id)
NATIVE(jlong, Long, view_PlcEditView, GetCommandIndex, "J" S ")J", (jlong h, jstring s), h, s)
NATIVE(jboolean, Boolean, view_PlcEditView, isRun, "JZ)Z", (jlong h, jboolean b), h, b)
NATIVE(jboolean, Boolean, view_PlcEditView, StartCompute, "J)Z", (jlong h), h)
NATIVE(jboolean, Boolean, view_PlcEditView, StopCompute, "J)Z", (jlong h), h)

NATIVE(jboolean, Boolean, option_OperationPanel, CreateOperationPanel, "J)Z", (jlong h), h)
NATIVE(jboolean, Boolean, option_OperationPanel, ShowWindow, "J)Z", (jlong h), h)
NATIVE(jboolean, Boolean, option_OperationPanel, CloseWindow, "J)Z", (jlong h), h)
NATIVE(jboolean, Boolean, option_OperationPanel, OnLButtonDown, "J" S "I)Z", (jlong h, jstring a, jint t), h, a, t)

NATIVE(jboolean, Boolean, option_OptionMonitorRunning, CreateRegListenDlg, "J)Z", (jlong h), h)
NATIVE(jlong, Long, option_OptionMonitorRunning, ShowMemRecordInit, "J)J", (jlong h), h)
NATIVE(jboolean, Boolean, option_OptionMonitorRunning, NewShowMemRecords, "J" O O O O O ")Z",
       (jlong h, jobject a, jobject b, jobject c, jobject d, jobject f), h, a, b, c, d, f)
NATIVE(jboolean, Boolean, option_OptionMonitorRunning, OnInitDialog, "J)Z", (jlong h), h)
NATIVE(jboolean, Boolean, option_OptionMonitorRunning, UpdataDynamic, "J)Z", (jlong h), h)
NATIVE(jboolean, Boolean, option_OptionMonitorRunning, OnBnClickedBtnSetvalue, "J)Z", (jlong h), h)
NATIVE(jboolean, Boolean, option_OptionMonitorRunning, OnBnClickedBtnReset, "J)Z", (jlong h), h)
NATIVE(jboolean, Boolean, option_OptionMonitorRunning, StepRun, "J)Z", (jlong h), h)
NATIVE(jboolean, Boolean, option_OptionMonitorRunning, ShowWindow, "J)Z", (jlong h), h)
NATIVE(jboolean, Boolean, option_OptionMonitorRunning, CloseWindow, "J)Z", (jlong h), h)
