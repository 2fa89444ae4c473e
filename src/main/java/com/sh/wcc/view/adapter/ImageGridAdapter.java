/*
 * Backs a photo grid: each cell shows one image from a list of remote URLs or local file paths,
 * with a delete button. While fewer than max_count images exist, a trailing add cell is also
 * shown. Cells are square and sized once in the constructor from the screen width. In ask mode
 * (isShowAskFund) the add cell and delete buttons are left out, so the grid only displays images.
 * Taps are forwarded to an OnImageClickListener as add, delete or show events, the last two
 * carrying the image's position.
 */
package com.sh.wcc.view.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.sh.wcc.R;
import com.sh.wcc.helper.GlideHelper;
import com.sh.wcc.helper.Utils;

import java.util.List;

public class ImageGridAdapter extends BaseAdapter {

    private Context mContext;

    private List<String> images;

    private OnImageClickListener imageClickListener;

    /**
     * The default of 9 is replaced by the constructor argument.
     */
    private int max_count = 9; // 最大值


    private int cellSize=0, margin=0;

    private boolean isShowAskFund; // 是否是达人的 问答

    /**
     * Each cell's side is the screen width minus six margins, divided by three. With a
     * width of 1080 and a margin of 34, the side is (1080 - 204) / 3 = 292 px.
     */
    public ImageGridAdapter(Context context, List<String> images, int max_count) {
        this.mContext = context;
        this.images = images;
        this.max_count = max_count;

        // cellSize first holds the screen width and is then overwritten with the cell side.
        cellSize = this.mContext.getResources().getDisplayMetrics().widthPixels;
        margin = Utils.dip2px(this.mContext, 11.5f);
        cellSize = (cellSize - (margin * 6)) / 3;
    }

    public void setOnImageClickListener(OnImageClickListener l) {
        this.imageClickListener = l;
    }

    public void setIsShowAskFund(boolean askFund) {
        this.isShowAskFund = askFund;
    }

    @Override
    public int getCount() {
        int size;
        if (isShowAskFund) {
            // Example with max_count 9: three images give 4 cells in normal mode (the extra one is
            // the add cell) and 3 in ask mode, while nine images give 9 in both modes.
            size = images.size() == max_count ? max_count : images.size();
        } else {
            size = images.size() == max_count ? max_count : images.size() + 1;
        }
        return size;
    }

    @Override
    public Object getItem(int position) {
        return images.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            // The holder is stored as a tag so recycled views skip the findViewById lookups.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.childgrid_item, null);
            holder.image = (ImageView) convertView.findViewById(R.id.child_iv);
            holder.btn = (Button) convertView.findViewById(R.id.child_delete);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Ask mode hides the delete button here. In normal mode its visibility is set per cell
        // below.
        if (isShowAskFund) {
            holder.btn.setVisibility(View.GONE);
        }


        // The cast requires the image's parent in childgrid_item to be a RelativeLayout.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.image.getLayoutParams();
        layoutParams.width = cellSize;
        layoutParams.height = cellSize;

        int itemSize = images.size();
        // In ask mode getCount equals images.size(), so position never reaches itemSize and this
        // add-cell branch runs only in normal mode.
        if (itemSize < max_count) {
            if (position == itemSize) { // 最后一格为添加按钮
                if (!isShowAskFund) {
                    holder.image.setImageBitmap(BitmapFactory.decodeResource(mContext.getResources(), R.drawable.icon_addpic));
                    holder.image.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (imageClickListener != null) {
                                imageClickListener.onClickAdd();
                            }
                        }
                    });
                    // The delete button is hidden on the add cell because a recycled image cell
                    // may have left it visible.
                    holder.btn.setVisibility(View.GONE);
                }
                return convertView;
            }
        }

        String path = images.get(position);
        if (path.startsWith("http")) {
            GlideHelper.loadImage(holder.image, path);
        } else {
            GlideHelper.loadImage(holder.image, "file://" + path);
        }
        // Listeners are reassigned on every call because recycled views still hold handlers for
        // their previous position.
        holder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (imageClickListener != null) {
                    imageClickListener.showImage(position);
                }
            }
        });

        if (!isShowAskFund) {
            holder.btn.setVisibility(View.VISIBLE);
        }
        holder.btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (imageClickListener != null) {
                    imageClickListener.onClickDeleteItem(position);
                }
            }
        });
        return convertView;
    }

    public class ViewHolder {
        public ImageView image;
        public Button btn;
    }

    public interface OnImageClickListener {
        void onClickAdd();

        void onClickDeleteItem(int position);

        void showImage(int position);
    }
}
