/*
 * Bundles labels and tips, an AssessmentCenterItem, FitItem and StartItem lists, and a default
 * StartItem. It also holds an int max_review_point and the PointResponse point_rules.
 */
package com.sh.wcc.rest.model.review;

import java.util.List;

public class AssessmentCenterDetailResponse {
    public String tips;
    public String tips_link;
    public String fit_experience_label;
    public String star_list_label;
    public int max_review_point;
    public AssessmentCenterItem product;
    public List<FitItem> fit_experience;
    public List<StartItem> star_list;
    public StartItem default_star;
    public PointResponse point_rules;
}
