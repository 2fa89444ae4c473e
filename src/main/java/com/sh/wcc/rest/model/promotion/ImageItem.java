/*
 * Holds an image URL with its integer width, height and position.
 */
package com.sh.wcc.rest.model.promotion;

public class ImageItem {
    public String image_url;
    public int width;
    public int height;
    public int position;
}
