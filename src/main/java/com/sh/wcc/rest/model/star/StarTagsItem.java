/*
 * Holder wrapping a single tag name, used in StarTopicItem.tags.
 */
package com.sh.wcc.rest.model.star;

public class StarTagsItem {
    public String name;
}
