/*
 * Public-field holder for one gift card: an int id plus name, image and link strings.
 */
package com.sh.wcc.rest.model.customer;

public class GiftCardItem {
    public int card_id;
    public String name;
    public String image;
    public String link;
}
