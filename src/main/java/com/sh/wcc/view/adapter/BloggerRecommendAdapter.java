/*
 * Turns a list of BlogItem entries into RecyclerView rows through the base adapter's hooks:
 * creating the item holder, binding each row and reporting the count. Each row shows the blogger's
 * avatar, name, relative post time, cover image, optional short text and a collapsible panel of
 * matched products. That panel is fed by a nested HowtowearProductAdapter. Whether the panel is
 * open is stored on the BlogItem itself (isShowProductView), not on the holder, so the state
 * survives recycling and rebinding. Three click targets work together: the product-count badge
 * opens the panel, a row click closes an open panel or otherwise opens the detail screen, and the
 * header opens the blogger's profile.
 */
package com.sh.wcc.view.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sh.wcc.R;
import com.sh.wcc.helper.DateConvertUtils;
import com.sh.wcc.helper.GlideHelper;
import com.sh.wcc.rest.model.blog.BlogItem;
import com.sh.wcc.rest.model.product.ProductItem;
import com.sh.wcc.view.main.UIKit;
import com.sh.wcc.view.product.ProductDetailActivity;
import com.sh.wcc.view.wordpress.wanghong.BloggerInfomationActivity;
import com.sh.wcc.view.wordpress.wanghong.BloggerRecommendDetailActivity;

import java.util.List;

public class BloggerRecommendAdapter extends BaseRecyclerViewAdapter {

    private final Context mContext;
    /**
     * The list is kept by reference, not copied, so getBasicItemCount and getItem always read its
     * current contents.
     */
    private List<BlogItem> mItems;


    public BloggerRecommendAdapter(Context context, List<BlogItem> items) {
        mContext = context;
        mItems = items;
    }

    /**
     * No bounds check is made; callers must pass a position below getBasicItemCount().
     */
    private BlogItem getItem(final int position) {
        return mItems.get(position);
    }


