/*
 * Activation result: whether activation happened and whether to follow a callback redirect.
 */
package com.sh.wcc.rest.model.activate;

public class ActivateReponse {
    public boolean is_callback;
    public String redirect_url;
    public String channel;
    public boolean is_activated;
}
