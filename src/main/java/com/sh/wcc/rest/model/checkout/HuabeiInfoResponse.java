/*
 * Holds the is_huabei_free flag, the HuabeiInfoItemResponse periods and a separate checkHuabeiItem
 * entry.
 */
package com.sh.wcc.rest.model.checkout;

import java.util.List;

public class HuabeiInfoResponse {
    public int is_huabei_free;
    public List<HuabeiInfoItemResponse> period_info;

    public HuabeiInfoItemResponse checkHuabeiItem;
}
