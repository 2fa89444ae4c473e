/*
 * Offers two ways to get one number, and both end the same way. The pick button opens the gallery
 * with request code 1, onActivityResult hands the returned picture to decode, and the confirm
 * button takes the trimmed typed text. Both paths go through returnResult, which sets RESULT_OK
 * and finishes the screen. A cancelled pick is ignored quietly, while a failed decode or empty
 * input leaves the screen open with a toast.
 */
package com.sh.wcc.view.barcode;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.sh.wcc.R;
import com.sh.wcc.helper.PictureUtil;
import com.sh.wcc.helper.Utils;
import com.sh.wcc.view.BaseActivity;

import java.util.EnumMap;
import java.util.Map;

/**
 * Gets a tracking number: read from the barcode in a picture picked from the gallery, or typed.
 * Returns RESULT_OK with the number as the String extra "result".
 */
public class BarcodeActivity extends BaseActivity {
    public static final String RESULT = "result";
    /**
     * onActivityResult ignores any answer that does not carry this code.
     */
    private static final int REQUEST_PICK_IMAGE = 1;
    /** Pictures are decoded at most this wide/high, which keeps the pixel buffer small. */
    private static final int MAX_DECODE_SIZE = 1600;

    private EditText numberView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_barcode);
        initToolBar(getString(R.string.barcode_title));

        numberView = (EditText) findViewById(R.id.barcode_number);
        findViewById(R.id.barcode_pick_image).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_PICK);
                intent.setType("image/*");
                startActivityForResult(intent, REQUEST_PICK_IMAGE);
            }
        });
        findViewById(R.id.barcode_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimming first means input of only spaces counts as empty and is refused.
                String number = numberView.getText().toString().trim();
                if (TextUtils.isEmpty(number)) {
                    Utils.showToast(BarcodeActivity.this, getString(R.string.barcode_input_hint));
                    return;
                }
                returnResult(number);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, or one without a picture uri, returns without any message.
        if (requestCode != REQUEST_PICK_IMAGE || resultCode != RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        String text = decode(data.getData());
        // TextUtils.isEmpty covers both a null from decode and a code whose text is empty.
        if (TextUtils.isEmpty(text)) {
            Utils.showToast(this, getString(R.string.barcode_not_found));
        } else {
            returnResult(text);
        }
    }

    /**
     * Finishing here sends back exactly one number, whichever path supplied it.
     */
    private void returnResult(String number) {
        Intent intent = new Intent();
        intent.putExtra(RESULT, number);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Decodes the first barcode (one- or two-dimensional) found in the picture; null when there is
     * none or the picture cannot be read.
     */
    private String decode(Uri uri) {
        Bitmap bitmap = PictureUtil.decodeUri(this, uri, MAX_DECODE_SIZE);
        if (bitmap == null) {
            return null;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // One int per pixel, so a 1600 x 1200 picture needs 1,920,000 ints, about 7.7 MB.
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        // The pixels have already been copied into the array, so the bitmap is freed before the
        // slower decoding starts.
        bitmap.recycle();

        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        // TRY_HARDER spends more time searching the picture for a code. CHARACTER_SET makes ZXing
        // read the code's bytes as UTF-8.
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
        // HybridBinarizer turns the luminance values into black and white by thresholding local
        // blocks, which copes with uneven light.
        BinaryBitmap binaryBitmap = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels)));
        try {
            Result result = new MultiFormatReader().decode(binaryBitmap, hints);
            return result.getText();
        } catch (NotFoundException e) {
            return null;
        }
    }
}
