/*
 * Groups one page of home content: pagination info, one config group and a list of product
 * sources.
 */
package com.sh.wcc.rest.model.main;

import com.sh.wcc.config.model.AppConfigGroup;
import com.sh.wcc.config.model.AppProductSrc;
import com.sh.wcc.rest.model.pagination.PageItem;

import java.util.List;

public class MainHomeReponse {

    public PageItem page;

    public AppConfigGroup group;

    public List<AppProductSrc> items;

}
