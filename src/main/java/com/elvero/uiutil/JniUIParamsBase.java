/*
 * Static holder for one Context and one container ViewGroup, shared by its subclasses and callers
 * across the process. setAppParams must run before any reader; PopupMenu casts the context to
 * Activity, so it must be one there.
 */
package com.elvero.uiutil;

import android.content.Context;
import android.view.ViewGroup;

public class JniUIParamsBase {
    private static Context mContext;
    private static ViewGroup mllContainer;

    public static void setAppParams(Context context, ViewGroup llContainer)
    {
        setmContext(context);
        setMllContainer(llContainer);
    }


    public static Context getmContext() {
        return mContext;
    }

    public static void setmContext(Context mContext) {
        JniUIParamsBase.mContext = mContext;
    }

    public static ViewGroup getMllContainer() {
        return mllContainer;
    }

    public static void setMllContainer(ViewGroup mllContainer) {
        JniUIParamsBase.mllContainer = mllContainer;
    }
}
