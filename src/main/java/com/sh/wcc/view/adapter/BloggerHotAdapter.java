/*
 * Supplies product cards to a FancyCoverFlow carousel and receives its selection and click events.
 * getCount reports Integer.MAX_VALUE and every position is wrapped modulo the list size, so the
 * carousel scrolls endlessly over the same items. This means the list must hold at least one item.
 * Each card shows a rank badge, image, prices, stock state and, when present, the recommending
 * blogger, whose row opens that blogger's page. Tapping the card opens product detail.
 */
package com.sh.wcc.view.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sh.wcc.R;
import com.sh.wcc.helper.GlideHelper;
import com.sh.wcc.helper.Utils;
import com.sh.wcc.rest.model.product.ProductItem;
import com.sh.wcc.view.product.ProductDetailActivity;
import com.sh.wcc.view.widget.coverflow.FancyCoverFlow;
import com.sh.wcc.view.widget.coverflow.FancyCoverFlowAdapter;
import com.sh.wcc.view.wordpress.wanghong.BloggerInfomationActivity;

import java.util.List;

public class BloggerHotAdapter extends FancyCoverFlowAdapter implements AdapterView.OnItemSelectedListener, AdapterView.OnItemClickListener{


    /**
     * Rank badges, picked per card by position modulo the list size. With 5 items, position 7 maps
     * to index 2, which is top_sales_3.
     */
    private int[] indexIcons = new int[] {
            R.drawable.top_sales_1,
            R.drawable.top_sales_2,
            R.drawable.top_sales_3
    };

    private Context mContext;
    private List<ProductItem> mItems;

    private int indicateSize;
    private int indicateMargin;

    public BloggerHotAdapter(Context context, List<ProductItem> items) {
        mContext = context;
        mItems = items;
        indicateSize = Utils.dip2px(mContext, 6);
        indicateMargin = Utils.dip2px(mContext, 5);
    }

    @Override
    public View getCoverFlowItem(int position, View convertView, ViewGroup parent) {
        // A new view is built and bound only when none is offered for reuse; an offered view is
        // returned as is.
        if (convertView == null) {
            convertView = createView(mContext, getItem(position), position);
        }
        return convertView;
    }

    public void addAll(List<ProductItem> addList) {
        // Appends to the list object passed to the constructor, so the caller's list grows too.
        mItems.addAll(addList);
    }

    @Override
    public ProductItem getItem(int position) {

        // Maps the virtual position to a real index. With 4 items, position 9 gives index 1.
        int realPos = position % mItems.size();

        return mItems.get(realPos);
    }

    @Override
    public long getItemId(int position) {
        // The id is the real index, so every repeat of a product in the endless carousel shares
        // one id.
        return position % mItems.size();
    }


    private View createView(Context context, final ProductItem productItem, int position) {
        // Inflated without a parent, so explicit layout params are set next: 201 dp wide via
        // dip2px, with wrapped height.
        View convertView = LayoutInflater.from(context).inflate(R.layout.item_hot_blogger_product, null, false);
        convertView.setLayoutParams(new FancyCoverFlow.LayoutParams(Utils.dip2px(context,201), FancyCoverFlow.LayoutParams.WRAP_CONTENT));

        ImageView imageView = (ImageView) convertView.findViewById(R.id.image);
        TextView brand = (TextView) convertView.findViewById(R.id.brand);
        TextView name = (TextView) convertView.findViewById(R.id.name);
        TextView price = (TextView) convertView.findViewById(R.id.price);
        TextView basePrice = (TextView) convertView.findViewById(R.id.base_price);
        basePrice.setPaintFlags(basePrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

        TextView soldout = (TextView) convertView.findViewById(R.id.soldout);
        RelativeLayout rv_blogger_user_view = (RelativeLayout) convertView.findViewById(R.id.rv_blogger_user_view);
        ImageView avatar = (ImageView) convertView.findViewById(R.id.avatar);
        TextView tv_blogger_name = (TextView) convertView.findViewById(R.id.tv_blogger_name);

        // Any value other than "1", including null, shows the sold-out badge.
        if("1".equals(productItem.is_in_stock)) {
            soldout.setVisibility(View.GONE);
        } else {
            soldout.setVisibility(View.VISIBLE);
        }

        ((ImageView)convertView.findViewById(R.id.index)).setImageResource(indexIcons[position % mItems.size()]);

        GlideHelper.loadProductImage(imageView, productItem.image_url);

        brand.setText(productItem.brand_name);
        name.setText(productItem.name);
        price.setText(productItem.formatted_final_price);
        basePrice.setText(productItem.formatted_price);

        // The struck-through original price shows only when it differs from the final price.
        if (productItem.price == productItem.final_price) {
            basePrice.setVisibility(View.GONE);
        } else {
            basePrice.setVisibility(View.VISIBLE);
        }

        // An empty referrer_name hides the blogger row. Otherwise the row shows the avatar, the
        // name followed by " 推荐", and a tap opens BloggerInfomationActivity with customer_id and
        // nickname extras.
        if (TextUtils.isEmpty(productItem.referrer_name)) {
            rv_blogger_user_view.setVisibility(View.GONE);
        } else {
            GlideHelper.loadImage(avatar, productItem.referrer_avatar, R.drawable.ic_default_user_head);
            tv_blogger_name.setText(productItem.referrer_name+" 推荐");
            rv_blogger_user_view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, BloggerInfomationActivity.class);
                    intent.putExtra("customer_id", productItem.referrer_id);
                    intent.putExtra("nickname", productItem.referrer_name);
                    mContext.startActivity(intent);
                }
            });
        }

        return convertView;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Wraps the position through getItem, then opens detail with an empty string as the third
        // argument.
        ProductItem productItem = getItem(position);
        ProductDetailActivity.start(mContext, productItem,"");
    }

    @Override
    public int getCount() {
        // A virtual count that makes the carousel endless; real items repeat through the modulo in
        // getItem.
        return Integer.MAX_VALUE;
    }
}
