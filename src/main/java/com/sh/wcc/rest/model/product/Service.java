/*
 * Package-private title and description pair, read by the position helpers in DetailBrandResponse.
 */
package com.sh.wcc.rest.model.product;

class Service {
    public String desc;
    public String title;
}
