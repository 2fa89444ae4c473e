/*
 * Shows a list of category tiles, each an image and a name, and opens the product list for the
 * category that is tapped. Binding reads CategoryItem entries by index from the list given to the
 * constructor. The click handler in ItemViewHolder turns the holder's adapter position back into a
 * list index, allowing for a header row. It then logs an analytics event and starts
 * ProductListActivity with the category's id and name.
 */
package com.sh.wcc.view.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sh.wcc.R;
import com.sh.wcc.helper.BaiduEventHelper;
import com.sh.wcc.helper.GlideHelper;
import com.sh.wcc.rest.model.category.CategoryItem;
import com.sh.wcc.view.BaseActivity;
import com.sh.wcc.view.main.tab.category.NewCategoryChildFragment;
import com.sh.wcc.view.product.ProductListActivity;

import java.util.List;

public class CategoryAdapter extends BaseRecyclerViewAdapter {
    private final Context mContext;
    /**
     * Held by reference, not copied, so any index given to getItem must stay below the size of the
     * caller's list.
     */
    private List<CategoryItem> mItems;
    private int mCategoryId;

    public CategoryAdapter(Context context, List<CategoryItem> items, int categoryId) {
        mContext = context;
        mItems = items;
        mCategoryId = categoryId;
    }

    private CategoryItem getItem(int position){
        return mItems.get(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateBasicItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_category, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindBasicItemView(RecyclerView.ViewHolder holder, int position) {
        CategoryItem item = getItem(position);
        ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
        // The image comes from the item's URL through GlideHelper and the label gets the item
        // name, both set on every bind because holders are reused for other rows.
        GlideHelper.loadImage(itemViewHolder.imageView, item.getImage_url());
        itemViewHolder.lable.setText(item.getName());
    }

    @Override
    public int getBasicItemCount() {
        return mItems.size();
    }

    @Override
    public int getBasicItemType(int position) {
        // There is only one kind of row, so every basic item is created and bound as an
        // ItemViewHolder.
        return 0;
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {
        public ImageView imageView;
        public TextView lable;

        public ItemViewHolder(View view) {
            super(view);
            imageView = (ImageView) view.findViewById(R.id.image);
            lable = (TextView) view.findViewById(R.id.lable);
            // The listener is attached once per holder and reads the position only when tapped, so
            // it still points at the right item after the holder is recycled for another row.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position;
                    // When a header takes adapter position 0, items start at 1. For example,
                    // adapter position 3 maps to list index 2, and a tap that resolves to the
                    // header gives -1, which the check below rejects.
                    if (useHeader()) {
                        position = getAdapterPosition() - 1;
                    } else {
                        position = getAdapterPosition();
                    }
                    // With a footer, the row after the last item gets an index equal to
                    // getBasicItemCount() and has no CategoryItem, so that tap is ignored.
                    if (isUseFooter()) {
                        if (position >= getBasicItemCount()) {
                            return;
                        }
                    }
                    if (position < 0) return;
                    CategoryItem categoryItem = getItem(position);

                    // The event label joins the name held in
                    // NewCategoryChildFragment.mCategoryName and the item name with an underscore,
                    // so "A" and "B" give "A_B". The same string is sent below as EXTRA_INFO.
                    BaiduEventHelper.onBaiduEvent(mContext, "category_item",NewCategoryChildFragment.mCategoryName+"_"+categoryItem.getName());

                    Intent intent = new Intent(mContext, ProductListActivity.class);
                    intent.putExtra("category_id", categoryItem.getCategory_id());
                    intent.putExtra("category_name", categoryItem.getName());
                    intent.putExtra(BaseActivity.SOURCE, "category_item");
                    intent.putExtra(BaseActivity.EXTRA_INFO,NewCategoryChildFragment.mCategoryName+"_"+categoryItem.getName());
                    mContext.startActivity(intent);
                }
            });
        }
    }
}
