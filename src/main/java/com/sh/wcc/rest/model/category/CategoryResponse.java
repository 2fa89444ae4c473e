/*
 * Category reply with a version number and the list that loadCategoryItems and saveCategory store.
 */
package com.sh.wcc.rest.model.category;

import java.util.List;

public class CategoryResponse {

    public int version;
    public List<CategoryItem> categorys;
}
