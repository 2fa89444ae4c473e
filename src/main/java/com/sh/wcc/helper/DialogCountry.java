/*
 * Shows a full-width dialog anchored to the bottom of the screen. It lists one row per
 * AppProperty, labelled with the string the config dispatcher returns for its title key, above a
 * cancel label. The dialog is shown first, and its rows are inflated into the container
 * afterwards. Tapping a row passes that label, the property's value and the dialog to the caller's
 * listener, while only the cancel label dismisses it.
 */
package com.sh.wcc.helper;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.sh.wcc.R;
import com.sh.wcc.config.WccConfigDispatcher;
import com.sh.wcc.config.model.AppProperty;

import java.util.List;

public class DialogCountry {

    public static void showCountryView(Context context, List<AppProperty> list, final OnClickListener listener) {
        final Dialog bottomDialog = new Dialog(context, R.style.BottomDialog);
        View contentView = LayoutInflater.from(context).inflate(R.layout.country_list_view, null);
        bottomDialog.setContentView(contentView);
        // The params exist only once setContentView has attached the view; setting their width to
        // the display width in pixels makes the sheet span the whole screen.
        ViewGroup.LayoutParams layoutParams = contentView.getLayoutParams();
        layoutParams.width = context.getResources().getDisplayMetrics().widthPixels;
        contentView.setLayoutParams(layoutParams);
        bottomDialog.getWindow().setGravity(Gravity.BOTTOM);
        bottomDialog.getWindow().setWindowAnimations(R.style.BottomDialog_Animation);
        bottomDialog.setCanceledOnTouchOutside(true);
        bottomDialog.show();
        VdsAgent.showDialog(bottomDialog);

        LinearLayout llContainer = contentView.findViewById(R.id.ll_country_list_view);
        TextView tvCancel = contentView.findViewById(R.id.tv_cancel);

        // A null or empty list leaves a dialog with just the cancel label.
        if (list != null && list.isEmpty() == false) {
            for (int i = 0; i < list.size(); i++) {
                final AppProperty appProperty = list.get(i);

                View cityView = LayoutInflater.from(context).inflate(R.layout.item_country_view, null);
                final TextView tvChina = cityView.findViewById(R.id.tv_china);
                final String country = WccConfigDispatcher.getWccString(context, appProperty.getTitle_key());
                tvChina.setText(country);
                tvChina.setTag(i);

                cityView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        if (listener != null) {
                            int index = (int) tvChina.getTag();
                            // A row tap never dismisses the dialog itself, so the listener must
                            // call dismiss on the dialog it is given; with a null listener the
                            // rows do nothing.
                            listener.onPositiveClick(country, appProperty.getValue(), bottomDialog);
                        }
                    }
                });
                llContainer.addView(cityView);
            }
        }
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                bottomDialog.dismiss();
            }
        });
    }

    public interface OnClickListener {
        /**
         * Receives the shown label, the property's value and the dialog, which is still open.
         */
        void onPositiveClick(String country, String value, Dialog dialog);
    }
}
