/*
 * One tracking record with a process description and an upload time, both strings, under
 * capitalized field names.
 */
package com.sh.wcc.rest.model.order;

public class TrackInfo {
    public String ProcessInfo;
    public String Upload_Time;
}
