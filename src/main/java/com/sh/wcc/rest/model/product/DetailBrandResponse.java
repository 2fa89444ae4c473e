/*
 * Brand detail: banner, description, like state, share logo, product list, and a list of services
 * whose title and description are read by position through the two helper methods.
 */
package com.sh.wcc.rest.model.product;

import java.util.List;

public class DetailBrandResponse {
    public String name;
    public String desc;
    public String banner_image;
    public String url;
    public String brand_id;
    public String product_count;
    public String mdshuo;
    public boolean is_like;
    public String share_logo;
    public List<ProductItem> items;
    public List<Service> data;

    /**
     * Throws if data is null or if position lies outside the list.
     */
    public String getServiteTitle(int position) {
        return data.get(position).title;
    }

    public String getServiceDesc(int position) {
        return data.get(position).desc;
    }
}
