/*
 * Holds an int category_id with name, image_url and link_url Strings.
 */
package com.sh.wcc.rest.model.search;

public class SearchCategoryItem {
    public int category_id;
    public String name;
    public String image_url;
    public String link_url;
}
