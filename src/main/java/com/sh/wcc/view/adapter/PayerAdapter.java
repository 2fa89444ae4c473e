/*
 * Shows a list of payer records as rows with the payer's name and a masked ID number. In the
 * personal-center mode (isMeCenter) each row also gets a default-payer checkbox. Row taps, delete
 * and edit buttons, and checkbox taps are passed to an OnAddressClickListener as the tapped
 * PayerItem. Each handler first turns the holder's adapter position into an index into mItems: it
 * subtracts one when a header is in use and drops footer or negative positions. Handlers are
 * attached only in the ViewHolder constructor, so the listener has to be set before rows are
 * created.
 */
package com.sh.wcc.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sh.wcc.R;
import com.sh.wcc.helper.Utils;
import com.sh.wcc.rest.model.payer.PayerItem;

import java.util.List;

public class PayerAdapter extends BaseRecyclerViewAdapter {

	private final Context mContext;
	private List<PayerItem> mItems;
	private boolean canSelect = false;
	private boolean isMeCenter = false;
	/**
	 * -1 means the caller has picked no row, and each row is drawn as checked from its own
	 * isDefaultPayer flag. Any other value checks only that list index.
	 */
	private int defaultSelectPosition = -1;
	private PayerItem selectAddress;


	public PayerAdapter(Context mContext, List<PayerItem> items, boolean canSelect, boolean isMeCenter) {
		this.mContext = mContext;
		this.mItems = items;
		this.canSelect = canSelect;
		this.isMeCenter = isMeCenter;
	}

	/**
	 * This only stores the index and makes no notify call, so rows already bound keep their old
	 * checkbox look until they are bound again.
	 */
	public void setDefaultSelectPosition(int defaultSelectPosition) {
		this.defaultSelectPosition = defaultSelectPosition;
	}

	private OnAddressClickListener mListener;

	/**
	 * ItemViewHolder reads mListener once, in its constructor. Holders created before this call
	 * never get click handlers, and setting it later does not rewire them.
	 */
	public void setOnAddressClickListener(OnAddressClickListener listener) {
		this.mListener = listener;
	}

	public void setSelectAddress(PayerItem item){
		this.selectAddress = item;
	}

	private PayerItem getItem(int position) {
		return mItems.get(position);
	}

