/*
 * Stores one product source block in Realm: title and description texts, two image URLs, a link,
 * and a request description made of source_url, parameters and http_method. It ties the other
 * models together, since products is a RealmList of WccProductRealm rows and validity_tag links to
 * one WccValidityRealm. The class only keeps these values: it sends no request and checks neither
 * the method string nor the parameters.
 */
package com.sh.wcc.config.realmmodel;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class WccProductSrcRealm extends RealmObject {

    /**
     * Only model_id is enforced as unique. The code field has no key or index, so duplicate codes
     * are not rejected here.
     */
    @PrimaryKey
    private int model_id;                     //主表ID     int

    private String code;                      //数据唯一标识    String

    private String title_key;                 //标题                    String

    private String descriptions;              //描述                   String

    private String x2_imge_url;               //二倍率图片                String

    private String x3_imge_url;               //三倍率图片                String

    private String link_url;                  //跳转链接                  String

    /**
     * All three request fields are free strings, stored verbatim with no check of their form.
     */
    private String source_url;                //取数地址                  String

    private String parameters;                //请求参数                  String

    private String http_method;               //请求方式                  String

    /**
     * The constructor leaves this list unset, so an object built with new holds null until
     * setProducts is called, and code that adds products to it must set a RealmList first. Entries
     * are links, so one product row can sit in several source lists.
     */
    private RealmList<WccProductRealm> products; //products列表          List<WccProductRealm>

    /**
     * A null validity_tag means the block has no validity tag.
     */
    private WccValidityRealm validity_tag;    //有效期                 WccValidityRealm

    /**
     * Realm needs this public no-argument constructor. It leaves products and validity_tag null.
     */
    public WccProductSrcRealm() {

    }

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

    public String getX2_imge_url() {
        return x2_imge_url;
    }

    public void setX2_imge_url(String x2_imge_url) {
        this.x2_imge_url = x2_imge_url;
    }

    public String getX3_imge_url() {
        return x3_imge_url;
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

    public RealmList<WccProductRealm> getProducts() {
        return products;
    }

    public void setProducts(RealmList<WccProductRealm> products) {
        this.products = products;
    }

    public WccValidityRealm getValidity_tag() {
        return validity_tag;
    }

    public void setValidity_tag(WccValidityRealm validity_tag) {
        this.validity_tag = validity_tag;
    }
}
