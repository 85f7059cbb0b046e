package me.texy.treeview;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the modified tree-view library's node (not served by any registry). ID and
 * ReMarks are the editor's own additions: the instruction's number and its remark.
 */
public class TreeNode {

    public int ID;
    public String ReMarks;
    private final Object value;
    private int level;
    private TreeNode parent;
    private final List<TreeNode> children = new ArrayList<>();
    private boolean expanded;

    public TreeNode(Object value) {
        this.value = value;
    }

    public static TreeNode root() {
        TreeNode root = new TreeNode(null);
        root.level = -1;
        root.expanded = true;
        return root;
    }

    public void addChild(TreeNode child) {
        child.parent = this;
        children.add(child);
    }

    public TreeNode getParent() {
        return parent;
    }

    public List<TreeNode> getChildren() {
        return children;
    }

    public Object getValue() {
        return value;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    /** True when the node has a parent and is that parent's last child. */
    public boolean isLastChild() {
        return parent != null && parent.children.get(parent.children.size() - 1) == this;
    }
}
