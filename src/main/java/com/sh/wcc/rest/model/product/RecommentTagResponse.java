/*
 * Serializable list of TagItem entries returned as recommended tags.
 */
package com.sh.wcc.rest.model.product;

import java.io.Serializable;
import java.util.List;

public class RecommentTagResponse implements Serializable {
    public List<TagItem> items;
}
