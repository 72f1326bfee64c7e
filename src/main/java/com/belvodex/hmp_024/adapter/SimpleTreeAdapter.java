/*
 * Shows any list of objects as an indented, collapsible tree in a ListView. The constructor reads
 * each object's id, parent id and label by reflection from fields with the tree annotations. It
 * links nodes to parents by matching ids, then flattens the tree depth-first into mAllNodes,
 * setting levels and the initial expand state. mNodes holds only the visible nodes and is what the
 * adapter shows. Clicking a row with children flips its expand flag and refilters, and checking a
 * box reports the node's name and id to the listener.
 */
package com.belvodex.hmp_024.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.belvodex.hmp_024.R;
import com.zhy.tree.bean.TreeNodeId;
import com.zhy.tree.bean.TreeNodeLabel;
import com.zhy.tree.bean.TreeNodePid;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * 树形列表(组织架构)：节点取自@TreeNodeId/@TreeNodePid/@TreeNodeLabel注解的字段，
 * 点击节点展开/收起，勾选节点回调名称和id
 */
public class SimpleTreeAdapter<T> extends BaseAdapter {

    /**
     * Called only when a box becomes checked, not when it is unchecked.
     */
    public interface OnTreeNodeIsCheckedClickListener {
        void isChecked(String name, String id);
    }

    private static class Node {
        String id;
        String pId;
        String name;
        int level;
        boolean expand;
        boolean checked;
        Node parent;
        List<Node> children = new ArrayList<Node>();

        /**
         * A node is visible when every ancestor is expanded; a root is always visible.
         */
        boolean isVisible() {
            return parent == null || (parent.expand && parent.isVisible());
        }
    }

    private Context mContext;
    /**
     * Every node in depth-first order from the roots. mNodes is the visible subset in the same
     * order, so list positions index it directly.
     */
    private List<Node> mAllNodes = new ArrayList<Node>();
    private List<Node> mNodes = new ArrayList<Node>();
    private OnTreeNodeIsCheckedClickListener onTreeNodeIsCheckedClickListener;

    public SimpleTreeAdapter(ListView mTree, Context context, List<T> datas, int defaultExpandLevel)
            throws IllegalAccessException {
        mContext = context;
        List<Node> nodes = new ArrayList<Node>();
        for (T t : datas) {
            Node node = new Node();
            // Only fields declared on the object's own class are scanned. Each field counts for
            // the first matching annotation in this order. Values go through String.valueOf, so a
            // null field becomes the text "null".
            for (Field f : t.getClass().getDeclaredFields()) {
                f.setAccessible(true);
                if (f.getAnnotation(TreeNodeId.class) != null) {
                    node.id = String.valueOf(f.get(t));
                } else if (f.getAnnotation(TreeNodePid.class) != null) {
                    node.pId = String.valueOf(f.get(t));
                } else if (f.getAnnotation(TreeNodeLabel.class) != null) {
                    node.name = String.valueOf(f.get(t));
                }
            }
            nodes.add(node);
        }
        // Every pair is compared. A node whose pId matches no id keeps parent null and becomes a
        // root. If several nodes share an id, the child is added to each of them, but its parent
        // ends up as the last match in list order.
        for (Node n : nodes) {
            for (Node m : nodes) {
                if (n.id.equals(m.pId)) {
                    n.children.add(m);
                    m.parent = n;
                }
            }
        }
        for (Node n : nodes) {
            if (n.parent == null) {
                // Each root is followed by its subtree. For example, with defaultExpandLevel 1,
                // roots start expanded and their children collapsed, so roots and their direct
                // children are shown.
                addNode(n, 0, defaultExpandLevel);
            }
        }
        filterVisible();

        // The adapter sets the ListView's item click listener itself, replacing any listener set
        // there before.
        mTree.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Node n = mNodes.get(position);
                // Clicks on leaves do nothing; only nodes with children toggle.
                if (!n.children.isEmpty()) {
                    n.expand = !n.expand;
                    // Rebuilt from mAllNodes, so collapsing a node hides its whole subtree. The
                    // hidden children keep their own expand flags for when it reopens.
                    filterVisible();
                    notifyDataSetChanged();
                }
            }
        });
    }

    private void addNode(Node node, int level, int defaultExpandLevel) {
        node.level = level;
        // Levels below defaultExpandLevel start expanded; a value of 0 starts every node
        // collapsed.
        node.expand = level < defaultExpandLevel;
        mAllNodes.add(node);
        for (Node c : node.children) {
            addNode(c, level + 1, defaultExpandLevel);
        }
    }

    private void filterVisible() {
        mNodes.clear();
        for (Node n : mAllNodes) {
            if (n.isVisible()) {
                mNodes.add(n);
            }
        }
    }

    public void setOnTreeNodeIsCheckedClickListener(OnTreeNodeIsCheckedClickListener listener) {
        this.onTreeNodeIsCheckedClickListener = listener;
    }

    @Override
    public int getCount() {
        return mNodes.size();
    }

    @Override
    public Object getItem(int position) {
        return mNodes.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so it changes as nodes above are expanded or collapsed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.tree_list_item, parent, false);
        }
        final Node node = mNodes.get(position);
        ImageView icon = (ImageView) convertView.findViewById(R.id.id_treenode_icon);
        TextView label = (TextView) convertView.findViewById(R.id.id_treenode_label);
        CheckBox check = (CheckBox) convertView.findViewById(R.id.id_treenode_check);
        if (node.children.isEmpty()) {
            // INVISIBLE keeps the icon's space, so leaf labels line up with those of parent nodes.
            icon.setVisibility(View.INVISIBLE);
        } else {
            icon.setVisibility(View.VISIBLE);
            icon.setImageResource(node.expand ? R.drawable.tree_ex : R.drawable.tree_ec);
        }
        label.setText(node.name);
        // The box uses a click listener, not a checked-change listener, so setting the state here
        // from node.checked triggers no callback.
        check.setChecked(node.checked);
        check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                node.checked = ((CheckBox) v).isChecked();
                if (node.checked && onTreeNodeIsCheckedClickListener != null) {
                    onTreeNodeIsCheckedClickListener.isChecked(node.name, node.id);
                }
            }
        });
        // Indents 30 pixels per level; for example, a level-2 node gets 60 pixels of left padding.
        convertView.setPadding(node.level * 30, 3, 3, 3);
        return convertView;
    }
}
