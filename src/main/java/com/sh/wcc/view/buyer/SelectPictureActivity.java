/*
 * Loads image paths from MediaStore once in onCreate and keeps two lists. pictures holds what the
 * grid shows; selected holds the chosen paths in the order they were chosen, seeded from the
 * caller. A tap toggles one path in selected, then redraws the grid and the done button's count.
 * The adapter numbers each cell by the path's position in selected. The done button returns all of
 * selected, including the seeded paths, even ones the grid does not show.
 */
package com.sh.wcc.view.buyer;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.sh.wcc.R;
import com.sh.wcc.helper.GlideHelper;
import com.sh.wcc.helper.Utils;
import com.sh.wcc.view.BaseActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Picture chooser over the device's MediaStore images, newest first. The intent carries
 * "intent_max_num" (how many pictures the caller holds at most) and "allSelectedPicture" (the file
 * paths it already holds, shown as chosen and counted against the limit). The done button returns
 * RESULT_OK with the chosen paths as an ArrayList under "intent_selected_picture".
 */
public class SelectPictureActivity extends BaseActivity {
    public static final String INTENT_MAX_NUM = "intent_max_num";
    public static final String INTENT_SELECTED_PICTURE = "intent_selected_picture";
    public static final String ALL_SELECTED_PICTURE = "allSelectedPicture";

    private int maxNum;
    private final List<String> pictures = new ArrayList<>();
    /**
     * Declared as an ArrayList so it can go into the result intent as it is.
     */
    private final ArrayList<String> selected = new ArrayList<>();
    private PictureAdapter adapter;
    private TextView emptyView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_picture);
        initSelectPictureTooBar(getString(R.string.select_picture_title));

        // When the caller gives no limit, 9 applies.
        maxNum = getIntent().getIntExtra(INTENT_MAX_NUM, 9);
        ArrayList<String> already = getIntent().getStringArrayListExtra(ALL_SELECTED_PICTURE);
        // Seeded paths count against maxNum even when their files are missing from the grid. A
        // seeded list already longer than maxNum is kept, but no further picture can be added to
        // it.
        if (already != null) {
            selected.addAll(already);
        }

        emptyView = (TextView) findViewById(R.id.select_picture_empty);
        GridView gridView = (GridView) findViewById(R.id.select_picture_grid);
        adapter = new PictureAdapter();
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                toggle(pictures.get(position));
            }
        });

        // loadPictures uses emptyView and adapter, so both must be set before this call.
        loadPictures();
        updateDoneButton();
    }

    private void loadPictures() {
        pictures.clear();
        Cursor cursor = null;
        try {
            // Only the file path column is read, newest change first, so the grid order follows
            // DATE_MODIFIED.
            cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    new String[]{MediaStore.Images.Media.DATA}, null, null,
                    MediaStore.Images.Media.DATE_MODIFIED + " DESC");
            if (cursor != null) {
                // getColumnIndexOrThrow throws when the column is missing. The catch below handles
                // that, leaving the list as far as it was filled.
                int column = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                while (cursor.moveToNext()) {
                    String path = cursor.getString(column);
                    // Rows whose file is gone cannot be uploaded, so they are not offered.
                    if (path != null && new File(path).exists()) {
                        pictures.add(path);
                    }
                }
            }
        } catch (Exception e) {
            // Without read access the list stays empty.
            e.printStackTrace();
        } finally {
            // The cursor is closed on every path, including after an exception.
            if (cursor != null) {
                cursor.close();
            }
        }
        emptyView.setVisibility(pictures.isEmpty() ? View.VISIBLE : View.GONE);
        adapter.notifyDataSetChanged();
    }

    private void toggle(String path) {
        // Removal is by value, so a second tap clears the choice. For example, with maxNum 3 and
        // [a, b, c] chosen, tapping d only shows the toast. Tapping b leaves [a, c], after which d
        // is allowed and gives [a, c, d], numbered 1, 2, 3.
        if (selected.contains(path)) {
            selected.remove(path);
        } else if (selected.size() >= maxNum) {
            Utils.showToast(this, getString(R.string.select_picture_max, maxNum));
            return;
        } else {
            selected.add(path);
        }
        adapter.notifyDataSetChanged();
        updateDoneButton();
    }

    private void updateDoneButton() {
        // btn_ok is inherited from BaseActivity. It is filled with the chosen count and the limit,
        // for example 3 and 9.
        btn_ok.setText(getString(R.string.select_picture_done, selected.size(), maxNum));
    }

    @Override
    protected void onRightButtonClicked() {
        Intent data = new Intent();
        // Tapping done with nothing chosen still answers RESULT_OK, with an empty list.
        data.putExtra(INTENT_SELECTED_PICTURE, selected);
        setResult(RESULT_OK, data);
        finish();
    }

    private class PictureAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return pictures.size();
        }

        @Override
        public Object getItem(int position) {
            return pictures.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // Only a new cell is inflated; a recycled cell gets all its content overwritten
                // below.
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_select_picture, parent, false);
            }
            String path = pictures.get(position);
            ImageView image = (ImageView) convertView.findViewById(R.id.select_picture_image);
            TextView check = (TextView) convertView.findViewById(R.id.select_picture_check);
            GlideHelper.loadImage(image, new File(path), R.color.screens_picture_placeholder);
            // indexOf searches the whole selection for every cell drawn. Its result gives both the
            // mark and the ordinal.
            int index = selected.indexOf(path);
            // A chosen picture shows its place in the selection, an open one an empty mark.
            check.setSelected(index >= 0);
            check.setText(index >= 0 ? String.valueOf(index + 1) : "");
            return convertView;
        }
    }
}
