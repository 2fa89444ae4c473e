/*
 * An image URL paired with the star tags placed on it.
 */
package com.sh.wcc.rest.model.product;

import com.sh.wcc.rest.model.star.StarTagsItem;

import java.util.List;

public class ImageUrlItem {
    public String image_url;
    public List<StarTagsItem> tags;
}
