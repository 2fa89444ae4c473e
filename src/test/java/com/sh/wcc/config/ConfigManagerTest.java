package com.sh.wcc.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sh.wcc.AppTest;
import com.sh.wcc.helper.StorageManager;
import com.sh.wcc.rest.model.category.CategoryItem;

import io.realm.Realm;

import org.junit.Test;

/**
 * The config the stand-in serves (encoded_data = Base64 of zlib JSON) is loaded as the launch
 * presenter loads it, stored, and then found by its codes.
 */
public class ConfigManagerTest extends AppTest {

    @Test
    public void servedConfigIsStoredAndFoundByCodes() throws Exception {
        loadConfig();
        assertTrue(requested("POST", "/app/api/web/v1/appversion/checkversionsv5"));

        ConfigManager manager = ConfigManager.getInstance();
        assertEquals("底部导航", manager.getAppConfigGroup("app_system_config", "tabbar_items").getTitle());
        assertEquals("Tab shop", manager.getAppButton("app_system_config", "tabbar_items", "tabbar_item_0").getTitle_key());
        assertEquals("0", manager.getAppProperty("app_system_config", "app_function_switch", "app_show_event_icon-v14").getValue());
        assertEquals(1, StorageManager.getInt(app, "language_version", 0));
        assertEquals("商店", WccConfigDispatcher.getWccString(app, "Tab shop"));
        // init also seeded the categories from assets/categories.txt.
        assertEquals(6, CategoryItem.getTopLevelCategoryItems(Realm.getDefaultInstance()).size());
    }
}
