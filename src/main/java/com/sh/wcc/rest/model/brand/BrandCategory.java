/*
 * Groups a list of brands under a single head letter.
 */
package com.sh.wcc.rest.model.brand;

import java.util.List;

public class BrandCategory {

    public String headLetter;
    public List<BrandItem> brandItems;
}
