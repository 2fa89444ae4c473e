/*
 * Groups four separate PointItem lists, for product, review, review_images and
 * fit_experience_point.
 */
package com.sh.wcc.rest.model.review;

import java.util.List;

public class PointResponse {
    public List<PointItem> product_point;
    public List<PointItem> review_point;
    public List<PointItem> review_images;
    public List<PointItem> fit_experience_point;
}
