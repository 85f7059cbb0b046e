package me.texy.treeview.base;

import android.view.View;

import me.texy.treeview.TreeNode;

/**
 * Stand-in for the modified tree-view library's row binder (not served by any registry): fills
 * one row's views from its node.
 */
public abstract class BaseNodeViewBinder {

    protected View itemView;

    public BaseNodeViewBinder(View itemView) {
        this.itemView = itemView;
    }

    public abstract int getLayoutId();

    public abstract void bindView(TreeNode node);

    public void onNodeToggled(TreeNode treeNode, boolean expand) {
    }

    public void onNodeClick(TreeNode node) {
    }
}
