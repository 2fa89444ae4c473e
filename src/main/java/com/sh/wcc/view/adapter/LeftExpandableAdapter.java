/*
 * Feeds an ExpandableListView with a two-level category tree: a list of group items and, parallel
 * to it, a list of child lists where index g holds the children of group g. The list view calls
 * the count, item and view methods by position. Group rows show the name and an arrow whose image
 * follows the expanded state. Child rows show the name and report a tap through the listener
 * registered with addOnItemClickListener. onResufhAdapter swaps both lists together and asks the
 * view to redraw.
 */
package com.sh.wcc.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.sh.wcc.R;
import com.sh.wcc.rest.model.category.CategoryItem;

import java.util.List;

public class LeftExpandableAdapter extends BaseExpandableListAdapter {

    private Context mContext;

    /**
     * Must have as many entries as childItems, since getChildrenCount and getChild index
     * childItems with a group position.
     */
    private List<CategoryItem> groupItems;
    private List<List<CategoryItem>>  childItems;

    public interface OnRecyclerItemClickListener {
        void onItemClick(CategoryItem item);
    }
    private OnRecyclerItemClickListener  mOnItemClickListener;

    public LeftExpandableAdapter (Context context,List<CategoryItem> groupItems,List<List<CategoryItem>> childItems) {
        mContext = context;//上下文
        this.groupItems = groupItems;
        this.childItems = childItems;
    }

    /**
     * Both lists are replaced as a pair so group positions keep lining up with child lists;
     * notifyDataSetChanged makes the view query counts and rows again.
     */
    public void onResufhAdapter(List<CategoryItem> groupItems,List<List<CategoryItem>> childItems){
        this.groupItems = groupItems;
        this.childItems = childItems;
        this.notifyDataSetChanged();
    }

    @Override
    public int getGroupCount() {
        return groupItems.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Throws if childItems has fewer entries than groupItems; for example, with 3 groups but 2
        // child lists, the call for group 2 fails.
        return childItems.get(groupPosition).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groupItems.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return childItems.get(groupPosition).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids repeat across groups (the first child of every group gets 0); hasStableIds
        // returns false so the view does not rely on them.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {

        GroupHolder groupHolder;
        // Recycled rows carry their GroupHolder in the tag, so findViewById runs only when a row
        // is first inflated.
        if(convertView == null){
            convertView = LayoutInflater.from(mContext).inflate(R.layout.left_layout_group,null);
            groupHolder = new GroupHolder();
            groupHolder.uName = (TextView) convertView.findViewById(R.id.tv_group_title_name);
            groupHolder.groupImg = (ImageView) convertView.findViewById(R.id.iv_group_right_img);
            convertView.setTag(groupHolder);
        }else{
            groupHolder = (GroupHolder) convertView.getTag();
        }

        groupHolder.uName.setText(groupItems.get(groupPosition).getName());

        // Runs on every bind, because a recycled row may come from a group in the other state.
        if(isExpanded){//获得子列表图片变化事件
            groupHolder.groupImg.setImageResource(R.drawable.left_group_item_bottom);
        }else{
            groupHolder.groupImg.setImageResource(R.drawable.left_group_item_right);
        }

        return convertView;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {

        ChildHolder childHolder;
        if(convertView == null){
            convertView = LayoutInflater.from(mContext).inflate(R.layout.left_next_item_view,null);
            childHolder = new ChildHolder();
            childHolder.uName = (TextView) convertView.findViewById(R.id.tv_next_item_name);
            convertView.setTag(childHolder);
        }else{
            childHolder = (ChildHolder) convertView.getTag();
        }

        childHolder.uName.setText(childItems.get(groupPosition).get(childPosition).getName());

        // A new listener is set on each bind so a recycled row reports the item at its current
        // positions, not the ones it was first built for; only the name text, not the whole row,
        // is made clickable.
        childHolder.uName.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                //将数据回传回对象activity
                if (mOnItemClickListener != null) {
                    // Looks the item up at click time, so it reflects the lists held then.
                    mOnItemClickListener.onItemClick(childItems.get(groupPosition).get(childPosition));
                }
            }
        });
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    public class GroupHolder {//标签
        public TextView uName;
        public ImageView groupImg;
    }

    public class ChildHolder {//列表标签
        public TextView uName;
    }

    /**
     * Holds one listener; a later call replaces the earlier one.
     */
    public void addOnItemClickListener(OnRecyclerItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

}
