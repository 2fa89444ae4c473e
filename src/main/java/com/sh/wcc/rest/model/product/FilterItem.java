/*
 * One selectable filter option, a display name and value, with flags marking it chosen as a brand,
 * distribution or tag.
 */
package com.sh.wcc.rest.model.product;

import java.io.Serializable;

public class FilterItem implements Serializable {
    public String name;
    public String value;
    public boolean isCheckBrand;
    public boolean isCheckDistribution;
    public boolean isCheckTag;
    public String headLetter;
}
