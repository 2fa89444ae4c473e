/*
 * Keeps an in-memory copy of the app's remote configuration and keeps the Realm store behind it up
 * to date. init runs a background Realm transaction that loads categories from a bundled asset
 * when none are stored, then copies every stored WccConfigRealm tree into plain AppConfig objects
 * held in this singleton's list. The getApp lookups walk that list by config code, then group
 * code, then item code, each with the version constant appended. asyncAppConfigData sends the
 * cached configuration versions to the server, decodes the returned payload and writes it into
 * Realm as a partial or full replacement. It does not touch the in-memory list, so lookups see the
 * new data only after init runs again.
 */
package com.sh.wcc.config;

import android.content.Context;
import android.content.res.AssetManager;

import com.dml.mvp.kit.Codec;
import com.dml.mvp.net.ApiException;
import com.dml.mvp.net.ApiSubscriber;
import com.dml.mvp.net.XApi;
import com.google.gson.Gson;
import com.sh.wcc.WccApplication;
import com.sh.wcc.config.model.AppButton;
import com.sh.wcc.config.model.AppConfig;
import com.sh.wcc.config.model.AppConfigGroup;
import com.sh.wcc.config.model.AppImage;
import com.sh.wcc.config.model.AppLink;
import com.sh.wcc.config.model.AppProduct;
import com.sh.wcc.config.model.AppProductLabel;
import com.sh.wcc.config.model.AppProductSrc;
import com.sh.wcc.config.model.AppProperty;
import com.sh.wcc.config.model.AppValidity;
import com.sh.wcc.config.realmmodel.WccButtonRealm;
import com.sh.wcc.config.realmmodel.WccConfigGroupRealm;
import com.sh.wcc.config.realmmodel.WccConfigRealm;
import com.sh.wcc.config.realmmodel.WccImageRealm;
import com.sh.wcc.config.realmmodel.WccLinkRealm;
import com.sh.wcc.config.realmmodel.WccProductLabelRealm;
import com.sh.wcc.config.realmmodel.WccProductRealm;
import com.sh.wcc.config.realmmodel.WccProductSrcRealm;
import com.sh.wcc.config.realmmodel.WccPropertyRealm;
import com.sh.wcc.config.realmmodel.WccValidityRealm;
import com.sh.wcc.config.request.ConfigurationVersion;
import com.sh.wcc.config.request.WccConfigRequest;
import com.sh.wcc.helper.StorageManager;
import com.sh.wcc.helper.ZlibHelper;
import com.sh.wcc.rest.Api;
import com.sh.wcc.rest.model.category.CategoryItem;
import com.sh.wcc.rest.model.category.CategoryResponse;

import io.reactivex.functions.Function;
import io.realm.Realm;
import io.realm.RealmList;
import io.realm.RealmResults;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Process-wide singleton: every lookup reads the list built by the most recent init call, and
 * asyncAppConfigData reads it to report which configuration versions the device holds.
 */
public class ConfigManager {
    public static final String TAG = "ConfigManager";

    /**
     * Created lazily by the first getInstance call and then reused for the life of the process.
     */
    private static ConfigManager instance;

    private ConfigManager() {

    }

    /**
     * Returns the live list, not a copy; init installs a new list, so a reference taken before
     * init keeps pointing at the older snapshot.
     */
    public List<AppConfig> getAppConfigs() {
        return appConfigs;
    }

    /**
     * Holds plain objects copied out of Realm, so they stay readable after the Realm that produced
     * them is closed and on threads other than the one that read them.
     */
    private List<AppConfig> appConfigs = new ArrayList<>();

    public static ConfigManager getInstance() {
        if (instance == null) {
            instance = new ConfigManager();
        }
        return instance;
    }

    /**
     * 虚拟app configuration version code, ex：V1.0
     */
    public static final String appConfigVersionCode = "V3.0";

