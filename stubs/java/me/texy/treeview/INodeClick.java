package me.texy.treeview;

/**
 * Stand-in for the modified tree-view library the editor was built with (not served by any
 * registry): called with the node of a tapped row.
 */
public interface INodeClick {
    void onNodeClick(TreeNode node);
}
