/*
 * Builds and shows an Android Dialog that works as a filter panel anchored to the top right, using
 * the options in a FilterResponse. Choices already held in a FilterTerm are pre-highlighted, and
 * taps are reported to an OnClickListener. A show method inflates the layout, hides the colour,
 * size and brand rows whose lists are null, and wires the buttons. It then calls addView, which
 * appends one section for each non-empty option list: delivery places, distribution regions,
 * price, discount and gender. Single-choice sections track the highlighted item through an index
 * field and a list of TextViews rebuilt each time, while distribution regions toggle a flag on
 * each FilterItem. Gender writes straight into the FilterTerm.
 */
package com.sh.wcc.helper;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sh.wcc.R;
import com.sh.wcc.rest.model.product.FilterItem;
import com.sh.wcc.rest.model.product.FilterResponse;
import com.sh.wcc.rest.model.product.FilterTerm;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Callers go through getInstance, so every dialog shown shares the fields below. A later show call
 * overwrites the context, response and indexes that the handlers of an earlier dialog still read
 * when tapped.
 */
public class FilterHelperDialog {
    /**
     * PRICE_DOWN is the bare key and PRICE_UP carries the leading minus. In the discount pair the
     * minus sits on DISCOUNT_DOWN instead, so go by the string values rather than the names.
     */
    public static final String UPDATED_DOWN = "-updated_at";
    public static final String SALES_DOWN = "-sales";
    public static final String DISCOUNT_DOWN = "-discount";
    public static final String DISCOUNT_UP = "discount";
    public static final String PRICE_DOWN = "taxable_price";
    public static final String PRICE_UP = "-taxable_price";

    /**
     * Callbacks fired from the panel. Row taps pass the dialog and the response, selection taps
     * pass a name, and OK passes the response for the receiver to act on.
     */
    public interface OnClickListener {
        /**
         * The TextView argument is the summary view beside the tapped row, so the receiver can
         * write a chosen value into it.
         */
        void onColorClick(DialogInterface dialog, FilterResponse filterValues, TextView view);

        void onSizeClick(DialogInterface dialog, FilterResponse filterValues, TextView view);

        void onOkClick(DialogInterface dialog, FilterResponse filterValues);

        void onBrandClick(DialogInterface dialog, FilterResponse filterValues, TextView view);

        void onCategoryClick(DialogInterface dialog, FilterResponse filterValues, TextView view);

        /**
         * Called with the tapped item's name, which is the key, not the value text shown on
         * screen.
         */
        void deliveryPlaceClick(String name);

        void priceClick(String name);

        void discountClick(String name);

        /**
         * Gets the whole region list after every toggle. The current choices are the items whose
         * isCheckDistribution is true.
         */
        void deliverregionClick(List<FilterItem> items);

        /**
         * Declared for gender, but the gender section writes the FilterTerm directly instead of
         * calling back.
         */
        void genderStyleClick(String name);
    }

    /**
     * Set on every show call and used by each add method for inflation, colours and strings, so
     * those methods must run after a show call has set it.
     */
    private Context mContext;

    /**
     * Holds the single instance created by getInstance.
     */
    public static FilterHelperDialog filterHelperDialog;
    /**
     * pointTag, priceTag and disTag are the indexes of the currently highlighted item in their
     * single-choice sections. A tap restyles the item at that index as plain before moving it.
     * deliverTag only holds the last tapped region's index.
     */
    private int pointTag, deliverTag, priceTag, disTag;
    /**
     * Each list holds a section's TextViews in item order, so list index equals the view tag. The
     * lists are recreated on every build, so handlers always index into the current build.
     */
    private List<TextView> pointList, areaList, priceList, DisList;
    /**
     * Set on taps to the section label plus the tapped value in brackets, e.g. the point label
     * then "(X)" for value X. The price and discount forms pad with spaces, as "( X )".
     */
    private String CheckStr = "";
    private String PriceStr = "";
    private String discountStr = "";
    /**
     * Handlers read this field when clicked, not when wired, so they see whatever response the
     * most recent show call stored.
     */
    private FilterResponse filterResponse;