    /**
     * 初始化app Config数据
     *
     * @param context
     */
    public void init(final Context context,
                     final InitListener listener) {
        // A fresh empty list is installed before the async copy starts, so lookups made while
        // loading see an empty or partly filled list until onSuccess runs.
        this.appConfigs = new ArrayList<>();
        // This instance only schedules the async transaction and is closed in whichever callback
        // runs; Realm delivers onSuccess and onError on the thread that called
        // executeTransactionAsync, so that thread needs a Looper.
        final Realm defaultRealm = Realm.getDefaultInstance();
        defaultRealm.executeTransactionAsync(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                RealmResults<CategoryItem> results = realm.where(CategoryItem.class).findAll();
                // Categories are written from the asset only when the table is empty, inside this
                // write transaction, so they commit only if the rest of execute finishes without
                // throwing.
                if (results == null || results.isEmpty()) {
                    String payload = readAssertResource(context, "categories.txt");
                    CategoryItem.saveCategory(context, new Gson().fromJson(payload, CategoryResponse.class), realm, false);
                }


                RealmResults<WccConfigRealm> configRealms = realm.where(WccConfigRealm.class).findAll();

                // With no stored configs appConfigs stays empty, and every lookup then returns
                // null.
                if (configRealms != null && !configRealms.isEmpty()) {
                    for (WccConfigRealm config :
                            configRealms) {
                        AppConfig appConfig = new AppConfig();
                        appConfig.setModel_id(config.getModel_id());
                        appConfig.setCode(config.getCode());
                        appConfig.setVersion(config.getVersion());
                        {//Copy group
                            RealmList<WccConfigGroupRealm> groups = config.getGroups();
                            for (WccConfigGroupRealm groupRealm :
                                    groups) {
                                // Each group is copied together with six child lists (buttons,
                                // links, images, properties, product sources, products); the
                                // blocks below differ only in which list and which fields they
                                // copy.
                                AppConfigGroup group = new AppConfigGroup();
                                group.setModel_id(groupRealm.getModel_id());
                                group.setCode(groupRealm.getCode());
                                group.setTitle(groupRealm.getTitle());
                                group.setLink_url(groupRealm.getLink_url());
                                group.setDescriptions(groupRealm.getDescriptions());
                                group.setLabel(groupRealm.getLabel());
                                group.setIs_show_title(groupRealm.getIs_show_title());
                                {
                                    RealmList<WccButtonRealm> buttons = groupRealm.getButtons();
                                    // Null or empty child lists are skipped, leaving the group's
                                    // own list as the constructor created it.
                                    if (buttons != null && !buttons.isEmpty()) {
                                        for (WccButtonRealm buttonRealm :
                                                buttons) {
                                            AppButton button = new AppButton();
                                            button.setModel_id(buttonRealm.getModel_id());
                                            button.setCode(buttonRealm.getCode());
                                            button.setTitle_key(buttonRealm.getTitle_key());
                                            button.setNormal_title_color(buttonRealm.getNormal_title_color());
                                            button.setHighlighted_title_color(buttonRealm.getHighlighted_title_color());
                                            button.setNormal_x2_imge_url(buttonRealm.getNormal_x2_imge_url());
                                            button.setNormal_x3_imge_url(buttonRealm.getNormal_x3_imge_url());
                                            button.setHighlighted_x2_imge_url(buttonRealm.getHighlighted_x2_imge_url());
                                            button.setHighlighted_x3_imge_url(buttonRealm.getHighlighted_x3_imge_url());
                                            button.setAction_url(buttonRealm.getAction_url());
                                            button.setType(buttonRealm.getType());
                                            group.getButtons().add(button);
                                        }
                                    }
                                }
                                {
                                    RealmList<WccLinkRealm> links = groupRealm.getLinks();
                                    if (links != null && !links.isEmpty()) {
                                        for (WccLinkRealm linkRealm :
                                                links) {
                                            AppLink link = new AppLink();
                                            link.setModel_id(linkRealm.getModel_id());
                                            link.setTitle_key(linkRealm.getTitle_key());
                                            link.setDescriptions(linkRealm.getDescriptions());
                                            link.setShort_descriptions(linkRealm.getShort_descriptions());
                                            link.setX2_imge_url(linkRealm.getX2_imge_url());
                                            link.setX3_imge_url(linkRealm.getX3_imge_url());
                                            link.setLink_url(linkRealm.getLink_url());
                                            link.setType(linkRealm.getType());
                                            link.setCode(linkRealm.getCode());
                                            link.setIs_show_title(linkRealm.getIs_show_title());
                                            link.setIs_show_descriptions(linkRealm.getIs_show_descriptions());
                                            link.setIs_show_short_descriptions(linkRealm.getIs_show_short_descriptions());
                                            link.setStart_at(linkRealm.getStart_at());
                                            link.setEnd_at(linkRealm.getEnd_at());
                                            group.getLinks().add(link);
                                        }
                                    }
                                }
                                {
                                    RealmList<WccImageRealm> images = groupRealm.getImages();
                                    if (images != null && !images.isEmpty()) {
                                        for (WccImageRealm imageRealm :
                                                images) {
                                            AppImage image = new AppImage();
                                            image.setModel_id(imageRealm.getModel_id());
                                            image.setTitle_key(imageRealm.getTitle_key());
                                            image.setCode(imageRealm.getCode());
                                            image.setX2_imge_url(imageRealm.getX2_imge_url());
                                            image.setX3_imge_url(imageRealm.getX3_imge_url());
                                            image.setType(imageRealm.getType());
                                            group.getImages().add(image);
                                        }
                                    }
                                }
                                {
                                    RealmList<WccPropertyRealm> properties = groupRealm.getProperties();
                                    if (properties != null && !properties.isEmpty()) {
                                        for (WccPropertyRealm propertyRealm :
                                                properties) {
                                            AppProperty property = new AppProperty();
                                            property.setModel_id(propertyRealm.getModel_id());
                                            property.setTitle_key(propertyRealm.getTitle_key());
                                            property.setCode(propertyRealm.getCode());
                                            property.setValue(propertyRealm.getValue());
                                            property.setSort_order(propertyRealm.getSort_order());
                                            group.getProperties().add(property);
                                        }
                                    }
                                }
                                {
                                    // Product sources carry an optional validity tag and their own
                                    // nested product list, both copied inside this loop.
                                    RealmList<WccProductSrcRealm> product_sources = groupRealm.getProduct_sources();
                                    if (product_sources != null && !product_sources.isEmpty()) {
                                        for (WccProductSrcRealm productSrcRealm :
                                                product_sources) {
                                            AppProductSrc productSrc = new AppProductSrc();
                                            productSrc.setModel_id(productSrcRealm.getModel_id());
                                            productSrc.setTitle_key(productSrcRealm.getTitle_key());
                                            productSrc.setCode(productSrcRealm.getCode());
                                            productSrc.setDescriptions(productSrcRealm.getDescriptions());
                                            productSrc.setX2_imge_url(productSrcRealm.getX2_imge_url());

                                            productSrc.setX3_imge_url(productSrcRealm.getX3_imge_url());
                                            productSrc.setLink_url(productSrcRealm.getLink_url());
                                            productSrc.setSource_url(productSrcRealm.getSource_url());
                                            productSrc.setParameters(productSrcRealm.getParameters());
                                            productSrc.setHttp_method(productSrcRealm.getHttp_method());

                                            {
                                                WccValidityRealm validityRealm = productSrcRealm.getValidity_tag();
                                                // The validity tag is optional; when it is absent,
                                                // productSrc keeps whatever validity_tag its
                                                // constructor set.
                                                if (validityRealm != null) {
                                                    AppValidity appValidity = new AppValidity();
                                                    appValidity.model_id = validityRealm.getModel_id();
                                                    appValidity.tag_title = validityRealm.getTag_title();
                                                    appValidity.start_at = validityRealm.getStart_at();
                                                    appValidity.end_at = validityRealm.getEnd_at();
                                                    appValidity.remaining_time = validityRealm.getRemaining_time();
                                                    productSrc.setValidity_tag(appValidity);
                                                }
                                            }
                                            {//product
                                                RealmList<WccProductRealm> products = productSrcRealm.getProducts();
                                                if (products != null && !products.isEmpty()) {
                                                    for (WccProductRealm productRealm :
                                                            products) {
                                                        AppProduct product = new AppProduct();
                                                        product.setModel_id(productRealm.getModel_id());
                                                        product.setProduct_id(productRealm.getProduct_id());
                                                        product.setTitle(productRealm.getTitle());
                                                        product.setPrice(productRealm.getPrice());
                                                        product.setFinal_price(productRealm.getFinal_price());
                                                        product.setOriginal_price(productRealm.getOriginal_price());
                                                        product.setDescriptions(productRealm.getDescriptions());
                                                        product.setShort_descriptions(productRealm.getShort_descriptions());
                                                        product.setThumbnail(productRealm.getThumbnail());
                                                        product.setLabel_image(productRealm.getLabel_image());
                                                        // The product url is filled from the stored link_url
                                                        // field, not from a field named url.
                                                        product.setUrl(productRealm.getLink_url());
                                                        product.setBrand(productRealm.getBrand());
                                                        product.setPrice_value(productRealm.getPrice_value());
                                                        product.setOriginal_price_value(productRealm.getOriginal_price_value());

                                                        // The label is optional and is copied only when the
                                                        // stored product has one.
                                                        WccProductLabelRealm label = productRealm.getLabel();
                                                        if (label != null) {
                                                            AppProductLabel appProductLabel = new AppProductLabel();
                                                            appProductLabel.setModel_id(label.getModel_id());
                                                            appProductLabel.setImage_name(label.getImage_name());
                                                            appProductLabel.setImage_url(label.getImage_url());
                                                            appProductLabel.setLink_url(label.getLink_url());
                                                            appProductLabel.setLocation(label.getLocation());
                                                            product.setLabel(appProductLabel);
                                                        }
                                                        productSrc.getProducts().add(product);
                                                    }
                                                }
                                            }

                                            group.getProduct_sources().add(productSrc);
                                        }
                                    }
                                }
                                {//product
                                    // Products attached directly to the group are copied with the
                                    // same field mapping as the products under each product
                                    // source.
                                    RealmList<WccProductRealm> products = groupRealm.getProducts();
                                    if (products != null && !products.isEmpty()) {
                                        for (WccProductRealm productRealm :
                                                products) {
                                            AppProduct product = new AppProduct();
                                            product.setModel_id(productRealm.getModel_id());
                                            product.setProduct_id(productRealm.getProduct_id());
                                            product.setTitle(productRealm.getTitle());
                                            product.setPrice(productRealm.getPrice());
                                            product.setFinal_price(productRealm.getFinal_price());
                                            product.setOriginal_price(productRealm.getOriginal_price());
                                            product.setDescriptions(productRealm.getDescriptions());
                                            product.setShort_descriptions(productRealm.getShort_descriptions());
                                            product.setThumbnail(productRealm.getThumbnail());
                                            product.setLabel_image(productRealm.getLabel_image());
                                            product.setUrl(productRealm.getLink_url());
                                            product.setBrand(productRealm.getBrand());
                                            product.setPrice_value(productRealm.getPrice_value());
                                            product.setOriginal_price_value(productRealm.getOriginal_price_value());

                                            WccProductLabelRealm label = productRealm.getLabel();
                                            if (label != null) {
                                                AppProductLabel appProductLabel = new AppProductLabel();
                                                appProductLabel.setModel_id(label.getModel_id());
                                                appProductLabel.setImage_name(label.getImage_name());
                                                appProductLabel.setImage_url(label.getImage_url());
                                                appProductLabel.setLink_url(label.getLink_url());
                                                appProductLabel.setLocation(label.getLocation());
                                                product.setLabel(appProductLabel);
                                            }
                                            group.getProducts().add(product);
                                        }
                                    }
                                }
                                appConfig.getGroups().add(group);
                            }
                        }
                        // Configs are appended in Realm result order, and that order decides which
                        // one a lookup returns when several share a code.
                        appConfigs.add(appConfig);
                    }
                }
            }
        }, new Realm.Transaction.OnSuccess() {
            @Override
            public void onSuccess() {
                // Runs after the list is complete. It looks up config app_system_config, group
                // app_system_config_image_server, property app_system_config_image_server_1, each
                // with the version suffix appended; when the property is missing,
                // WccConfigDispatcher keeps its current server url.
                AppProperty property = ConfigManager.getInstance().getAppProperty("app_system_config",
                        "app_system_config_image_server",
                        "app_system_config_image_server_1");
                if (property != null) {
                    WccConfigDispatcher.setWs_server_url(property.getValue());
                }
                // The scheduling Realm is closed before the listener is told, so the listener must
                // not rely on it.
                defaultRealm.close();
                listener.success();
            }
        }, new Realm.Transaction.OnError() {
            @Override
            public void onError(Throwable error) {
                // A throw inside execute rolls back the transaction, including any category load,
                // while appConfigs may keep the configs copied before the failure.
                defaultRealm.close();
                listener.error();
            }
        });
    }

    private void initAppConfigData(Context context) throws Exception {
    }

    public AppConfig getAppConfig(String config_code) {
        if (appConfigs == null || appConfigs.isEmpty()) {
            return null;
        }
        // Codes are stored with the version appended: getAppConfig("home") compares against
        // "home_V3.0". It returns the first match in list order, or null when nothing matches or
        // the list is still empty.
        String version_config_code = config_code + "_" + appConfigVersionCode;
        for (AppConfig config :
                appConfigs) {
            if (version_config_code.equals(config.getCode())) {
                return config;
            }
        }
        return null;
    }

    public AppConfigGroup getAppConfigGroup(String config_code, String group_code) {
        if (appConfigs == null || appConfigs.isEmpty()) {
            return null;
        }
        // Both codes get the suffix, so ("home", "banner") looks for group "banner_V3.0" inside
        // config "home_V3.0". If the first config with that code lacks the group, later configs
        // with the same code are searched too.
        String version_config_code = config_code + "_" + appConfigVersionCode;
        String version_group_code = group_code + "_" + appConfigVersionCode;
        for (AppConfig config :
                appConfigs) {
            if (!version_config_code.equals(config.getCode())) {
                continue;
            }
            for (AppConfigGroup group :
                    config.getGroups()) {
                if (!version_group_code.equals(group.getCode())) {
                    continue;
                }
                return group;
            }
        }
        return null;
    }

    public AppImage getAppImage(String config_code, String group_code, String image_code) {
        if (appConfigs == null || appConfigs.isEmpty()) {
            return null;
        }
        String version_config_code = config_code + "_" + appConfigVersionCode;
        String version_group_code = group_code + "_" + appConfigVersionCode;
        // Same three-level walk as the other item lookups: config, then group, then image, with
        // the suffix on every level and the first match winning.
        String version_image_code = image_code + "_" + appConfigVersionCode;
        for (AppConfig config :
                appConfigs) {
            if (!version_config_code.equals(config.getCode())) {
                continue;
            }
            for (AppConfigGroup group :
                    config.getGroups()) {
                if (!version_group_code.equals(group.getCode())) {
                    continue;
                }
                for (AppImage image : group.getImages()) {
                    if (!version_image_code.equals(image.getCode())) {
                        continue;
                    }
                    return image;
                }
            }
        }
        return null;
    }

    public AppButton getAppButton(String config_code, String group_code, String button_code) {
        if (appConfigs == null || appConfigs.isEmpty()) {
            return null;
        }
        String version_config_code = config_code + "_" + appConfigVersionCode;
        String version_group_code = group_code + "_" + appConfigVersionCode;
        // Button lookup by suffixed config, group and button code; it returns null if any level
        // has no match.
        String version_button_code = button_code + "_" + appConfigVersionCode;
        for (AppConfig config :
                appConfigs) {
            if (!version_config_code.equals(config.getCode())) {
                continue;
            }
            for (AppConfigGroup group :
                    config.getGroups()) {
                if (!version_group_code.equals(group.getCode())) {
                    continue;
                }
                for (AppButton button :
                        group.getButtons()) {
                    if (!version_button_code.equals(button.getCode())) {
                        continue;
                    }
                    return button;
                }
            }
        }
        return null;
    }

    /**
     * Property lookup by suffixed codes; init's onSuccess uses it to read the image server
     * setting.
     */
    public AppProperty getAppProperty(String config_code, String group_code, String property_code) {
        if (appConfigs == null || appConfigs.isEmpty()) {
            return null;
        }
        String version_config_code = config_code + "_" + appConfigVersionCode;
        String version_group_code = group_code + "_" + appConfigVersionCode;
        String version_property_code = property_code + "_" + appConfigVersionCode;
        for (AppConfig config :
                appConfigs) {
            if (!version_config_code.equals(config.getCode())) {
                continue;
            }
            for (AppConfigGroup group :
                    config.getGroups()) {
                if (!version_group_code.equals(group.getCode())) {
                    continue;
                }
                for (AppProperty property :
                        group.getProperties()) {
                    if (!version_property_code.equals(property.getCode())) {
                        continue;
                    }
                    return property;
                }
            }
        }
        return null;
    }

    public AppLink getAppLink(String config_code, String group_code, String link_code) {
        if (appConfigs == null || appConfigs.isEmpty()) {
            return null;
        }
        String version_config_code = config_code + "_" + appConfigVersionCode;
        String version_group_code = group_code + "_" + appConfigVersionCode;

        // Link lookup by exact suffixed code, unlike getEventAppLink below.
        String version_link_code = link_code + "_" + appConfigVersionCode;
        for (AppConfig config :
                appConfigs) {
            if (!version_config_code.equals(config.getCode())) {
                continue;
            }
            for (AppConfigGroup group :
                    config.getGroups()) {
                if (!version_group_code.equals(group.getCode())) {
                    continue;
                }
                for (AppLink link :
                        group.getLinks()) {
                    if (!version_link_code.equals(link.getCode())) {
                        continue;
                    }
                    return link;
                }
            }
        }
        return null;
    }


    /**
     * Only the config and group codes get the suffix here; links are matched by prefix on their
     * raw code.
     */
    public AppLink getEventAppLink(String config_code, String group_code, String link_code_start) {
        if (appConfigs == null || appConfigs.isEmpty()) {
            return null;
        }
        String version_config_code = config_code + "_" + appConfigVersionCode;
        String version_group_code = group_code + "_" + appConfigVersionCode;

        for (AppConfig config :
                appConfigs) {
            if (!version_config_code.equals(config.getCode())) {
                continue;
            }
            for (AppConfigGroup group :
                    config.getGroups()) {
                if (!version_group_code.equals(group.getCode())) {
                    continue;
                }
                for (AppLink link :
                        group.getLinks()) {
                    // For example, link_code_start "promo_" matches a link coded
                    // "promo_spring_V3.0", and the first such link in list order wins.
                    if (!link.getCode().startsWith(link_code_start)) {
                        continue;
                    }
                    return link;
                }
            }
        }
        return null;
    }


    /**
     * Callback for init: exactly one of the two methods runs per init call, on the thread that
     * called init.
     */
    public interface InitListener {
        void success();

        void error();
    }

    /**
     * Callback for asyncAppConfigData; error receives either the API failure message or the
     * message of an exception raised while decoding or saving.
     */
    public interface LoadListener {
        void success();

        void error(String message);
    }

    public void asyncAppConfigData(final LoadListener listener) {
        WccConfigRequest configRequest = new WccConfigRequest();

        // language_version defaults to 0 when nothing is stored yet; saveAppConfigData stores the
        // server's value each time a language package arrives.
        configRequest.language_version = StorageManager.getInt(
                WccApplication.getContext(),
                "language_version",
                0
        );

        // With no cached configs the request carries an empty configuration_items list; otherwise
        // each cached config reports its model_id and version.
        if (appConfigs == null || appConfigs.isEmpty()) {
        } else {
            for (AppConfig config :
                    appConfigs) {
                ConfigurationVersion version = new ConfigurationVersion();
                version.configuration_id = config.getModel_id();
                version.configuration_version = config.getVersion();

                configRequest.configuration_items.add(version);
            }
        }
        // The version list comes from the in-memory snapshot, so it reflects the last init and not
        // Realm writes made since by an earlier sync.
        Api.getWccService()
                .getConifg(configRequest)
                .map(new Function<ResponseBody, String>() {
                    @Override
                    public String apply(ResponseBody responseBody) throws Exception {
                        // The payload is decoded in order: take the JSON field encoded_data,
                        // Base64-decode it, inflate it with zlib, then turn the bytes into a
                        // String with the platform default charset.
                        try {
                            String encodeData = responseBody.string();
                            encodeData = new JSONObject(encodeData).getString("encoded_data");
                            byte[] data = ZlibHelper.decompress(Codec.BASE64.decode(encodeData));
                            encodeData = new String(data);
                            // This Realm belongs to the worker thread running map and is closed in
                            // finally whether or not the save throws.
                            Realm workerRealm = Realm.getDefaultInstance();
                            try {
                                saveAppConfigData(workerRealm,
                                        WccApplication.getContext(),
                                        encodeData,
                                        true);
                            } finally {
                                workerRealm.close();
                            }
                            // The literal "onNext" marks success. Any exception is turned into its
                            // message and passed on as an ordinary value, so decode or save
                            // failures arrive in onNext rather than onFail.
                            return "onNext";
                        } catch (Exception e) {
                            e.printStackTrace();
                            return e.getMessage();
                        }
                    }
                })
                .compose(XApi.<String>getApiTransformer())
                .compose(XApi.<String>getScheduler())
                .subscribe(new ApiSubscriber<String>() {
                    @Override
                    protected void onFail(ApiException error) {
                        // Failures from the request itself never enter map's try block and arrive
                        // here as ApiException.
                        listener.error(error.getMessage());
                    }

                    @Override
                    public void onNext(String data) {
                        // Any value other than the success marker is the message of the exception
                        // caught in map.
                        if ("onNext".equals(data)) {
                            listener.success();
                        } else {
                            listener.error(data);
                        }
                    }
                });

        // The category refresh starts at once, without waiting for the config request, and runs
        // whatever the outcome of that request.
        CategoryItem.loadCategoryItems(WccApplication.getContext(), null, true);

    }

    private void saveAppConfigData(final Realm realm,
                                   final Context context,
                                   String jsonPayload,
                                   boolean isTransaction) throws Exception {
        // When isTransaction is false, the caller must already hold a write transaction on realm
        // and is responsible for committing or cancelling it.
        if (isTransaction) {
            realm.beginTransaction();
        }
        try {
            JSONObject payloadJObject = new JSONObject(jsonPayload);
            // A missing or JSON-null language_package leaves the stored strings and
            // language_version unchanged.
            if (!payloadJObject.isNull("language_package")) {
                JSONObject language_package = payloadJObject
                        .getJSONObject("language_package");
                // Existing strings are cleared first, so keys that are absent from the new package
                // do not survive.
                WccConfigDispatcher.clearWccLanguage(context);

                Iterator<String> language_keys = language_package.keys();
                while (language_keys.hasNext()) {
                    String key = language_keys.next();
                    WccConfigDispatcher.saveWccString(context
                            , key,
                            language_package.getString(key));
                }
                // Once a package is present, language_version is required: getInt throws if it is
                // missing, which cancels the Realm transaction below and rethrows.
                StorageManager.putInt(context, "language_version",
                        payloadJObject.getInt("language_version"));
            }
            if (!payloadJObject.isNull("configurations")) {
                JSONArray configurations = payloadJObject
                        .getJSONArray("configurations");
                // An empty configurations array changes nothing, even when the payload asks for a
                // full update.
                if(configurations.length()>0){
                    if (!payloadJObject.isNull("is_partial_update")) {
                        // Partial update: each stored config whose model_id appears in the payload
                        // is deleted with its group rows, then the whole array is written. With
                        // stored ids 1, 2, 3 and payload ids 2 and 4, configs 1 and 3 stay, and 2
                        // and 4 are written fresh.
                        if (payloadJObject.getBoolean("is_partial_update")) {
                            for (int i = 0; i<configurations.length(); ++i) {
                                JSONObject config = configurations.getJSONObject(i);
                                // Every incoming config must have model_id; getInt throws
                                // otherwise, and the transaction is cancelled.
                                WccConfigRealm wccconfig = realm.where(
                                        WccConfigRealm.class).equalTo(
                                        "model_id",
                                        config.getInt("model_id")).findFirst();
                                if (wccconfig != null) {
                                    wccconfig.getGroups().deleteAllFromRealm();
                                    wccconfig.deleteFromRealm();
                                }
                            }
                            realm.createOrUpdateAllFromJson(WccConfigRealm.class,
                                    payloadJObject.getString("configurations"));
                        } else {
                            // Full update: clearRealm empties the stored config tables, then the
                            // array replaces them.
                            clearRealm(realm);
                            realm.createOrUpdateAllFromJson(WccConfigRealm.class,
                                    payloadJObject.getString("configurations"));
                        }
                    } else {
                        // A missing is_partial_update flag is treated the same as false, so the
                        // update is a full replacement.
                        clearRealm(realm);
                        realm.createOrUpdateAllFromJson(WccConfigRealm.class,
                                payloadJObject.getString("configurations"));
                    }
                }
            }
            // Commits only a transaction this method began itself.
            if (isTransaction) {
                realm.commitTransaction();
            }
        } catch (Exception e) {
            // Rolls back the Realm writes, then rethrows so the caller in map turns the exception
            // into an error message.
            if (isTransaction) {
                realm.cancelTransaction();
            }
            throw e;
        }
    }

    /**
     * Deletes every row of each config model class listed below; Realm deletes need a write
     * transaction, which saveAppConfigData already holds when it calls this.
     */
    private void clearRealm(Realm realm) {
        realm.delete(WccProductLabelRealm.class);
        realm.delete(WccProductRealm.class);
        realm.delete(WccProductSrcRealm.class);
        realm.delete(WccButtonRealm.class);
        realm.delete(WccImageRealm.class);
        realm.delete(WccLinkRealm.class);
        realm.delete(WccConfigGroupRealm.class);
        realm.delete(WccConfigRealm.class);
        realm.delete(WccValidityRealm.class);


    }

    private void initCategory(Realm realm, Context context) {
        RealmResults<CategoryItem> results = realm.where(CategoryItem.class).findAll();
        // Same rule as the first step of init: categories are loaded from the asset only when none
        // are stored.
        if (results.size() == 0) {
            String payload = readAssertResource(context, "categories.txt");
            CategoryItem.saveCategory(context, new Gson().fromJson(payload, CategoryResponse.class), realm, false);
        }
    }

    /**
     * Returns the asset's text, or an empty string when the asset cannot be opened; the
     * IOException is only printed.
     */
    public static String readAssertResource(Context context, String strFileName) {
        AssetManager assetManager = context.getAssets();

        String strResponse = "";
        try {
            InputStream ims = assetManager.open(strFileName);
            strResponse = getStringFromInputStream(ims);

        } catch (IOException e) {
            e.printStackTrace();
        }
        return strResponse;

    }

    // convert InputStream to String
    private static String getStringFromInputStream(InputStream is) {
        // Reads line by line and joins the lines with no separator, so line breaks are dropped:
        // "a\nb" becomes "ab". A read error stops reading and returns the text collected so far.
        BufferedReader br = null;
        StringBuilder sb = new StringBuilder();
        String line;
        try {
            // The bytes are decoded with the platform default charset.
            br = new BufferedReader(new InputStreamReader(is));
            while ((line = br.readLine()) != null) {
                sb.append(line);
            }
        } catch (IOException e) {
        } finally {
            if (br != null) {
                try {
                    // Closing the reader also closes the asset stream it wraps; a failure to close
                    // is ignored.
                    br.close();
                } catch (IOException e) {
                }
            }
        }
        return sb.toString();
    }
}
