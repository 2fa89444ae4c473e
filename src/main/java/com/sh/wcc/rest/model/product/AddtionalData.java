/*
 * Groups extra product attributes as code, label and value rows, together with size-table rows.
 */
package com.sh.wcc.rest.model.product;

import java.util.List;

public class AddtionalData {
    public List<AddtionalDataItem> items;
    public List<SizeInfoItem> size_info;
}
