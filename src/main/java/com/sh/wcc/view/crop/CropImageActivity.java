/*
 * Shows the picture from a Crop request's data uri and, on confirm, writes the crop to its output
 * uri. onCreate reads the output uri and decodes the source once. The confirm button runs saveCrop
 * on that bitmap, and either button closes the screen with a result. When the picture cannot be
 * decoded, the screen closes at once with RESULT_CANCELED and no listeners are set, so saveCrop
 * only ever sees a loaded source.
 */
package com.sh.wcc.view.crop;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;

import com.sh.wcc.R;
import com.sh.wcc.helper.PictureUtil;
import com.sh.wcc.helper.Utils;
import com.sh.wcc.view.BaseActivity;

import java.io.OutputStream;

/**
 * Shows the picture of a Crop request and, on confirm, cuts the largest centred area of the
 * requested aspect (the whole picture when none was asked), scales it down to the maximum size
 * and writes it as JPEG to the output uri.
 */
public class CropImageActivity extends BaseActivity {
    /** Pictures are read at most about this large; the crop is never bigger. */
    private static final int MAX_LOAD_SIZE = 2048;

    private Bitmap source;
    /**
     * Taken from MediaStore.EXTRA_OUTPUT; it is null when the request set no output, and then
     * saveCrop returns false.
     */
    private Uri output;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crop_image);
        initToolBar(getString(R.string.crop_title));

        output = getIntent().getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        source = PictureUtil.decodeUri(this, getIntent().getData(), MAX_LOAD_SIZE);
        if (source == null) {
            Utils.showToast(this, getString(R.string.crop_load_failed));
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        ((ImageView) findViewById(R.id.crop_image)).setImageBitmap(source);

        findViewById(R.id.crop_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_CANCELED);
                finish();
            }
        });
        findViewById(R.id.crop_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (saveCrop()) {
                    // The caller gets back the uri it passed in, under the same key.
                    setResult(RESULT_OK, new Intent().putExtra(MediaStore.EXTRA_OUTPUT, output));
                } else {
                    Utils.showToast(CropImageActivity.this, getString(R.string.crop_save_failed));
                    setResult(RESULT_CANCELED);
                }
                finish();
            }
        });
    }

    private boolean saveCrop() {
        // A missing extra reads as 0. That turns off the aspect cut or the size limit, and a pair
        // with only one side set counts as unset.
        int aspectX = getIntent().getIntExtra(Crop.EXTRA_ASPECT_X, 0);
        int aspectY = getIntent().getIntExtra(Crop.EXTRA_ASPECT_Y, 0);
        int maxX = getIntent().getIntExtra(Crop.EXTRA_MAX_X, 0);
        int maxY = getIntent().getIntExtra(Crop.EXTRA_MAX_Y, 0);

        int width = source.getWidth();
        int height = source.getHeight();
        if (aspectX > 0 && aspectY > 0) {
            // Largest area of aspectX:aspectY that fits, e.g. 1:1 in 400x300 gives 300x300.
            if (width * aspectY > height * aspectX) {
                width = height * aspectX / aspectY;
            } else {
                height = width * aspectY / aspectX;
            }
        }
        // Centres the area: 1:1 in 400x300 cuts 300x300 starting at x=50, y=0.
        Bitmap cropped = Bitmap.createBitmap(source, (source.getWidth() - width) / 2, (source.getHeight() - height) / 2, width, height);
        if (maxX > 0 && maxY > 0 && (width > maxX || height > maxY)) {
            // The smaller factor keeps the aspect and meets both limits: 300x300 with a maximum of
            // 200x100 scales by 1/3 to 100x100. Math.max keeps each side at least 1 pixel.
            float scale = Math.min((float) maxX / width, (float) maxY / height);
            cropped = Bitmap.createScaledBitmap(cropped, Math.max(1, Math.round(width * scale)), Math.max(1, Math.round(height * scale)), true);
        }
        // With no output uri there is nowhere to write, so confirm shows the save-failed toast and
        // answers RESULT_CANCELED.
        if (output == null) {
            return false;
        }
        OutputStream out = null;
        try {
            out = getContentResolver().openOutputStream(output);
            // Success needs both an open stream and compress returning true; JPEG quality is 90 of
            // 100.
            return out != null && cropped.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            // Runs on every path; an error from close is ignored so it cannot change the result
            // already chosen.
            if (out != null) {
                try {
                    out.close();
                } catch (Exception ignored) {
                }
            }
        }
    }
}
