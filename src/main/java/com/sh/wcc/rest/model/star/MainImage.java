/*
 * Holder for an image address with its integer width and height.
 */
package com.sh.wcc.rest.model.star;

public class MainImage {
    public String image;
    public int width;
    public int height;
}
