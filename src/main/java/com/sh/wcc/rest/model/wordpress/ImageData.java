/*
 * Holds an image's thumb, medium and large string variants.
 */
package com.sh.wcc.rest.model.wordpress;

public class ImageData {
    public String thumb;
    public String medium;
    public String large;
}
