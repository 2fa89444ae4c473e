/*
 * Shows a list of banner links, each with an image, a title and a description, and can end with a
 * load-more footer. setOnMoreProductClickListener both stores its callback and turns the footer
 * on, and the footer forwards its taps to that callback. A row tap passes the tapped AppLink to
 * OnAppLinkClickListener. The holder wires the tap only when that listener is already set when the
 * holder is created, so setOnProductClickListener has to be called before rows are first created.
 */
package com.sh.wcc.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.sh.wcc.R;
import com.sh.wcc.config.WccConfigDispatcher;
import com.sh.wcc.config.model.AppLink;
import com.sh.wcc.helper.GlideHelper;

import java.util.ArrayList;
import java.util.List;

public class DescountMiddleBannersAdapter extends BaseRecyclerViewAdapter {

    private List<AppLink> mItems;
    private OnAppLinkClickListener mListener;
    private OnMoreProductClickListener moreProductClickListener;


    public DescountMiddleBannersAdapter(Context context,List<AppLink> items){
        mContext = context;
        mItems = items;
        // A null list becomes an empty one so getBasicItemCount can report zero.
        if (mItems == null){
            mItems = new ArrayList<>();
        }
    }

    private final Context mContext;

    public void setOnProductClickListener(OnAppLinkClickListener listener) {
        mListener = listener;
    }

    /**
     * The footer is switched on only here, so without a more-products callback the list has no
     * load-more row.
     */
    public void setOnMoreProductClickListener(OnMoreProductClickListener listener) {
        this.moreProductClickListener = listener;
        useFooter(true);
    }

    @Override
    public ViewHolder onCreateBasicItemViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        View view = LayoutInflater.from(context).inflate(R.layout.descount_middle_banners_view, parent, false);
        return new ViewHolder(view);
    }
    @Override
    public void onBindBasicItemView(RecyclerView.ViewHolder holder, int position) {
        AppLink appLink = getItem(position);
        ViewHolder viewHolder = (ViewHolder) holder;
        // WccConfigDispatcher builds the image URL from the link's image; the title comes from
        // title_key and the small text from descriptions.
        GlideHelper.loadProductImage(viewHolder.imageView, WccConfigDispatcher.getWccImageUrl(appLink
                .getImage()));
        viewHolder.name.setText(appLink.getTitle_key());
        viewHolder.tv_data.setText(appLink.getDescriptions());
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
        // Checked at bind time, so a footer bound before the callback was set has no tap handler
        // until it is bound again.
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

    private AppLink getItem(int position) {
        return mItems.get(position);
    }

    @Override
    public int getBasicItemType(int position) {
        return 0;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView imageView;
        public  TextView tv_data;
        public TextView name ;


        public ViewHolder(View itemView) {
            super(itemView);
            imageView = (ImageView)itemView.findViewById(R.id.iv_banners_img);
            tv_data = (TextView)itemView.findViewById(R.id.tv_data);
            name = (TextView)itemView.findViewById(R.id.tv_name);
            // Decided once per holder: a holder built while mListener is null never responds to
            // taps, even after a listener is set.
            if (mListener !=null){
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        // A negative adapter position, such as NO_POSITION during a layout change,
                        // drops the tap; otherwise the adapter position is used directly as the
                        // list index.
                        if (getAdapterPosition() < 0) return;
                        AppLink appLink = getItem(getAdapterPosition());
                        mListener.onClick(appLink);
                    }
                });
            }
        }
    }

    public interface OnAppLinkClickListener {
        void onClick(AppLink appLink);

    }
    public interface OnMoreProductClickListener {
        void onClick();
    }
}
