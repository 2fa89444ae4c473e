/*
 * A named tag group with a model ID and an array of tag strings.
 */
package com.sh.wcc.rest.model.product;

import java.io.Serializable;

public class TagItem implements Serializable {
    public int model_id;
    public String name;
    public String[] tag;
}
