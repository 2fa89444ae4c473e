/*
 * Pairs a list of AssessmentCenterItem with a PageItem, as public fields.
 */
package com.sh.wcc.rest.model.review;

import com.sh.wcc.rest.model.pagination.PageItem;

import java.util.List;

public class AssessmentCenterResponse {
    public List<AssessmentCenterItem> items;
    public PageItem page;
}
