/*
 * Holds one saved address and its identity card details, and builds a single display string from
 * its region, city, district and street parts.
 */
package com.sh.wcc.rest.model.address;

import android.text.TextUtils;

import java.io.Serializable;

public class AddressItem implements Serializable {

    public boolean refresh;
    public String text;
    public String address_id;
    public boolean is_default;
    public String country_id;
    public String region;
    public String city;
    public String district;
    public String street;
    public String name;
    public String telephone;
    public String idcardname;

    public String idcardnumber;

    public String address_idcard_picf;
    public String address_idcard_picn;

    /**
     * Appends the four parts in that fixed order with no separator, skipping null or empty ones;
     * for example region A, null city, district C and street D give ACD, and all four empty give
     * an empty string.
     */
    public String getAddress(){
        StringBuilder address = new StringBuilder();
        address.append(TextUtils.isEmpty(region) ? "" : region);
        address.append(TextUtils.isEmpty(city) ? "" : city);
        address.append(TextUtils.isEmpty(district) ? "" : district);
        address.append(TextUtils.isEmpty(street) ? "" : street);
        return address.toString();
    }

}