	@Override
	public RecyclerView.ViewHolder onCreateBasicItemViewHolder(ViewGroup parent, int viewType) {
		View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_payer, parent, false);
		return new ItemViewHolder(v);
	}

	@Override
	public void onBindBasicItemView(RecyclerView.ViewHolder holder, int position) {
		ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
		final PayerItem item = getItem(position);

		itemViewHolder.name.setText(item.payer_name);
		// The raw payer_id_number is passed through Utils.idCardHide, and only the returned text
		// is displayed.
		String idcard = Utils.idCardHide(item.payer_id_number);
		itemViewHolder.id_number.setText(idcard);

		// When both canSelect and isMeCenter are true, the isMeCenter block below runs second and
		// makes the checkbox visible again, so isMeCenter wins. When neither flag is set,
		// visibility is left as inflated or as last set on a recycled holder.
		if (canSelect) {
			itemViewHolder.lv_default_address_check.setVisibility(View.GONE);
		}

		if (isMeCenter) {
			itemViewHolder.lv_default_address_check.setVisibility(View.VISIBLE);
			// A row is drawn unchecked unless it is the chosen index or nothing is chosen and it
			// is the item's own default. For example, with defaultSelectPosition -1, a row whose
			// item is default shows checked. With defaultSelectPosition 2, only row 2 is checked,
			// even if another item carries the default flag.
			if (defaultSelectPosition != position &&  !(item.isDefaultPayer() && defaultSelectPosition==-1)) {
				itemViewHolder.is_default.setTextColor(mContext.getResources().getColor(R.color.dark_gray));
				itemViewHolder.tv_default_check.setBackgroundResource(R.drawable.checkbox);
			} else {
				itemViewHolder.is_default.setTextColor(mContext.getResources().getColor(R.color.black));
				itemViewHolder.tv_default_check.setBackgroundResource(R.drawable.btn_check_select);
			}
		}

	}

	@Override
	public int getBasicItemCount() {
		return mItems.size();
	}

	@Override
	public int getBasicItemType(int position) {
		return 0;
	}

	class ItemViewHolder extends RecyclerView.ViewHolder {
		public TextView name;
		public TextView id_number;
		public TextView is_default;
		public Button deleteBtn;
		public Button editBtn;
		public TextView tv_default_check;
		public LinearLayout lv_default_address_check;

		public ItemViewHolder(View v) {
			super(v);
			name = (TextView) v.findViewById(R.id.name);
			id_number = (TextView) v.findViewById(R.id.id_number);
			is_default = (TextView) v.findViewById(R.id.is_default);
			deleteBtn = (Button) v.findViewById(R.id.delete_btn);
			editBtn = (Button) v.findViewById(R.id.edit_btn);
			tv_default_check = (TextView) v.findViewById(R.id.tv_default_check);
			lv_default_address_check = (LinearLayout) v.findViewById(R.id.lv_default_address_check);

			// No listener at construction means no handlers at all, including for the delete and
			// edit buttons.
			if (mListener != null) {
				if (canSelect || isMeCenter) {
					v.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(final View view) {
							// This maps the adapter position to a list index. With a header,
							// adapter position 3 becomes item 2, and the header's own position 0
							// becomes -1. The -1 is rejected below, along with RecyclerView's
							// NO_POSITION for an unbound holder.
							int position = 0;
							if(useHeader()){
								position = getAdapterPosition() -1;
							}else{
								position = getAdapterPosition();
							}
							if(isUseFooter()){
								if(position >= getBasicItemCount()){
									return;
								}
							}
							if(position < 0) return;
							final PayerItem item = getItem(position);
							mListener.onSelect(item);
						}
					});
				}
				// Delete and edit are wired whatever canSelect and isMeCenter are set to. Only the
				// whole-row tap depends on those flags.
				deleteBtn.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(final View view) {
						int position = 0;
						if(useHeader()){
							position = getAdapterPosition() -1;
						}else{
							position = getAdapterPosition();
						}
						if(isUseFooter()){
							if(position >= getBasicItemCount()){
								return;
							}
						}
						if(position < 0) return;
						final PayerItem item = getItem(position);
						mListener.onClickDelete(item);
					}
				});
				editBtn.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(final View view) {
						int position = 0;
						if(useHeader()){
							position = getAdapterPosition() -1;
						}else{
							position = getAdapterPosition();
						}
						if(isUseFooter()){
							if(position >= getBasicItemCount()){
								return;
							}
						}
						if(position < 0) return;
						final PayerItem item = getItem(position);
						mListener.onClickEdit(item);
					}
				});
				lv_default_address_check.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(final View view) {
						int position = 0;
						if(useHeader()){
							position = getAdapterPosition() -1;
						}else{
							position = getAdapterPosition();
						}
						if(isUseFooter()){
							if(position >= getBasicItemCount()){
								return;
							}
						}
						if(position < 0) return;
						final PayerItem item = getItem(position);

							// The callback fires only for items not already flagged as default, so
							// tapping the current default does nothing. The check uses the item's
							// flag, not defaultSelectPosition. The position passed on is the list
							// index, already header-adjusted.
							if (item != null) {
								if(!item.isDefaultPayer()){
									mListener.onDefaultAddClick(item, position);
								}
							}
						}
				});

			}
		}
	}


	/**
	 * Callbacks receive the PayerItem from mItems at the tapped index. onDefaultAddClick also gets
	 * that index.
	 */
	public interface OnAddressClickListener {
		public void onDefaultAddClick(PayerItem item, int position);

		public void onSelect(PayerItem item);

		public void onClickDelete(PayerItem item);

		public void onClickEdit(PayerItem item);
	}
}
