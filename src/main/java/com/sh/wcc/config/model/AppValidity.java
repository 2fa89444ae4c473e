/*
 * Public-field holder for a validity tag's title plus int start, end and remaining time.
 */
package com.sh.wcc.config.model;

public class AppValidity {

    public int model_id;

    public String tag_title;

    public int start_at;

    public int end_at;

    public int remaining_time;
}