    @Override
    public RecyclerView.ViewHolder onCreateBasicItemViewHolder(final ViewGroup parent, final int viewType) {
        // Passing parent with attachToRoot false gives the row the parent's layout params without
        // adding it to the parent, which RecyclerView does itself.
        final View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.blogger_recommend_item_view, parent, false);
        return new ItemViewHolder(view, mContext);
    }

    @Override
    public int getBasicItemType(final int position) {
        // Every row uses the same type 0, so one holder layout serves the whole list.
        return 0;
    }

    @Override
    public void onBindBasicItemView(final RecyclerView.ViewHolder rawHolder, final int position) {
        final BlogItem item = getItem(position);
        final ItemViewHolder itemViewHolder = (ItemViewHolder) rawHolder;
        GlideHelper.loadImage(itemViewHolder.avatar, item.blogger_avatar, R.drawable.buyer_header_default_bg);
        itemViewHolder.tv_blogger_name.setText(item.blogger_name);
        // The raw created_at value is shown as relative "time ago" text rather than as a date.
        String formatTime = DateConvertUtils.getTimeAgoNew(item.created_at);
        itemViewHolder.tv_create_at.setText(formatTime);
        GlideHelper.loadProductImage(itemViewHolder.iv_blogger_content_bg, item.cover);

        List<ProductItem> goods = item.goods;
        // A null or empty goods list hides both the badge and the panel. It also clears the nested
        // adapter so that a recycled holder cannot keep showing the products of the row it last
        // displayed.
        if (goods != null && goods.size() > 0) {
            itemViewHolder.tv_product_number.setText("" + goods.size());
            //判断搭配产品是否展开
            if (item.isShowProductView) {
                itemViewHolder.lv_blogger_product_view.setVisibility(View.VISIBLE);
                itemViewHolder.lv_product_number_view.setVisibility(View.GONE);
            } else {
                itemViewHolder.lv_blogger_product_view.setVisibility(View.GONE);
                itemViewHolder.lv_product_number_view.setVisibility(View.VISIBLE);
            }
            // A fresh nested adapter is built on every bind. Product clicks go straight to the
            // product detail screen.
            HowtowearProductAdapter howtowearProductAdapter = new HowtowearProductAdapter(mContext, goods);
            howtowearProductAdapter.isToBlogger(true);
            howtowearProductAdapter.setOnProductClickListener(new HowtowearProductAdapter.OnProductClickListener() {
                @Override
                public void onClick(int productId, String productName, ProductItem productItem) {
                    ProductDetailActivity.start(mContext, productItem, "");
                }
            });
            itemViewHolder.how_to_wear_recycler.setAdapter(howtowearProductAdapter);
        } else {
            itemViewHolder.lv_product_number_view.setVisibility(View.GONE);
            itemViewHolder.lv_blogger_product_view.setVisibility(View.GONE);
            itemViewHolder.how_to_wear_recycler.setAdapter(null);

        }
        // Both null and "" hide the text view. It must be shown again explicitly, because a
        // recycled holder may have had it hidden.
        String desc = item.short_content;
        if (TextUtils.isEmpty(desc)) {
            itemViewHolder.tv_blogger_content.setVisibility(View.GONE);
        } else {
            itemViewHolder.tv_blogger_content.setVisibility(View.VISIBLE);
            itemViewHolder.tv_blogger_content.setText(desc);
        }
        // An alpha of 100 out of 255 makes the badge background about 39% opaque.
        itemViewHolder.lv_product_number_view.getBackground().setAlpha(100);
        // The listeners are replaced on every bind, so each one captures the item and holder of
        // the current position only.
        itemViewHolder.lv_product_number_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The flag is set before changing the views so that a later rebind keeps the panel
                // open.
                item.isShowProductView = true;
                itemViewHolder.lv_blogger_product_view.setVisibility(View.VISIBLE);
                Animation anim_selectMenu = AnimationUtils.loadAnimation(mContext, R.anim.left_right_open_anim);
                itemViewHolder.lv_blogger_product_view.setAnimation(anim_selectMenu);
                itemViewHolder.lv_blogger_product_view.getBackground().setAlpha(100);
                itemViewHolder.lv_product_number_view.setVisibility(View.GONE);
            }
        });
        itemViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // While the panel is open, a row click only closes it. Navigation to the detail
                // screen happens only when the panel is already closed.
                if (item.isShowProductView) {
                    item.isShowProductView = false;
                    //隐藏产品展示视图
                    Animation anim_selectMenu = AnimationUtils.loadAnimation(mContext, R.anim.left_right_close_anim);
                    itemViewHolder.lv_blogger_product_view.setVisibility(View.GONE);
                    itemViewHolder.lv_blogger_product_view.setAnimation(anim_selectMenu);
                    itemViewHolder.lv_product_number_view.setVisibility(View.VISIBLE);
                } else {
                    // The detail screen receives model_id under BLOGGER_ID, while the profile
                    // screen below receives blogger_id, so the two screens take different ids.
                    Intent intent = new Intent(mContext, BloggerRecommendDetailActivity.class);
                    intent.putExtra("BLOGGER_NAME", item.blogger_name);
                    intent.putExtra("BLOGGER_ID", item.model_id);
                    mContext.startActivity(intent);
                }
            }
        });
        itemViewHolder.rl_blogger_header_top_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //点击头部 显示博主信息
                Intent intent = new Intent(mContext, BloggerInfomationActivity.class);
                // The profile screen takes blogger_id under the key "customer_id" and the name
                // under "nickname".
                intent.putExtra("customer_id", item.blogger_id);
                intent.putExtra("nickname", item.blogger_name);
                mContext.startActivity(intent);
            }
        });

    }

    @Override
    public int getBasicItemCount() {
        return mItems.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public ViewHolder(final View view) {
            super(view);
        }
    }

    /**
     * 博主推荐条目的ViewHolder，包含图片、文字和搭配产品列表
     */
    public static class ItemViewHolder extends RecyclerView.ViewHolder {
        /**
         * These views are looked up once in the constructor and reused on every bind.
         * lv_product_number_view and lv_blogger_product_view are toggled as a pair.
         */
        private ImageView avatar;
        private TextView tv_blogger_name;
        private TextView tv_create_at;
        private ImageView iv_blogger_content_bg;
        private LinearLayout lv_product_number_view;
        private TextView tv_product_number;
        private RecyclerView how_to_wear_recycler;
        private RelativeLayout lv_blogger_product_view;
        private TextView tv_blogger_content;
        private RelativeLayout rl_blogger_header_top_view;

        /**
         * mContext supplies the screen width and the nested recycler setup. It is used only during
         * construction and is not stored.
         */
        public ItemViewHolder(final View view, Context mContext) {
            super(view);
            avatar = (ImageView) view.findViewById(R.id.avatar);
            tv_blogger_name = (TextView) view.findViewById(R.id.tv_blogger_name);
            tv_create_at = (TextView) view.findViewById(R.id.tv_create_at);
            iv_blogger_content_bg = (ImageView) view.findViewById(R.id.iv_blogger_content_bg);
            lv_product_number_view = (LinearLayout) view.findViewById(R.id.lv_product_number_view);
            tv_product_number = (TextView) view.findViewById(R.id.tv_product_number);
            lv_blogger_product_view = (RelativeLayout) view.findViewById(R.id.lv_blogger_product_view);
            how_to_wear_recycler = (RecyclerView) view.findViewById(R.id.how_to_wear_recycler);
            tv_blogger_content = (TextView) view.findViewById(R.id.tv_blogger_content);
            rl_blogger_header_top_view = (RelativeLayout) view.findViewById(R.id.rl_blogger_header_top_view);
            // The nested recycler is configured once per holder, while its adapter is swapped on
            // each bind.
            UIKit.initHowToWareRecycler(how_to_wear_recycler, mContext);
            //设置背景图比例尺寸
            int mScreenWidth = mContext.getResources().getDisplayMetrics().widthPixels;
            // The cover is sized to the full screen width at a fixed ratio. For example, a width
            // of 1080 px gives a height of (int)(1080 × 1.1733333) = 1267 px. The params object is
            // changed in place before the view is first laid out.
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) iv_blogger_content_bg.getLayoutParams();
            lp.width = mScreenWidth;
            lp.height = (int) (mScreenWidth * 1.1733333f);
        }
    }

    /**
     * 继承普通的ViewHolder，包含Header的ViewHolder
     */
    class HeaderViewHolder extends RecyclerView.ViewHolder {
        public HeaderViewHolder(final View view) {
            super(view);
        }
    }


}