    /**
     * Lazily creates the instance on first call. Because it is synchronized, two threads calling
     * together cannot both see null and each build one.
     */
    public static synchronized FilterHelperDialog getInstance() {
        if (filterHelperDialog == null) {
            filterHelperDialog = new FilterHelperDialog();
        }
        return filterHelperDialog;
    }

    /**
     * Returns without showing anything when filterValues is null. Otherwise it stores the context
     * and response, zeroes the indexes, inflates and wires the panel, fills the option sections
     * and shows it. A null filterTerm means no pre-filled text or highlights, and then reset only
     * rebuilds the sections.
     */
    public void showDialog(Context context, FilterResponse filterValues, FilterTerm filterTerm, final OnClickListener listener) {
        if (filterValues == null) {
            return;
        }
        this.mContext = context;
        filterResponse = filterValues;
        // Indexes start at 0 because the add methods move them only when an item matches the term.
        // With nothing matched, the first tap restyles item 0 as plain before highlighting the
        // tapped item.
        pointTag = 0;
        deliverTag = 0;
        priceTag = 0;
        disTag = 0;
        final Dialog dialog = new Dialog(mContext, R.style.dialog_style);
        RelativeLayout rootLayout = (RelativeLayout) LayoutInflater.from(mContext).inflate(R.layout.dialog_filter_view, null);
        dialog.setCancelable(true);
        dialog.setContentView(rootLayout);
        Window window = dialog.getWindow();
        // Anchors the window to the top-right corner; the width set at the end then leaves a gap
        // on the left.
        window.setGravity(Gravity.TOP | Gravity.RIGHT);
        final LinearLayout lv_center_item_view = (LinearLayout) rootLayout.findViewById(R.id.lv_center_item_view);
        final TextView tv_ok_txt = (TextView) rootLayout.findViewById(R.id.tv_ok_txt);
        LinearLayout tv_color = (LinearLayout) rootLayout.findViewById(R.id.tv_color);
        LinearLayout tv_size = (LinearLayout) rootLayout.findViewById(R.id.tv_size);
        LinearLayout tv_sort = (LinearLayout) rootLayout.findViewById(R.id.tv_sort);
        LinearLayout tv_brand = (LinearLayout) rootLayout.findViewById(R.id.tv_brand);
        final TextView tv_select_color = (TextView) rootLayout.findViewById(R.id.tv_select_color);
        final TextView tv_select_size = (TextView) rootLayout.findViewById(R.id.tv_select_size);
        final TextView tv_sort_size = (TextView) rootLayout.findViewById(R.id.tv_sort_size);
        final TextView tv_brand_size = (TextView) rootLayout.findViewById(R.id.tv_brand_size);
        List<FilterItem> colors = filterResponse.colors;
        // Only a null list hides a row; an empty list keeps the row visible.
        if (colors == null) {
            tv_color.setVisibility(View.GONE);
        }
        if (filterResponse.sizes == null) {
            tv_size.setVisibility(View.GONE);
        }
        if (filterResponse.brands == null) {
            tv_brand.setVisibility(View.GONE);
        }
        // The category row is only ever made visible here, never hidden. With null categories it
        // keeps whatever visibility the layout gives it.
        if (filterResponse.categories != null) {
            tv_sort.setVisibility(View.VISIBLE);
        }
        // Pre-fills the summaries from the term. Null or empty values leave the layout's default
        // text in place.
        if (filterTerm != null){
            if(!TextUtils.isEmpty(filterTerm.color)){
                tv_select_color.setText(filterTerm.color);
            }
            if(!TextUtils.isEmpty(filterTerm.size)){
                tv_select_size.setText(filterTerm.size);
            }
            if(!TextUtils.isEmpty(filterTerm.brand)){
                tv_brand_size.setText(filterTerm.brand);
            }
        }

        final Button bt_reset = (Button) rootLayout.findViewById(R.id.bt_reset);
        bt_reset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The colour, size and brand summaries are blanked only when a term exists.
                // categoryId is not cleared here.
                if(filterTerm != null){
                    filterTerm.deliveryPlace = null;
                    filterTerm.price = null;
                    filterTerm.discount = null;
                    filterTerm.color = null;
                    filterTerm.size = null;
                    filterTerm.brand = null;
                    filterTerm.distribution_place = null;
                    filterTerm.gender = null;
                    tv_select_color.setText("");
                    tv_select_size.setText("");
                    tv_brand_size.setText("");
                }
                // The rebuilt sections have no matching term values to move these indexes, so they
                // must be reset here to stay valid for the first tap.
                pointTag = 0;
                deliverTag = 0;
                priceTag = 0;
                disTag = 0;
                // Removes the old sections first; otherwise addView would append a second copy of
                // each one below the first.
                lv_center_item_view.removeAllViews();
                if (filterResponse != null) {
                    // Region choices live on the shared FilterItem objects, not on the views.
                    // Without clearing them, the rebuilt regions would toggle from their old state
                    // and the next callback would report stale choices.
                    List<FilterItem> deliverRegions = filterResponse.distributionPlace;
                    if (deliverRegions != null && !deliverRegions.isEmpty()) {
                        for (int i = 0; i < deliverRegions.size(); i++) {
                            deliverRegions.get(i).isCheckDistribution = false;
                        }
                    }
                }
                // Rebuilds from the cleared term, so no item is highlighted afterwards, apart from
                // a gender item that still matches categoryId.
                addView(lv_center_item_view, filterResponse, tv_ok_txt, listener, filterTerm);
            }
        });

        final Button tb_ok = (Button) rootLayout.findViewById(R.id.tb_ok);
        tb_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // Only hands the dialog over; nothing in this handler dismisses it.
                    listener.onOkClick(dialog, filterResponse);
                }
            }
        });

        // Each row tap passes the dialog, the response field as it stands at click time, and that
        // row's own summary view.
        tv_color.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onColorClick(dialog, filterResponse, tv_select_color);
                }
            }
        });

        tv_size.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onSizeClick(dialog, filterResponse, tv_select_size);
                }
            }
        });

        // The category row passes tv_sort_size, which nothing here fills from the term.
        tv_sort.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onCategoryClick(dialog, filterResponse, tv_sort_size);
                }
            }
        });
        tv_brand.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onBrandClick(dialog, filterResponse, tv_brand_size);
                }
            }
        });

        // Starts from an empty container, so the sections added next are its only children.
        lv_center_item_view.removeAllViews();

        addView(lv_center_item_view, filterResponse, tv_ok_txt, listener, filterTerm);
        // Subtracts a fixed 200 pixels from the screen width, e.g. 1080 - 200 = 880 wide. Height
        // fills the screen.
        int width = mContext.getResources().getDisplayMetrics().widthPixels - 200;
        window.setLayout(width, WindowManager.LayoutParams.MATCH_PARENT);
        dialog.show();
    }

    /**
     * Builds the panel step for step as showDialog does, with the same null guard, reset, row
     * callbacks and sizing, so a change to one should be weighed against the other.
     */
    public void showNewArrivalDialog(Context context, FilterResponse filterValues, FilterTerm filterTerm, final OnClickListener listener) {
        if (filterValues == null) {
            return;
        }
        this.mContext = context;
        filterResponse = filterValues;
        pointTag = 0;
        deliverTag = 0;
        priceTag = 0;
        disTag = 0;
        final Dialog dialog = new Dialog(mContext, R.style.dialog_style);
        RelativeLayout rootLayout = (RelativeLayout) LayoutInflater.from(mContext).inflate(R.layout.dialog_filter_view, null);
        dialog.setCancelable(true);
        dialog.setContentView(rootLayout);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.TOP | Gravity.RIGHT);
        final LinearLayout lv_center_item_view = (LinearLayout) rootLayout.findViewById(R.id.lv_center_item_view);
        final TextView tv_ok_txt = (TextView) rootLayout.findViewById(R.id.tv_ok_txt);
        LinearLayout tv_color = (LinearLayout) rootLayout.findViewById(R.id.tv_color);
        LinearLayout tv_size = (LinearLayout) rootLayout.findViewById(R.id.tv_size);
        LinearLayout tv_sort = (LinearLayout) rootLayout.findViewById(R.id.tv_sort);
        LinearLayout tv_brand = (LinearLayout) rootLayout.findViewById(R.id.tv_brand);
        final TextView tv_select_color = (TextView) rootLayout.findViewById(R.id.tv_select_color);
        final TextView tv_select_size = (TextView) rootLayout.findViewById(R.id.tv_select_size);
        final TextView tv_sort_size = (TextView) rootLayout.findViewById(R.id.tv_sort_size);
        final TextView tv_brand_size = (TextView) rootLayout.findViewById(R.id.tv_brand_size);
        List<FilterItem> colors = filterResponse.colors;
        if (colors == null) {
            tv_color.setVisibility(View.GONE);
        }
        if (filterResponse.sizes == null) {
            tv_size.setVisibility(View.GONE);
        }
        if (filterResponse.brands == null) {
            tv_brand.setVisibility(View.GONE);
        }
        if (filterResponse.categories != null) {
            tv_sort.setVisibility(View.VISIBLE);
        }
        if(filterTerm != null){
            if(!TextUtils.isEmpty(filterTerm.color)){
                tv_select_color.setText(filterTerm.color);
            }
            if(!TextUtils.isEmpty(filterTerm.size)){
                tv_select_size.setText(filterTerm.size);
            }
            if(!TextUtils.isEmpty(filterTerm.brand)){
                tv_brand_size.setText(filterTerm.brand);
            }
        }
        final Button bt_reset = (Button) rootLayout.findViewById(R.id.bt_reset);
        bt_reset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // As in showDialog, the term is cleared and the summaries blanked only when a term
                // was passed in; categoryId is left as it is.
                if(filterTerm!= null){
                    filterTerm.deliveryPlace = null;
                    filterTerm.price = null;
                    filterTerm.discount= null;
                    filterTerm.color= null;
                    filterTerm.size= null;
                    filterTerm.brand= null;
                    filterTerm.distribution_place= null;
                    filterTerm.gender = null;
                    tv_select_color.setText("");
                    tv_select_size.setText("");
                    tv_brand_size.setText("");
                }
                pointTag = 0;
                deliverTag = 0;
                priceTag = 0;
                disTag = 0;
                lv_center_item_view.removeAllViews();
                // Clears the region flags on the shared items for the same reason as in
                // showDialog, before the sections are rebuilt.
                if (filterResponse != null) {
                    List<FilterItem> deliverRegions = filterResponse.distributionPlace;
                    if (deliverRegions != null && !deliverRegions.isEmpty()) {
                        for (int i = 0; i < deliverRegions.size(); i++) {
                            deliverRegions.get(i).isCheckDistribution = false;
                        }
                    }
                }
                addView(lv_center_item_view, filterResponse, tv_ok_txt, listener, filterTerm);
            }
        });

        final Button tb_ok = (Button) rootLayout.findViewById(R.id.tb_ok);
        tb_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onOkClick(dialog, filterResponse);
                }
            }
        });

        tv_color.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onColorClick(dialog, filterResponse, tv_select_color);
                }
            }
        });

        tv_size.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onSizeClick(dialog, filterResponse, tv_select_size);
                }
            }
        });

        tv_sort.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onCategoryClick(dialog, filterResponse, tv_sort_size);
                }
            }
        });
        tv_brand.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onBrandClick(dialog, filterResponse, tv_brand_size);
                }
            }
        });

        lv_center_item_view.removeAllViews();
        addView(lv_center_item_view, filterResponse, tv_ok_txt, listener, filterTerm);

        // Same sizing as showDialog: screen width minus 200 pixels, full height.
        int width = mContext.getResources().getDisplayMetrics().widthPixels - 200;
        window.setLayout(width, WindowManager.LayoutParams.MATCH_PARENT);
        dialog.show();
    }

    /**
     * Reads the four current selections from the term, or uses null for each when there is no
     * term. It then appends sections in a fixed order: delivery places, regions, price, discount,
     * then gender. Each add method skips its own null or empty list.
     */
    private void addView(final LinearLayout ll, FilterResponse filterResponse, TextView textView, final OnClickListener listener, FilterTerm filterTerm) {
        String deliveryPlace = null;
        String price = null;
        String discount = null;
        String distribution_place = null;
        if(filterTerm != null){
            deliveryPlace = filterTerm.deliveryPlace;
            price = filterTerm.price;
            discount = filterTerm.discount;
            distribution_place = filterTerm.distribution_place;
        }
        // One dimension value serves as every section's padding and item spacing.
        int margin = mContext.getResources().getDimensionPixelSize(R.dimen.activity_padding);
        addPointView(ll, filterResponse.deliveryPlaces, margin, deliveryPlace, listener);
        addDeliverRegionView(ll, filterResponse.distributionPlace, margin, distribution_place, listener);
        addPriceView(ll, filterResponse.priceRanges, margin, price, listener);
        addDiscountView(ll, filterResponse.discounts, margin, discount, listener);
        // The gender method has no empty check of its own, so this guard is what keeps it from
        // adding a titled section with no items.
        if (filterResponse.gender != null && !filterResponse.gender.isEmpty()) {
            addGdnderView(ll, filterResponse.gender, margin, filterTerm, listener);
        }
    }

    /**
     * Single-choice section: at most one item is highlighted at a time, tracked by pointTag. An
     * item matching deft by name starts highlighted, and a tap moves the highlight and reports the
     * item's name.
     */
    private void addPointView(final LinearLayout ll, final List<FilterItem> pointResponse, int margin, String deft, final OnClickListener listener) {
        if (pointResponse == null || pointResponse.isEmpty()) {
            return;
        }
        LinearLayout ll_point_title = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.filter_content_item_view, null);
        TextView tv_point = (TextView) ll_point_title.findViewById(R.id.tv_point);
        LinearLayout lv_point = (LinearLayout) ll_point_title.findViewById(R.id.lv_point);
        // A fresh list per build keeps pointTag's indexes pointing at views in the current dialog.
        pointList = new ArrayList<>();
        tv_point.setText(R.string.point);
        for (int x = 0; x < pointResponse.size(); x++) {
            LinearLayout itemView = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.filter_content_item_txt_view, null);
            final TextView textView = (TextView) itemView.findViewById(R.id.tv_item_txt);
            textView.setText(pointResponse.get(x).value);
            itemView.setPadding(0, margin, margin, margin);
            // The position is stored as the view tag; handlers read it back instead of relying on
            // the loop variable.
            itemView.setTag(x);
            pointList.add(textView);
            // Matches on the item's name while the visible text is its value. A deft that equals
            // no name leaves every item plain.
            if (!TextUtils.isEmpty(deft) && deft.equals(pointResponse.get(x).name)) {
                textView.setBackgroundResource(R.drawable.filter_item_color_check);
                textView.setTextColor(mContext.getResources().getColor(R.color.black_deep));
                // The tag follows the pre-selected entry, so the first tap here un-highlights the
                // right item.
                pointTag = x;
            }
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clears the previous highlight before moving the index. Tapping the already
                    // highlighted item clears it and then highlights it again.
                    TextView textView = pointList.get(pointTag);
                    textView.setBackgroundResource(R.drawable.filter_item_color);
                    textView.setTextColor(mContext.getResources().getColor(R.color.gray));

                    // setTag boxed the int, so this cast unboxes it back to the position.
                    pointTag = (int) itemView.getTag();
                    CheckStr = mContext.getResources().getString(R.string.point) + "(" + pointResponse.get(pointTag).value + ")";
                    TextView tv_item_txt = (TextView) itemView.findViewById(R.id.tv_item_txt);
                    tv_item_txt.setBackgroundResource(R.drawable.filter_item_color_check);
                    tv_item_txt.setTextColor(mContext.getResources().getColor(R.color.black_deep));
                    if (listener != null) {
                        // Fires on every tap, including a repeat tap on the same item.
                        listener.deliveryPlaceClick(pointResponse.get(pointTag).name);
                    }
                }
            });
            lv_point.addView(itemView);
        }
        // This section gets top padding; the price and discount sections below it use 0 on top.
        ll_point_title.setPadding(margin, margin, margin, 0);
        ll.addView(ll_point_title);
    }

    /**
     * Multi-choice section: each tap toggles that item's isCheckDistribution flag and restyles it,
     * then sends the whole list. deft may list several names separated by commas.
     */
    private void addDeliverRegionView(final LinearLayout ll, final List<FilterItem> deliverRegionResponse, int margin, String deft, final OnClickListener listener) {
        if (deliverRegionResponse == null || deliverRegionResponse.isEmpty()) {
            return;
        }
        LinearLayout ll_region_title = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.filter_content_item_view, null);
        TextView tv_region = (TextView) ll_region_title.findViewById(R.id.tv_point);
        LinearLayout lv_deliver_region = (LinearLayout) ll_region_title.findViewById(R.id.lv_point);
        areaList = new ArrayList<>();
        tv_region.setText(R.string.deliverregion);
        for (int x = 0; x < deliverRegionResponse.size(); x++) {
            LinearLayout itemView = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.filter_content_item_txt_view, null);
            final TextView textView = (TextView) itemView.findViewById(R.id.tv_item_txt);
            textView.setText(deliverRegionResponse.get(x).value);
            itemView.setPadding(0, margin, margin, margin);
            itemView.setTag(x);
            // The stored value is split on commas, so one comma-joined value can pre-select several
            // regions. For example, deft "north,south" highlights both "north" and "south". Only
            // whole names match.
            if (!TextUtils.isEmpty(deft) && Arrays.asList(deft.split(",")).contains(deliverRegionResponse.get(x).name)) {
                textView.setBackgroundResource(R.drawable.filter_item_color_check);
                textView.setTextColor(mContext.getResources().getColor(R.color.black_deep));
            }
            areaList.add(textView);
            // Whether the tap selects or deselects depends only on the item's flag, not on how the
            // view looks.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    deliverTag = (int) itemView.getTag();
                    FilterItem filterItem = deliverRegionResponse.get(deliverTag);
                    if (filterItem.isCheckDistribution) {
                        // areaList at index deliverTag is this item's own TextView, so both
                        // branches restyle the same view.
                        TextView textView = areaList.get(deliverTag);
                        textView.setBackgroundResource(R.drawable.filter_item_color);
                        textView.setTextColor(mContext.getResources().getColor(R.color.gray));
                        filterItem.isCheckDistribution = false;
                    } else {
                        // textView here is the loop's final variable captured for this item, the
                        // same view the other branch fetches from areaList.
                        textView.setBackgroundResource(R.drawable.filter_item_color_check);
                        textView.setTextColor(mContext.getResources().getColor(R.color.black_deep));
                        filterItem.isCheckDistribution = true;
                    }
                    if (listener != null) {
                        // Passes the full list rather than the tapped item, so the receiver reads
                        // every flag after the change.
                        listener.deliverregionClick(deliverRegionResponse);
                    }
                }
            });
            lv_deliver_region.addView(itemView);
        }
        ll_region_title.setPadding(margin, margin, margin, 0);
        ll.addView(ll_region_title);
    }

    /**
     * Single-choice price section that works like the delivery place section, tracked by priceTag.
     * It reports the tapped item's name through priceClick.
     */
    private void addPriceView(final LinearLayout ll, final List<FilterItem> priceItem, int margin, String deft, final OnClickListener listener) {
        if (priceItem == null || priceItem.isEmpty()) {
            return;
        }
        LinearLayout ll_price_title = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.filter_content_item_view, null);
        TextView tv_price = (TextView) ll_price_title.findViewById(R.id.tv_point);
        LinearLayout lv_price = (LinearLayout) ll_price_title.findViewById(R.id.lv_point);
        tv_price.setText(R.string.price);
        priceList = new ArrayList<>();
        for (int x = 0; x < priceItem.size(); x++) {
            LinearLayout itemView = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.filter_content_item_txt_view, null);
            final TextView textView = (TextView) itemView.findViewById(R.id.tv_item_txt);
            textView.setText(priceItem.get(x).value);
            itemView.setPadding(0, margin, margin, margin);
            itemView.setTag(x);
            // The last matching item wins if several share deft's name, since priceTag is
            // overwritten on each match.
            if (!TextUtils.isEmpty(deft) && deft.equals(priceItem.get(x).name)) {
                textView.setBackgroundResource(R.drawable.filter_item_color_check);
                textView.setTextColor(mContext.getResources().getColor(R.color.black_deep));
                priceTag = x;
            }
            priceList.add(textView);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Restyles the previously highlighted item as plain; priceTag still holds the
                    // old index at this point.
                    TextView textView = priceList.get(priceTag);
                    textView.setBackgroundResource(R.drawable.filter_item_color);
                    textView.setTextColor(mContext.getResources().getColor(R.color.gray));

                    priceTag = (int) itemView.getTag();
                    // Example: value "100-200" gives the price label followed by "( 100-200 )".
                    PriceStr =  mContext.getResources().getString(R.string.price) + "( " + priceItem.get(priceTag).value + " )";
                    TextView tv_item_txt = (TextView) itemView.findViewById(R.id.tv_item_txt);
                    tv_item_txt.setBackgroundResource(R.drawable.filter_item_color_check);
                    tv_item_txt.setTextColor(mContext.getResources().getColor(R.color.black_deep));
                    if (listener != null) {
                        listener.priceClick(priceItem.get(priceTag).name);
                    }
                }
            });
            lv_price.addView(itemView);
        }
        // No top padding, so this section sits directly below the region or point section.
        ll_price_title.setPadding(margin, 0, margin, 0);
        ll.addView(ll_price_title);
    }

    /**
     * Single-choice discount section tracked by disTag, using the same pattern as price. It
     * reports the tapped item's name through discountClick.
     */
    private void addDiscountView(final LinearLayout ll, final List<FilterItem> disCountItem, int margin, String deft, final OnClickListener listener) {
        if (disCountItem == null || disCountItem.isEmpty()) {
            return;
        }
        LinearLayout ll_discount_title = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.filter_content_item_view, null);
        TextView tv_discount = (TextView) ll_discount_title.findViewById(R.id.tv_point);
        LinearLayout lv_discount = (LinearLayout) ll_discount_title.findViewById(R.id.lv_point);
        tv_discount.setText(R.string.discount);
        DisList = new ArrayList<>();
        for (int x = 0; x < disCountItem.size(); x++) {
            LinearLayout itemView = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.filter_content_item_txt_view, null);
            final TextView textView = (TextView) itemView.findViewById(R.id.tv_item_txt);
            textView.setText(disCountItem.get(x).value);
            itemView.setPadding(0, margin, margin, margin);
            itemView.setTag(x);
            // Highlights an item only when deft exactly equals its name; an empty or unmatched
            // deft leaves disTag at 0.
            if (!TextUtils.isEmpty(deft) && deft.equals(disCountItem.get(x).name)) {
                textView.setBackgroundResource(R.drawable.filter_item_color_check);
                textView.setTextColor(mContext.getResources().getColor(R.color.black_deep));
                disTag = x;
            }
            DisList.add(textView);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The old highlight is cleared first, then disTag moves to the tapped
                    // position.
                    TextView textView = DisList.get(disTag);
                    textView.setBackgroundResource(R.drawable.filter_item_color);
                    textView.setTextColor(mContext.getResources().getColor(R.color.gray));

                    disTag = (int) itemView.getTag();
                    discountStr =  mContext.getResources().getString(R.string.discount) + "( " + disCountItem.get(disTag).value + " )";
                    TextView tv_item_txt = (TextView) itemView.findViewById(R.id.tv_item_txt);
                    tv_item_txt.setBackgroundResource(R.drawable.filter_item_color_check);
                    tv_item_txt.setTextColor(mContext.getResources().getColor(R.color.black_deep));
                    if (listener != null) {
                        listener.discountClick(disCountItem.get(disTag).name);
                    }
                }
            });
            lv_discount.addView(itemView);
        }
        // Bottom padding here and in the gender section closes off the list of sections.
        ll_discount_title.setPadding(margin, 0, margin, margin);
        ll.addView(ll_discount_title);

    }

    /**
     * Single-choice gender section. Pre-selection comes from the term's categoryId rather than its
     * gender field, and a tap stores the item's name in filterTerm.gender instead of calling the
     * listener.
     */
    private void addGdnderView(final LinearLayout ll, final List<FilterItem> genders, int margin, FilterTerm filterTerm, final OnClickListener listener) {
        LinearLayout ll_gender_title = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.filter_content_item_view, null);
        TextView tv_gender = (TextView) ll_gender_title.findViewById(R.id.tv_point);
        LinearLayout lv_gender = (LinearLayout) ll_gender_title.findViewById(R.id.lv_point);
        tv_gender.setText(R.string.category_value);
        // The gender section keeps its own views and highlighted index, separate from the
        // discount section.
        final List<TextView> genderList = new ArrayList<>();
        // A one-element array lets the anonymous click handlers share and update one index, since
        // captured locals must be effectively final.
        final int[] genderTag = new int[1];
        for (int x = 0; x < genders.size(); x++) {
            LinearLayout itemView = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.filter_content_item_txt_view, null);
            final TextView textView = (TextView) itemView.findViewById(R.id.tv_item_txt);
            textView.setText(genders.get(x).value);
            itemView.setPadding(0, margin, margin, margin);
            itemView.setTag(x);
            // A null term or empty categoryId leaves every item plain and the index at 0.
            if (filterTerm != null && !TextUtils.isEmpty(filterTerm.categoryId) && filterTerm.categoryId.equals(genders.get(x).name)) {
                textView.setBackgroundResource(R.drawable.filter_item_color_check);
                textView.setTextColor(mContext.getResources().getColor(R.color.black_deep));
                genderTag[0] = x;
            }
            genderList.add(textView);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The first tap with no match restyles item 0 as plain, then highlights the
                    // tapped item.
                    TextView textView = genderList.get(genderTag[0]);
                    textView.setBackgroundResource(R.drawable.filter_item_color);
                    textView.setTextColor(mContext.getResources().getColor(R.color.gray));
                    genderTag[0] = (int) itemView.getTag();
                    discountStr =  mContext.getResources().getString(R.string.discount) + "( " + genders.get(genderTag[0]).value + " )";
                    TextView tv_item_txt = (TextView) itemView.findViewById(R.id.tv_item_txt);
                    tv_item_txt.setBackgroundResource(R.drawable.filter_item_color_check);
                    tv_item_txt.setTextColor(mContext.getResources().getColor(R.color.black_deep));
                    // With a null term the tap changes only the highlight; nothing is stored or
                    // reported.
                    if (filterTerm != null) {
                        filterTerm.gender = genders.get(genderTag[0]).name;
                    }

                }
            });
            lv_gender.addView(itemView);
        }
        // Added last, so the gender section always sits at the bottom of the panel.
        ll_gender_title.setPadding(margin, 0, margin, margin);
        ll.addView(ll_gender_title);

    }
}
