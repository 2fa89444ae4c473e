/*
 * One page of PostItem entries from the wordpress model, plus its PageItem.
 */
package com.sh.wcc.rest.model.designer;

import com.sh.wcc.rest.model.pagination.PageItem;
import com.sh.wcc.rest.model.wordpress.PostItem;

import java.util.List;

public class DesignerResponse {
    public List<PostItem> items;
    public PageItem page;
}
