/*
 * Tests that app config served as Base64 of zlib-compressed JSON is fetched the way launch does,
 * stored, and then found by its configuration, group, button and property codes. The second test
 * serves its own config from a temporary folder to check a single group field.
 */
package com.sh.wcc.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dml.mvp.kit.Codec;
import com.sh.wcc.AppTest;
import com.sh.wcc.helper.StorageManager;
import com.sh.wcc.helper.ZlibHelper;
import com.sh.wcc.rest.model.category.CategoryItem;

import io.realm.Realm;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.nio.charset.StandardCharsets;

/**
 * The config the stand-in serves (encoded_data = Base64 of zlib JSON) is loaded as the launch
 * presenter loads it, stored, and then found by its codes.
 */
public class ConfigManagerTest extends AppTest {

    @Test
    public void servedConfigIsStoredAndFoundByCodes() throws Exception {
        loadConfig();
        // Confirms that the config came through the version-check POST on the app base URL.
        assertTrue(requested("POST", "/app/api/web/v1/appversion/checkversionsv5"));

        ConfigManager manager = ConfigManager.getInstance();
        assertEquals("底部导航", manager.getAppConfigGroup("app_system_config", "tabbar_items").getTitle());
        assertEquals("Tab shop", manager.getAppButton("app_system_config", "tabbar_items", "tabbar_item_0").getTitle_key());
        assertEquals("0", manager.getAppProperty("app_system_config", "app_function_switch", "app_show_event_icon-v14").getValue());
        // The stored language version of 1 and the translated tab title both come from the served
        // sample data.
        assertEquals(1, StorageManager.getInt(app, "language_version", 0));
        assertEquals("商店", WccConfigDispatcher.getWccString(app, "Tab shop"));
        // init also seeded the categories from assets/categories.txt.
        assertEquals(6, CategoryItem.getTopLevelCategoryItems(Realm.getDefaultInstance()).size());
    }

    /**
     * Each test gets a fresh folder; serve points the app base URL at it in place of stubs/data.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** A stored group keeps its own description, not its label. */
    @Test
    public void groupKeepsItsDescription() throws Exception {
        // The stored codes end in _V3.0, but the lookup below passes them without it. Label and
        // descriptions differ, so reading the wrong field fails the assertion.
        String json = "{\"configurations\":[{\"model_id\":1,\"code\":\"account_configuration_V3.0\",\"version\":1,"
                + "\"groups\":[{\"model_id\":2,\"code\":\"personal_center_coupon_card_V3.0\",\"title\":\"礼券\","
                + "\"label\":\"gift\",\"descriptions\":\"领取新人礼券\"}]}]}";
        byte[] data = ZlibHelper.compress(json.getBytes(StandardCharsets.UTF_8));
        // The answer's file path is the request path with the method as the file name, which is
        // how the stub finds it.
        write(tmp.getRoot(), "app/api/web/v1/appversion/checkversionsv5/POST.json",
                "{\"encoded_data\":\"" + Codec.BASE64.encodeToString(data) + "\"}");
        serve(tmp.getRoot(), "base_url_app", "app");
        loadConfig();

        assertEquals("领取新人礼券", ConfigManager.getInstance()
                .getAppConfigGroup("account_configuration", "personal_center_coupon_card").getDescriptions());
    }
}
