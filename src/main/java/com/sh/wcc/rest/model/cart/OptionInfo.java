/*
 * Serializable option value with integer option and attribute ids, a value, a label, and a list of
 * product ids.
 */
package com.sh.wcc.rest.model.cart;

import java.io.Serializable;
import java.util.List;

public class OptionInfo implements Serializable {
    public List<Integer> product_ids;
    public int option_id;
    public int attribute_id;
    public String value;
    public String label;
}
