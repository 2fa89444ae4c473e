/*
 * Lists chat entry points built from an app config group and starts a chat from the one tapped.
 * The int extra under appconfig picks the mode. 110, also the default, reads the center group. 120
 * reads the order group and also takes the order id from the real_order_id extra. onCreate stores
 * config_id and order_id before initView because the row click handlers read both fields at tap
 * time to choose between a center chat and an order chat.
 */
package com.sh.wcc.view.cscenter;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.sh.wcc.R;
import com.sh.wcc.config.ConfigManager;
import com.sh.wcc.config.model.AppConfigGroup;
import com.sh.wcc.config.model.AppProperty;
import com.sh.wcc.statistics.EventManager;
import com.sh.wcc.view.BaseActivity;
import com.sh.wcc.view.chat.ChatActivity;

import java.util.List;

/**
 * name : CsCenterNewActivity
 * type : activity
 */

public class CsCenterNewActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Intent extra key whose int value selects the mode, either chat_center_config or
     * chat_orider_config.
     */
    public static final String appconfig = "appconfig";
    private LinearLayout lv_chat_center_item;
    public static final int chat_orider_config = 120;
    public static final int chat_center_config = 110;

    // 存放真实的订单号
    public static final String real_order_id = "real_order_id";
    /**
     * Set only in order mode and stays null in center mode, where no code path reads it.
     */
    private String order_id;

    /**
     * Rows read this when tapped, not only when they are built.
     */
    private int config_id;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setObject_type(EventManager.CSSkillGroupList);
        setContentView(R.layout.activity_cs_center_new);
        // A missing extra falls back to 110, center mode. Any value other than 110 or 120 sets no
        // toolbar title and builds no rows.
        config_id = getIntent().getIntExtra(appconfig, CsCenterNewActivity.chat_center_config);

        // 个人中心
        if (config_id == CsCenterNewActivity.chat_center_config) {

            initToolBar(getString(R.string.mypage_cs_center));

            // 订单
        } else if (config_id == CsCenterNewActivity.chat_orider_config) {
            order_id = getIntent().getStringExtra(CsCenterNewActivity.real_order_id);
            initToolBar(getString(R.string.order_chat));
        }
        initView();
    }


    private void initView() {

        lv_chat_center_item = (LinearLayout) findViewById(R.id.lv_chat_center_item);


        // Each mode reads a different group key, and a missing group leaves the list empty with no
        // message.
        if (config_id == chat_center_config) {
            // 获取聊天的按钮列表
            AppConfigGroup configGroup = ConfigManager.getInstance().getAppConfigGroup("app_system_config", "app_customser_server_center_config");

            if (configGroup != null) {
                List<AppProperty> properties = configGroup.getProperties();
                setChatConfigItemView(properties);
            }

        } else if (config_id == chat_orider_config) {
            // 获取聊天的按钮列表
            AppConfigGroup configGroup = ConfigManager.getInstance().getAppConfigGroup("app_system_config", "app_customser_server_order_config");
            if (configGroup != null) {
                List<AppProperty> properties = configGroup.getProperties();
                setChatConfigItemView(properties);
            }
        }

    }

    private void setChatConfigItemView(List<AppProperty> properties) {
        // A null or empty list adds no rows.
        if (properties != null && properties.size() > 0) {
            for (int i = 0; i < properties.size(); i++) {
                final AppProperty appProperty = properties.get(i);

                // Each row is inflated without a parent and added to the container below, one row
                // per property in list order.
                View v = LayoutInflater.from(CsCenterNewActivity.this).inflate(R.layout.chat_center_item_view, null);
                TextView linear_favorites = (TextView) v.findViewById(R.id.linear_favorites);
                View view_line = v.findViewById(R.id.line_view);

                // Only the last row hides its divider; with three properties, the row at index 2
                // has no line.
                if (i == properties.size() - 1) {
                    view_line.setVisibility(View.GONE);
                    VdsAgent.onSetViewVisibility(view_line, View.GONE);
                }

                // The row shows the property's title, and its value is what gets passed to the
                // chat screen.
                linear_favorites.setText(appProperty.getTitle_key());
                linear_favorites.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);

                        if (config_id == chat_center_config) {
                            ChatActivity.startChatFromCsCenter(CsCenterNewActivity.this, appProperty.getValue());

                        } else if (config_id == chat_orider_config) {
                            // Order chats carry both the order id from the intent and the chosen
                            // entry's value.
                            ChatActivity.startChatFromOrder(CsCenterNewActivity.this, order_id, appProperty.getValue());
                        }
                    }
                });
                lv_chat_center_item.addView(v);
            }
        }
    }


    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            // Dials the same fixed number as CsCenterActivity when a view with the mobileText id
            // is clicked with this activity as its listener.
            case R.id.mobileText:
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + "4001234567"));
                startActivity(intent);
                break;
        }
    }
}
