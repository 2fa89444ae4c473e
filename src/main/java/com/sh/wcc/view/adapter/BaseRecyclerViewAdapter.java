/*
 * Places an optional header, the subclass's data rows and up to two footers into one RecyclerView
 * position space. getItemCount and getItemViewType decide which slot each adapter position is,
 * onCreateViewHolder and onBindViewHolder route each slot type, and data rows reach the subclass
 * with the header offset already taken off.
 */
package com.sh.wcc.view.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sh.wcc.R;

public abstract class BaseRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Reserved types start at Integer.MIN_VALUE so they stay clear of small subclass row types
     * such as 0.
     */
    public static final int TYPE_HEADER = Integer.MIN_VALUE;
    public static final int TYPE_SECTION = TYPE_HEADER + 2;
    public static final int TYPE_SECTION_LOADMORE = TYPE_HEADER + 3;
    public static final int TYPE_SECTION_B_BANNER = TYPE_HEADER + 6;
    public static final int TYPE_FOOTER = TYPE_HEADER + 1;//列表的底部
    public static final int TYPE_FOOTER_CUSTOM = TYPE_HEADER + 5;//自定义的底部

    /**
     * 是否显示footer
     */
    private boolean loadMore = false;

    /**
     * When set, adds a custom footer slot right after the data rows, and this listener creates and
     * binds its holder.
     */
    private FooterViewListener footerViewListener;

    public void setFooterViewListener(FooterViewListener footerViewListener){
        this.footerViewListener = footerViewListener;
    }

    public BaseRecyclerViewAdapter() {

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if(viewType == TYPE_HEADER) return onCreateHeaderViewHolder(parent, viewType);
        if(viewType == TYPE_FOOTER) return onCreateFooterViewHolder(parent, viewType);
        // Reached only while a listener is set, since getItemViewType returns this type only then.
        if(viewType == TYPE_FOOTER_CUSTOM) return footerViewListener.onCreateFooterView(parent, viewType);
        return onCreateBasicItemViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // Data rows are passed on shifted down by one when useHeader is true, so subclasses see
        // positions from 0.
        if (position == 0 && holder.getItemViewType() == TYPE_HEADER) {
            // header holder
            onBindHeaderView(holder, position);
        } else if (holder.getItemViewType() == TYPE_FOOTER) {
            onBindFooterView(holder, position);
        } else if (holder.getItemViewType() == TYPE_FOOTER_CUSTOM) {
            footerViewListener.onBind(holder, position);
        } else {
            onBindBasicItemView(holder, position - (useHeader() ? 1 : 0));
        }
    }

    @Override
    public int getItemCount() {
        // Example: 10 rows with a header, a footer listener and loading on give 13 positions.
        int itemCount = getBasicItemCount();
        if(useHeader()) {
            itemCount ++;
        }
        if(footerViewListener != null) {
            itemCount ++;
        }
        if(loadMore){
            itemCount ++;
        }
        return itemCount;
    }

    @Override
    public int getItemViewType(int position) {
        if(position == 0 && useHeader()) {
            return TYPE_HEADER;
        }
        position = position - (useHeader() ? 1 : 0);
        // With a custom footer listener, the first position past the items maps to the custom
        // footer type and the next one to the loading footer.
        if(footerViewListener != null) {
            // E.g. with 10 rows and no header, position 10 is the custom footer and position 11
            // the loading footer.
            if(position == getBasicItemCount()) {
                // footer
                return TYPE_FOOTER_CUSTOM;
            }
            if(position >= getBasicItemCount()+1){
                return TYPE_FOOTER;
            }

        }else{
            // Without a listener the loading footer is the first position past the data, and only
            // while loadMore is on.
            if(position >= getBasicItemCount() && loadMore) {
                // footer
                return TYPE_FOOTER;
            }
        }
        return getBasicItemType(position);
    }


    protected void onBindHeaderView(RecyclerView.ViewHolder holder, int position) {

    }

    protected void onBindFooterView(RecyclerView.ViewHolder holder, int position) {

    }

    public abstract RecyclerView.ViewHolder onCreateBasicItemViewHolder(ViewGroup parent, int viewType);
    public abstract void onBindBasicItemView(RecyclerView.ViewHolder holder, int position);
    public abstract int getBasicItemCount();


    /**
     * 创建HeaderViewHolder
     */
    protected RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent, int viewType) {
        // Returns no holder unless a subclass overrides it; it is used only when useHeader returns
        // true.
        return null;
    }

    /**
     * 创建FooterViewHolder
     */
    protected RecyclerView.ViewHolder onCreateFooterViewHolder(ViewGroup parent, int viewType){
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.footerview, parent, false);
        return new FooterViewHolder(itemView);
    }



    /**
     * 重写这个方法来改变Header是否显示
     * @return
     */
    public boolean useHeader() {
        return false;
    }

    /**
     * 上拉加载 尾部loading
     */
    public void useFooter(boolean show) {
        // Only the flag changes and no notify call is made here, so the footer appears or goes on
        // the next refresh.
        loadMore = show;
    }

    /**
     * 是否启用了 footer
     */
    public boolean isUseFooter() {
        return loadMore;
    }


    /**
     * 重写这个方法来改变Section的类型
     * @param position 这个position不包含header
     * @return
     */
    public abstract int getBasicItemType(int position);

    public void refreshRecyclerView() {
        notifyDataSetChanged();
    }

    public void refreshRecyclerViewItem(int position) {
        notifyItemChanged(position);
    }

    /**
     * 列表底部的view
     */
    class FooterViewHolder extends RecyclerView.ViewHolder {

        public FooterViewHolder(View itemView) {
            super(itemView);
        }
    }
}
