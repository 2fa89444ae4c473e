package com.sh.wcc.rest.model.apprallycall;

import com.sh.wcc.rest.model.pagination.PageItem;

import java.util.List;

/**
 * Paged entries plus the caller's own entry in my_show.
 */
public class ApprallycallResponse {
    public PageItem page;
    public String title;
    public String descriptions;
    public List<ApprallycallData> items;
    public ApprallycallData my_show;

    public String announcement;
    public String model_id;
    /**
     * An unset status reads as 0, the same as the first listed state.
     */
    public int status; // 0 the reviews, 1 press 2 voting 3 the publish 4 on the participation
}
