package com.elvero.plcedit.tree;

import android.view.View;

import me.texy.treeview.INodeClick;
import me.texy.treeview.base.BaseNodeViewBinder;
import me.texy.treeview.base.BaseNodeViewFactory;

/**
 * Binds the instruction classes (level 0) with FirstLevelNodeViewBinder and the groups and
 * instructions below them with SecondLevelNodeViewBinder. Both hand row taps to the same click.
 */
public class MyNodeViewFactory extends BaseNodeViewFactory {

    private INodeClick pINodeClick;

    public MyNodeViewFactory(INodeClick pINodeClick) {
        this.pINodeClick = pINodeClick;
    }

    @Override
    public BaseNodeViewBinder getNodeViewBinder(View view, int level) {
        if (level == 0) {
            return new FirstLevelNodeViewBinder(view, pINodeClick);
        }
        return new SecondLevelNodeViewBinder(view, pINodeClick);
    }
}
