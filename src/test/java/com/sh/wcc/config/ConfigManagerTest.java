package com.sh.wcc.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Looper;
import android.util.Base64;

import com.sh.wcc.helper.StorageManager;
import com.sh.wcc.helper.ZlibHelper;
import com.sh.wcc.rest.model.category.CategoryItem;

import io.realm.Realm;
import io.realm.RealmConfiguration;

import java.lang.reflect.Method;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** A config response (encoded_data = Base64 of zlib JSON) is decoded, stored, loaded and looked up. */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35, application = Application.class)
public class ConfigManagerTest {

    @Test
    public void storedPayloadIsFoundByCodes() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Realm.init(context);
        Realm.setDefaultConfiguration(new RealmConfiguration.Builder().name("config-test.realm").build());

        String payload = "{\"language_version\":7,\"language_package\":{\"Home\":\"首页\"},"
                + "\"configurations\":[{\"model_id\":1,\"code\":\"app_system_config_V3.0\",\"version\":2,\"groups\":["
                + "{\"model_id\":10,\"code\":\"app_system_config_image_server_V3.0\",\"title\":\"图片服务器\","
                + "\"properties\":[{\"model_id\":100,\"code\":\"app_system_config_image_server_1_V3.0\",\"value\":\"http://127.0.0.1:8080/img/\"}],"
                + "\"buttons\":[{\"model_id\":101,\"code\":\"crazy_cart_entrance_button_V3.0\",\"title_key\":\"Crazy cart\",\"action_url\":\"wcc://cart\",\"type\":1}]}]}]}";
        String response = new JSONObject().put("encoded_data",
                Base64.encodeToString(ZlibHelper.compress(payload.getBytes("UTF-8")), Base64.NO_WRAP)).toString();

        // Decoded as ConfigManager.asyncAppConfigData decodes the response body, then saved.
        String encoded = new JSONObject(response).getString("encoded_data");
        String json = new String(ZlibHelper.decompress(Base64.decode(encoded, Base64.DEFAULT)), "UTF-8");
        Method save = ConfigManager.class.getDeclaredMethod("saveAppConfigData", Realm.class, Context.class, String.class, boolean.class);
        save.setAccessible(true);
        save.invoke(ConfigManager.getInstance(), Realm.getDefaultInstance(), context, json, true);

        final AtomicBoolean loaded = new AtomicBoolean();
        ConfigManager.getInstance().init(context, new ConfigManager.InitListener() {
            @Override
            public void success() {
                loaded.set(true);
            }

            @Override
            public void error() {
            }
        });
        for (int i = 0; i < 500 && !loaded.get(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(loaded.get());

        ConfigManager manager = ConfigManager.getInstance();
        assertEquals("图片服务器", manager.getAppConfigGroup("app_system_config", "app_system_config_image_server").getTitle());
        assertEquals("http://127.0.0.1:8080/img/", manager.getAppProperty("app_system_config",
                "app_system_config_image_server", "app_system_config_image_server_1").getValue());
        assertNotNull(manager.getAppButton("app_system_config", "app_system_config_image_server", "crazy_cart_entrance_button"));
        assertEquals("wcc://cart", manager.getAppButton("app_system_config", "app_system_config_image_server",
                "crazy_cart_entrance_button").getAction_url());
        assertEquals("http://127.0.0.1:8080/img/", WccConfigDispatcher.getWsServerUrl());
        assertEquals(7, StorageManager.getInt(context, "language_version", 0));
        assertEquals("首页", WccConfigDispatcher.getWccString(context, "Home"));
        // init also seeded the categories from assets/categories.txt.
        assertEquals(6, CategoryItem.getTopLevelCategoryItems(Realm.getDefaultInstance()).size());
    }
}
