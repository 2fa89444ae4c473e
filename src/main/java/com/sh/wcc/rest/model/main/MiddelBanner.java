/*
 * One banner record made up of four strings: an id, an image, a title and a target url.
 */
package com.sh.wcc.rest.model.main;

public class MiddelBanner {

    public String banner_id;

    public String image_url;

    public String title;

    public String url;
}
