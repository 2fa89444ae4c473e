/*
 * Describes a product source: identifiers, title and description, two image URLs, a link URL, and
 * a source URL with its parameters string and HTTP method. It also holds an optional validity tag
 * and a list of AppProduct items. getImage resolves the image URLs with an x3-then-x2 fallback.
 * getProducts creates its list lazily, so callers get a list object even before any products were
 * set.
 */
package com.sh.wcc.config.model;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class AppProductSrc {

    private int model_id;

    private String code;

    private String title_key;

    private String descriptions;

    private String x2_imge_url;

    private String x3_imge_url;

    private String link_url;

    /**
     * source_url, parameters and http_method are kept as raw strings. Nothing here checks the
     * method name or parses the parameters.
     */
    private String source_url;

    private String parameters;

    private String http_method;

    private List<AppProduct> products;

    private AppValidity validity_tag;

    public int getModel_id() {
        return model_id;
    }

    public void setModel_id(int model_id) {
        this.model_id = model_id;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getTitle_key() {
        return title_key;
    }

    public void setTitle_key(String title_key) {
        this.title_key = title_key;
    }

    public String getDescriptions() {
        return descriptions;
    }

    public void setDescriptions(String descriptions) {
        this.descriptions = descriptions;
    }

    public void setX2_imge_url(String x2_imge_url) {
        this.x2_imge_url = x2_imge_url;
    }

    public void setX3_imge_url(String x3_imge_url) {
        this.x3_imge_url = x3_imge_url;
    }

    public String getLink_url() {
        return link_url;
    }

    public void setLink_url(String link_url) {
        this.link_url = link_url;
    }

    public String getSource_url() {
        return source_url;
    }

    public void setSource_url(String source_url) {
        this.source_url = source_url;
    }

    public String getParameters() {
        return parameters;
    }

    public void setParameters(String parameters) {
        this.parameters = parameters;
    }

    public String getHttp_method() {
        return http_method;
    }

    public void setHttp_method(String http_method) {
        this.http_method = http_method;
    }

    public String getImage() {
        if (!TextUtils.isEmpty(x3_imge_url)) {
            return x3_imge_url;
        } else {
            return x2_imge_url;
        }
    }

    /**
     * Never returns null. When products is null, the call stores a new empty ArrayList and returns
     * it, so items added to that list stay on this object. After setProducts(null), the next call
     * creates another empty list.
     */
    public List<AppProduct> getProducts() {
        if (products == null) {
            products = new ArrayList<>();
        }
        return products;
    }

    public void setProducts(List<AppProduct> products) {
        this.products = products;
    }

    public AppValidity getValidity_tag() {
        return validity_tag;
    }

    public void setValidity_tag(AppValidity validity_tag) {
        this.validity_tag = validity_tag;
    }
}
