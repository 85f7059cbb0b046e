/*
 * Binds a first-level tree node to a row with a name label and an arrow image. bindView shows the
 * string form of the node value and sets the arrow at once, 90 degrees when expanded and 0 when
 * collapsed. onNodeToggled animates the arrow to the same angles over 200 ms, so the two methods
 * must keep the same angles.
 */
package com.elvero.plcedit.tree;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvero.plcedit.R;

import me.texy.treeview.INodeClick;
import me.texy.treeview.TreeNode;
import me.texy.treeview.base.CheckableNodeViewBinder;

public class FirstLevelNodeViewBinder extends CheckableNodeViewBinder {
    TextView textView;
    ImageView imageView;

    public FirstLevelNodeViewBinder(View itemView, INodeClick pINodeClick) {
        super(itemView, pINodeClick);
        textView = (TextView) itemView.findViewById(R.id.node_name_view);
        imageView = (ImageView) itemView.findViewById(R.id.arrow_img);

    }

    @Override
    public int getCheckableViewId() {
        return R.id.checkBox;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_first_level;
    }

    public void bindView(TreeNode node) {
        textView.setText(node.getValue().toString());
        // Set directly rather than animated, because a recycled row must show the state of the
        // node it now holds.
        imageView.setRotation(node.isExpanded() ? 90 : 0);
    }

    public void onNodeToggled(TreeNode treeNode, boolean expand) {
        if (expand) {
            imageView.animate().rotation(90).setDuration(200).start();
        } else {
            imageView.animate().rotation(0).setDuration(200).start();
        }
    }
}
