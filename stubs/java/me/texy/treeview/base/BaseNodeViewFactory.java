package me.texy.treeview.base;

import android.view.View;

/**
 * Stand-in for the modified tree-view library's binder factory (not served by any registry).
 */
public abstract class BaseNodeViewFactory {

    public abstract BaseNodeViewBinder getNodeViewBinder(View view, int level);
}
