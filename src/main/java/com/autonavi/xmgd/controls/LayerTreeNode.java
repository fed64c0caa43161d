/*
 * Describes one node of the map layer tree: its id, checked flag, title, plugin reference, child
 * indexes and child nodes; the node can be serialized. copy() builds a new node with its own
 * childIndexes array and a new children list. Each child is copied flat, with its own children set
 * to null, so grandchildren are dropped. The plugin reference is shared, not copied, at both
 * levels.
 */
package com.autonavi.xmgd.controls;

import com.autonavi.xmgd.plugin.interfaces.ICustomizedAroundPlugin;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 图层节点; copy() 只复制到第二层
 */

@SuppressWarnings("serial")
public class LayerTreeNode implements Serializable {

    public int layerId;
    public boolean checked;
    public String title;
    public ICustomizedAroundPlugin plugin; // 保存Plugin的引用
    public int[] childIndexes; // 子节点Index.
    public int type;
    public int state;
    public ArrayList<LayerTreeNode> children;

    public LayerTreeNode() {
        checked = false;
        title = "";
        children = null;
    }

    public LayerTreeNode copy() {

        LayerTreeNode ret = new LayerTreeNode();
        ret.layerId = this.layerId;
        ret.checked = this.checked;
        ret.title = this.title;
        ret.plugin = this.plugin;
        ret.type = this.type;
        ret.state = this.state;

        // A null or empty index array leaves the copy's childIndexes null; for example, length 0
        // gives null, not an empty array.
        if (null != this.childIndexes && this.childIndexes.length > 0) {
            int count = this.childIndexes.length;
            ret.childIndexes = new int[count];
            for (int i = 0; i < count; i++) {
                ret.childIndexes[i] = this.childIndexes[i];
            }
        }

        if (null == this.children) {
            ret.children = null;
        } else {
            int count = this.children.size();
            ret.children = new ArrayList<LayerTreeNode>();

            for (int i = 0; i < count; i++) {
                LayerTreeNode node = this.children.get(i);
                LayerTreeNode subret = new LayerTreeNode();
                subret.layerId = node.layerId;
                subret.checked = node.checked;
                subret.title = node.title;
                subret.plugin = node.plugin;
                subret.type = node.type;
                subret.state = node.state;
                if (null != node.childIndexes && node.childIndexes.length > 0) {
                    int subcount = node.childIndexes.length;
                    subret.childIndexes = new int[subcount];
                    for (int j = 0; j < subcount; j++) {
                        subret.childIndexes[j] = node.childIndexes[j];
                    }
                }

                // This cuts the copy at depth two, so a grandchild in the source has no
                // counterpart in the copy.
                subret.children = null;
                ret.children.add(subret);
            }
        }

        return ret;
    }

    @Override
    public Object clone() {
        // Delegates to copy() instead of super.clone(), so no Cloneable is needed and the same
        // two-level rule applies.
        return copy();
    }
}
