package me.texy.treeview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import me.texy.treeview.base.BaseNodeViewBinder;
import me.texy.treeview.base.BaseNodeViewFactory;

/**
 * Stand-in for the modified tree-view library's view (not served by any registry): a scrolling
 * column with one row per visible node, indented by level. Tapping a row expands or collapses
 * its node and hands the node to the binder's INodeClick.
 */
public class TreeView {

    private final TreeNode root;
    private final Context context;
    private final BaseNodeViewFactory factory;
    private final ScrollView view;
    private final LinearLayout rows;

    public TreeView(TreeNode root, Context context, BaseNodeViewFactory factory) {
        this.root = root;
        this.context = context;
        this.factory = factory;
        view = new ScrollView(context);
        rows = new LinearLayout(context);
        rows.setOrientation(LinearLayout.VERTICAL);
        view.addView(rows);
        refresh();
    }

    public View getView() {
        return view;
    }

    public void collapseAll() {
        collapse(root);
        root.setExpanded(true);
        refresh();
    }

    public void expandNode(TreeNode node) {
        node.setExpanded(true);
        refresh();
    }

    private void collapse(TreeNode node) {
        node.setExpanded(false);
        for (TreeNode child : node.getChildren()) {
            collapse(child);
        }
    }

    private void refresh() {
        rows.removeAllViews();
        addRows(root);
    }

    private void addRows(TreeNode node) {
        if (!node.isExpanded()) {
            return;
        }
        for (TreeNode child : node.getChildren()) {
            rows.addView(createRow(child));
            addRows(child);
        }
    }

    private View createRow(final TreeNode node) {
        int level = node.getLevel();
        // The binder names its own layout, so a first binder over an empty frame asks for it.
        int layoutId = factory.getNodeViewBinder(new FrameLayout(context), level).getLayoutId();
        View row = LayoutInflater.from(context).inflate(layoutId, rows, false);
        final BaseNodeViewBinder binder = factory.getNodeViewBinder(row, level);
        float density = context.getResources().getDisplayMetrics().density;
        row.setPadding((int) (level * 16 * density), row.getPaddingTop(), row.getPaddingRight(), row.getPaddingBottom());
        binder.bindView(node);
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!node.getChildren().isEmpty()) {
                    node.setExpanded(!node.isExpanded());
                    binder.onNodeToggled(node, node.isExpanded());
                    refresh();
                }
                binder.onNodeClick(node);
            }
        });
        return row;
    }
}
