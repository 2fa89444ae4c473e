/*
 * Enumerates WordPress category slugs and maps each constant to and from its slug string.
 */
package com.sh.wcc.model;

public enum WordpressCategory {
    HOW_TO_WEAR("how-to-wear")
    ,
    K_STYLE("k-style")
    ,
    HOT_TOPIC("hot-topic")
    ,
    WANGHONG("wanghong-")
    ,
    EVENTS("events")
    ,
    NEW_DISCOVERY("new-discovery")
    ,
    ENJOY_LIFE("enjoy-life");

    String value;

    WordpressCategory(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    /**
     * Matches the slug exactly, including the trailing hyphen of "wanghong-"; an unknown slug
     * returns null, and a null argument throws NullPointerException from the String switch.
     */
    public static WordpressCategory getWordpressCategoryByValue(String value) {
        switch (value) {
            case "how-to-wear":
                return HOW_TO_WEAR;
            case "k-style":
                return K_STYLE;
            case "hot-topic":
                return HOT_TOPIC;
            case "events":
                return EVENTS;
            case "new-discovery":
                return NEW_DISCOVERY;
            case "enjoy-life":
                return ENJOY_LIFE;
            case "wanghong-":
                return WANGHONG;
            default:
                return null;
        }
    }
}
