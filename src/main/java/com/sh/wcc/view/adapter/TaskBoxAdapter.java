/*
 * Shows AppLink entries in a list, each row with an image and three text lines, and reports row
 * taps to an optional OnImageClickListener. getView reuses rows through a ViewHolder kept in the
 * view tag and rebinds the text, image and click handler on every call.
 */
package com.sh.wcc.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.sh.wcc.R;
import com.sh.wcc.config.WccConfigDispatcher;
import com.sh.wcc.config.model.AppLink;
import com.sh.wcc.helper.GlideHelper;

import java.util.List;

public class TaskBoxAdapter extends BaseAdapter {
	private Context mContext;
	private List<AppLink> mLinks;

	private int margin;
	private int imageWidth;

	private OnImageClickListener imageClickListener;

	public void setOnImageClickListener(OnImageClickListener imageClickListener) {
		this.imageClickListener = imageClickListener;
	}

	public TaskBoxAdapter(Context context, List<AppLink> links) {
		mContext = context;
		mLinks = links;
	}

	@Override
	public int getCount() {
		return mLinks.size();
	}

	@Override
	public Object getItem(int position) {
		return mLinks.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public class ViewHolder {
		public ImageView image;
		public TextView tvTabName1;
		public TextView tvTabName2;
		public TextView tvTabName3;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A new row is inflated and its child views looked up once; the holder stored as the tag
		// lets reused rows skip the findViewById calls.
		if (convertView == null) {
			holder = new ViewHolder();
			// Inflated without a parent, so the layout's root layout parameters are not applied.
			convertView = LayoutInflater.from(mContext).inflate(R.layout.task_box_item_view, null);
			holder.image = (ImageView) convertView.findViewById(R.id.ivTabImg1);
			holder.tvTabName1 = (TextView) convertView.findViewById(R.id.tvTabName1);
			holder.tvTabName2 = (TextView) convertView.findViewById(R.id.tvTabName2);
			holder.tvTabName3 = (TextView) convertView.findViewById(R.id.tvTabName3);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final AppLink appLink = (AppLink) getItem(position);

		holder.tvTabName1.setText(appLink.getTitle_key());
		holder.tvTabName2.setText(appLink.getShort_descriptions());
		holder.tvTabName3.setText(appLink.getDescriptions());

		// The image key is turned into a full URL by WccConfigDispatcher before loading.
		GlideHelper.loadImage(holder.image, WccConfigDispatcher.getWccImageUrl(appLink.getImage()));


		// A fresh listener is set on every bind so the captured position and appLink match the
		// row's current item; the tap is ignored when no listener has been set.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				if (imageClickListener != null) {
					imageClickListener.onClick(position, appLink);
				}
			}
		});

		return convertView;
	}

	public interface OnImageClickListener {
		void onClick(int position, AppLink appLink);
	}
}
