/*
 * Serializable holder for a list of image items and an int idx.
 */
package com.sh.wcc.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ImageModel implements Serializable {
    public List<ImageItem> images;
    public int idx;

    public ImageModel() {
        images = new ArrayList<>();
    }
}
