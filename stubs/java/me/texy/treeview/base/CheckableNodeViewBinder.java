package me.texy.treeview.base;

import android.view.View;

import me.texy.treeview.INodeClick;
import me.texy.treeview.TreeNode;

/**
 * Stand-in for the modified tree-view library's binder of rows with a check box (not served by
 * any registry). The editor's version carries the INodeClick that row taps go to.
 */
public abstract class CheckableNodeViewBinder extends BaseNodeViewBinder {

    private final INodeClick pINodeClick;

    public CheckableNodeViewBinder(View itemView, INodeClick pINodeClick) {
        super(itemView);
        this.pINodeClick = pINodeClick;
    }

    public abstract int getCheckableViewId();

    @Override
    public void onNodeClick(TreeNode node) {
        if (pINodeClick != null) {
            pINodeClick.onNodeClick(node);
        }
    }
}
