/*
 * One page of AppConfigGroup entries from the app config model, with its PageItem.
 */
package com.sh.wcc.rest.model.discovery;

import com.sh.wcc.config.model.AppConfigGroup;
import com.sh.wcc.rest.model.pagination.PageItem;

import java.util.List;

public class DiscoveryReponse {
    public List<AppConfigGroup> items;
    public PageItem page;
}
