/*
 * Binds AddressItem entries into rows of a RecyclerView adapter that can have a header and footer,
 * and sends row clicks back to one OnAddressClickListener. Two constructor flags pick the row
 * mode. In select mode only the row matching selectAddress shows its marker. In personal-center
 * mode the default-address checkbox is shown and drawn from defaultSelectPosition or from the
 * item's own is_default flag. Each click handler maps the holder's adapter position back to a list
 * index, skipping the header and footer slots, before calling the listener.
 */
package com.sh.wcc.view.account.address.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sh.wcc.R;
import com.sh.wcc.rest.model.address.AddressItem;
import com.sh.wcc.view.adapter.BaseRecyclerViewAdapter;

import java.util.List;

public class AddressAdapter extends BaseRecyclerViewAdapter {
    private final Context mContext;
    private List<AddressItem> mItems;

    private boolean canSelect = false;//是否选择地址
    private boolean isMeCenter = false;//是否是个人中心地址
    private OnAddressClickListener mListener;
    /**
     * Compared by address_id with each row in select mode; null means no row is marked.
     */
    private AddressItem selectAddress;
    /**
     * List index picked as the default in personal-center mode. -1 means nothing has been picked,
     * so each row falls back to its own is_default flag. A new value only shows after the rows are
     * bound again.
     */
    private int defaultSelectPosition = -1;

    public void setDefaultSelectPosition(int defaultSelectPosition) {
        this.defaultSelectPosition = defaultSelectPosition;
    }

    /**
     * Call this before the RecyclerView creates its holders, because ItemViewHolder attaches click
     * handlers only if this listener is non-null when the holder is constructed.
     */
    public void setOnAddressClickListener(OnAddressClickListener mListener) {
        this.mListener = mListener;
    }

    public void setSelectAddress(AddressItem selectAddress) {
        this.selectAddress = selectAddress;
    }

    public void setCheckoutId() {

    }

    /**
     * Each callback gets the AddressItem of the clicked row. onDefaultAddClick also passes its
     * list index, which the caller can hand back through setDefaultSelectPosition.
     */
    public interface OnAddressClickListener {
        void onSelect(AddressItem address);

        void onDefaultAddClick(AddressItem address, int position);

        void onClickEdit(AddressItem address);

        void onClickDelete(AddressItem address);
    }

    public AddressAdapter(Context context, List<AddressItem> items, boolean canSelect, boolean isMeCenter) {
        mContext = context;
        mItems = items;
        this.canSelect = canSelect;
        this.isMeCenter = isMeCenter;
    }

    private AddressItem getItem(int position) {
        return mItems.get(position);
    }

