/*
 * Wraps a list of HotGroupItem with a BasicInfo header; every field is public.
 */
package com.sh.wcc.rest.model.group;

import java.util.List;

public class HotGroupResponse {
    public BasicInfo basic_info;
    public List<HotGroupItem> items;

    /**
     * Non-static inner class, so creating one needs an enclosing instance, as in response.new
     * BasicInfo().
     */
    public class BasicInfo {
        public String activity_id;
        public String name;
        public String banner_logo;
        public String link;
    }

}
