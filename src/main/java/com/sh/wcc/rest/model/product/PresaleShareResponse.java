package com.sh.wcc.rest.model.product;

/**
 * Answer of the activity detail/share calls (presale, seckill, group buy, bargain, huabei): the
 * activity with its share title, text, logo and link in data.
 */
public class PresaleShareResponse {
    public PresaleActivityResponse data;
}
