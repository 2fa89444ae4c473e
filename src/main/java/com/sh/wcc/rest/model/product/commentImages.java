/*
 * Package-private image record for a review; getImageUrl reads its file_path.
 */
package com.sh.wcc.rest.model.product;

class commentImages {
    public String review_image_id;
    public String customer_id;
    public String file_path;
    public String thumb_url;
    public String file_name;
}
