/*
 * Serializable holder pairing an image URL with its alt text.
 */
package com.sh.wcc.model;

import java.io.Serializable;

public class ImageItem implements Serializable {
    public String url;
    public String alt;

}
