/*
 * Shows today's special products with a load-more footer at the end. Each row has a thumbnail,
 * brand, title, current price, struck-through original price and a percent-off figure. Binding
 * first clears the three price fields and then fills them only from non-empty values. The two
 * numeric prices become a discount rounded to one decimal, and that discount becomes the percent
 * off. setOnMoreProductClickListener turns the footer on, and product taps are wired only for
 * holders created after setOnProductClickListener.
 */
package com.sh.wcc.view.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.sh.wcc.R;
import com.sh.wcc.config.model.AppProduct;
import com.sh.wcc.helper.GlideHelper;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class DescountTodaySpecialAdapter extends BaseRecyclerViewAdapter {

    private List<AppProduct> mItems;
    private OnAppLinkClickListener mListener;
    private OnMoreProductClickListener moreProductClickListener;


    public DescountTodaySpecialAdapter(Context context,List<AppProduct> items){
        mContext = context;
        mItems = items;
        // A null list becomes an empty one so the count is zero rather than failing.
        if (mItems == null){
            mItems = new ArrayList<>();
        }
    }

    private final Context mContext;

    public void setOnProductClickListener(OnAppLinkClickListener listener) {
        mListener = listener;
    }

    public void setOnMoreProductClickListener(OnMoreProductClickListener listener) {
        this.moreProductClickListener = listener;
        // The footer is turned on here, so the load-more row appears only once a more-products
        // callback is given.
        useFooter(true);
    }

    @Override
    public ViewHolder onCreateBasicItemViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        View view = LayoutInflater.from(context).inflate(R.layout.today_special_sale_item_view, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        // Runs after the base class has bound the row and tags the view with the raw adapter
        // position, which counts a header row if one is used.
        holder.itemView.setTag(position);

    }
    @Override
    public void onBindBasicItemView(RecyclerView.ViewHolder holder, int position) {
        AppProduct appProduct = getItem(position);
        ViewHolder viewHolder = (ViewHolder) holder;
        // 加载图片
        GlideHelper.loadProductImage(viewHolder.imageView, appProduct.getThumbnail());
        viewHolder.tv_brand.setText(appProduct.getBrand());
        viewHolder.name.setText(appProduct.getTitle());
        //判断原价和现价
        viewHolder.tv_finnl_price.setText("");
        viewHolder.basePrice.setText("");
        viewHolder.tv_number.setText("");
        if(!TextUtils.isEmpty(appProduct.getPrice())){
            try {
                viewHolder.tv_finnl_price.setText(appProduct.getPrice());
                if(!TextUtils.isEmpty(appProduct.getOriginal_price())){
                    //初始化原and现价
                    viewHolder.basePrice.setText(appProduct.getOriginal_price());
                    //折扣
                    double discount = appProduct.getPrice_value()/appProduct.getOriginal_price_value()*10;
                    // US symbols fix the decimal point as '.', so Double.parseDouble can read the
                    // formatted text back in any device locale; the round trip rounds the value to
                    // one decimal.
                    DecimalFormat df = new DecimalFormat("0.0", new DecimalFormatSymbols(Locale.US));
                    discount=Double.parseDouble(df.format(discount));
                    // The shown number is the percent off. The whole-number branch casts before
                    // multiplying, which is exact only because discount has no fraction.
                    if(discount%1==0.0){
                        viewHolder.tv_number.setText ((100-(int)discount*10)+"");
                    }else {
                        // For 4.5 this gives 100 - 45 = 55; a value of 7.0 takes the branch above
                        // and gives 100 - 70 = 30.
                        viewHolder.tv_number.setText ((100-(int)(discount*10.0))+"");
                    }
                }

            }catch (Throwable e){
                // Any failure in the price steps is only printed, and the row keeps whatever was
                // set before it, for example a current price with no original price or percent.
                e.printStackTrace();
            }

        }
    }


    @Override
    protected RecyclerView.ViewHolder onCreateFooterViewHolder(ViewGroup parent, int viewType){
        Context context = parent.getContext();
        View view = LayoutInflater.from(context).inflate(R.layout
                .item_main_home_today_howtowear_product_loadmore, parent, false);
        return new FooterViewHolder(view);
    }

    @Override
    protected void onBindFooterView(RecyclerView.ViewHolder holder, int position){
        // Checked at bind time, so only a footer bound after the callback was set gets a tap
        // handler.
        if (moreProductClickListener !=null){
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    moreProductClickListener.onClick();
                }
            });
        }
    }


    @Override
    public int getBasicItemCount() {
        return mItems.size();
    }

    private AppProduct getItem(int position) {
        return mItems.get(position);
    }

    @Override
    public int getBasicItemType(int position) {
        return 0;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView imageView;
        public TextView tv_brand;
        public TextView name ;
        public TextView tv_number;
        public TextView basePrice ;
        public TextView tv_finnl_price ;


        public ViewHolder(View itemView) {
            super(itemView);
            imageView = (ImageView)itemView.findViewById(R.id.iv_image);
            tv_brand  = (TextView)itemView.findViewById(R.id.tv_brand);
            name = (TextView)itemView.findViewById(R.id.tv_name);
            tv_number = (TextView)itemView.findViewById(R.id.tv_number);
            basePrice = (TextView)itemView.findViewById(R.id.tv_price);
            tv_finnl_price = (TextView) itemView.findViewById(R.id.tv_finnl_price);
            //原价加删除线
            basePrice.setPaintFlags(basePrice.getPaintFlags()|
                    Paint.STRIKE_THRU_TEXT_FLAG);
            // Decided once per holder, so setOnProductClickListener must be called before rows are
            // created for their taps to be reported.
            if (mListener !=null){
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        // A row detached during a layout change has no position, so its tap is
                        // dropped; otherwise the adapter position indexes the product list
                        // directly.
                        if (getAdapterPosition() == RecyclerView.NO_POSITION) {
                            return;
                        }
                        AppProduct appLink = getItem(getAdapterPosition());
                        mListener.onClick(appLink);
                    }
                });
            }
        }
    }

    public interface OnAppLinkClickListener {
        void onClick(AppProduct appLink);

    }
    public interface OnMoreProductClickListener {
        void onClick();
    }
}
