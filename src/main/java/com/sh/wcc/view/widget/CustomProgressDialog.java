/*
 * A modal loading dialog that shows a fixed layout with a custom style, centers its window, and
 * closes itself as soon as that window loses focus.
 */
package com.sh.wcc.view.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.WindowManager.LayoutParams;

import com.sh.wcc.R;

/**
 * 加载提示框
 *
 */
public class CustomProgressDialog extends Dialog {

	public CustomProgressDialog(Context context) {
		this(context, "");
	}

	public CustomProgressDialog(Context context, String msg) {
		this(context, R.style.CustomProgressDialog, msg);
	}

	public CustomProgressDialog(Context context, int theme, String msg) {
		super(context, theme);
		this.setContentView(R.layout.custom_progress_dialog);
		LayoutParams lp = getWindow().getAttributes();
		lp.gravity = Gravity.CENTER;
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {

		// Losing focus, for example when another window comes on top, dismisses the dialog instead
		// of leaving it open behind.
		if (!hasFocus) {
			dismiss();
		}
	}
}
