/*
 * Stores one link entry in Realm: a title key, long and short descriptions, two image URLs, a link
 * URL with an int type, a code, a time window kept as two strings, and three 1/0 flags for which
 * texts to show. Callers fill it through plain setters and read it back through the matching
 * getters. No method checks, converts or combines values. The constructor is the only place with
 * logic, and it turns all three flags on by default.
 */
package com.sh.wcc.config.realmmodel;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class WccLinkRealm extends RealmObject {

    /**
     * As the primary key, model_id allows one stored row per value. Copying in a second object
     * with an existing model_id as a new object fails, while an update-style copy overwrites the
     * stored row.
     */
    @PrimaryKey
    private int model_id;                     //主表ID      int

    private String title_key;                 //标题           String

    private String descriptions;              //描述           String

    private String x2_imge_url;               //二倍率图片       String

    private String x3_imge_url;               //三倍率图片       String

    private String link_url;                  //跳转链接         String

    /**
     * This is a plain int with no constants or range check here, so any value is stored as given,
     * and an object whose type was never set holds 0.
     */
    private int type;                       //跳转类型         int

    private String code;                      //String

    private int is_show_title;              // 1/0         int

    private int is_show_descriptions;       //1/0           int

    /**
     * Both times are raw text that nothing here parses or compares, so their format and their
     * order are left to whoever writes them.
     */
    private String start_at;                  //开始时间      String

    private String end_at;                    //结束时间      String

    private String short_descriptions;        //短描述       String

    private int is_show_short_descriptions; //1/0          int

    /**
     * Realm needs a public no-argument constructor. The flags start at 1 because an int field
     * otherwise defaults to 0, which under the 1/0 convention would hide the title and both
     * descriptions on any object built without calling their setters. For example, new
     * WccLinkRealm().getIs_show_title() returns 1.
     */
    public WccLinkRealm() {
        this.is_show_title = 1;
        this.is_show_descriptions = 1;
        this.is_show_short_descriptions = 1;
    }

    public int getModel_id() {
        return model_id;
    }

    public void setModel_id(int model_id) {
        this.model_id = model_id;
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

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public int getIs_show_title() {
        return is_show_title;
    }

    public void setIs_show_title(int is_show_title) {
        this.is_show_title = is_show_title;
    }

    public int getIs_show_descriptions() {
        return is_show_descriptions;
    }

    public void setIs_show_descriptions(int is_show_descriptions) {
        this.is_show_descriptions = is_show_descriptions;
    }

    public String getStart_at() {
        return start_at;
    }

    public void setStart_at(String start_at) {
        this.start_at = start_at;
    }

    public String getEnd_at() {
        return end_at;
    }

    public void setEnd_at(String end_at) {
        this.end_at = end_at;
    }

    public String getShort_descriptions() {
        return short_descriptions;
    }

    public void setShort_descriptions(String short_descriptions) {
        this.short_descriptions = short_descriptions;
    }

    public int getIs_show_short_descriptions() {
        return is_show_short_descriptions;
    }

    public void setIs_show_short_descriptions(int is_show_short_descriptions) {
        this.is_show_short_descriptions = is_show_short_descriptions;
    }
}
