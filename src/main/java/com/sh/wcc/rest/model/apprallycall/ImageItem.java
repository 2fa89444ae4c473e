/*
 * Full-size and thumbnail image URLs, each with its own width and height, plus a model_id.
 */
package com.sh.wcc.rest.model.apprallycall;

import java.io.Serializable;

public class ImageItem implements Serializable {
    public int image_height;
    public int image_width;
    public String image_url;
    public String thumb_image_url;
    public String model_id;
    public int thumb_image_height;
    public int thumb_image_width;

}