    @Override
    public int getBasicItemType(int position) {
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateBasicItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_address, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindBasicItemView(RecyclerView.ViewHolder holder, int position) {
        ItemViewHolder itemHolder = (ItemViewHolder) holder;
        AddressItem addressItem = getItem(position);
        itemHolder.name.setText(addressItem.name);
        // Concatenating with an empty string turns the value into text whatever the field's type,
        // so the CharSequence overload of setText is used.
        itemHolder.telephone.setText("" + addressItem.telephone);
        // The parts are joined with no separator, in the order region, city, district, street.
        itemHolder.description.setText(addressItem.region + addressItem.city + addressItem.district + addressItem.street);

        if (canSelect) {
            itemHolder.lv_default_address_check.setVisibility(View.GONE);
            if (selectAddress != null && selectAddress.address_id.equals(addressItem.address_id)) {
                itemHolder.lv_click_view.setVisibility(View.VISIBLE);
            } else {
                itemHolder.lv_click_view.setVisibility(View.GONE);
            }
        }

        // Runs after the select-mode block, so when both flags are set this block wins: the
        // default box shows and the marker hides.
        if (isMeCenter) {//从个人中心进去
            itemHolder.lv_default_address_check.setVisibility(View.VISIBLE);
            itemHolder.lv_click_view.setVisibility(View.GONE);

            // An explicit defaultSelectPosition overrides the server flag. At -1 every row keeps
            // its is_default; at 2 only row 2 is drawn as default, and the flag on every other
            // bound row is rewritten to false. The default-click handler below reads this written
            // value.
            if ((defaultSelectPosition == position) || (addressItem.is_default && defaultSelectPosition == -1)) {
                addressItem.is_default = true;
                itemHolder.is_default.setText(R.string.default_address);
                itemHolder.is_default.setTextColor(mContext.getResources().getColor(R.color.black));
                itemHolder.tv_default_check.setBackgroundResource(R.drawable.btn_check_select);
            } else {
                addressItem.is_default = false;
                itemHolder.is_default.setText(R.string.set_address);
                itemHolder.is_default.setTextColor(mContext.getResources().getColor(R.color.dark_gray));
                itemHolder.tv_default_check.setBackgroundResource(R.drawable.checkbox);
            }
        }

    }

    @Override
    public int getBasicItemCount() {
        return mItems.size();
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {
        public TextView name;
        public TextView description;
        public TextView telephone;
        public TextView is_default, tv_default_check;
        public Button editBtn;
        public Button deleteBtn;
        public LinearLayout lv_default_address_check;
        public LinearLayout lv_address_view;
        public LinearLayout lv_click_view;

        public ItemViewHolder(View view) {
            super(view);
            name = (TextView) view.findViewById(R.id.name);
            description = (TextView) view.findViewById(R.id.description);
            telephone = (TextView) view.findViewById(R.id.mobile);
            is_default = (TextView) view.findViewById(R.id.is_default);
            deleteBtn = (Button) view.findViewById(R.id.delete_btn);
            editBtn = (Button) view.findViewById(R.id.edit_btn);
            tv_default_check = (TextView) view.findViewById(R.id.tv_default_check);
            lv_default_address_check = (LinearLayout) view.findViewById(R.id.lv_default_address_check);
            lv_address_view = (LinearLayout) view.findViewById(R.id.lv_address_view);
            lv_click_view = (LinearLayout) view.findViewById(R.id.lv_click_view);

            if (mListener != null) {
                // The row body is clickable only in select or personal-center mode; the delete,
                // edit and default handlers are attached in every mode.
                if (canSelect || isMeCenter)
                    lv_address_view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // With a header, adapter position 3 is list index 2, and the header
                            // itself maps to -1. A footer position maps past the last index. Both
                            // of these are dropped, as is the -1 that getAdapterPosition returns
                            // for a holder that is no longer bound.
                            int position = 0;
                            if (useHeader()) {
                                position = getAdapterPosition() - 1;
                            } else {
                                position = getAdapterPosition();
                            }
                            if (isUseFooter()) {
                                if (position >= getBasicItemCount()) return;
                            }
                            if (position < 0) return;

                            AddressItem address = getItem(position);
                            mListener.onSelect(address);
                        }
                    });

                deleteBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int position = 0;
                        if (useHeader()) {
                            position = getAdapterPosition() - 1;
                        } else {
                            position = getAdapterPosition();
                        }
                        if (isUseFooter()) {
                            if (position >= getBasicItemCount()) return;
                        }
                        if (position < 0) return;
                        AddressItem address = getItem(position);
                        mListener.onClickDelete(address);
                    }
                });

                editBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int position = 0;
                        if (useHeader()) {
                            position = getAdapterPosition() - 1;
                        } else {
                            position = getAdapterPosition();
                        }
                        if (isUseFooter()) {
                            if (position >= getBasicItemCount()) return;
                        }
                        if (position < 0) return;
                        AddressItem address = getItem(position);
                        mListener.onClickEdit(address);
                    }
                });

                lv_default_address_check.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int position = 0;
                        if (useHeader()) {
                            position = getAdapterPosition() - 1;
                        } else {
                            position = getAdapterPosition();
                        }
                        if (isUseFooter()) {
                            if (position >= getBasicItemCount()) return;
                        }
                        if (position < 0) return;
                        AddressItem address = getItem(position);
                        // Clicking the row that is already default does nothing; the is_default
                        // read here is the value onBindBasicItemView last wrote.
                        if (address != null && !address.is_default)
                            mListener.onDefaultAddClick(address, position);
                    }
                });
            }
        }
    }


}
