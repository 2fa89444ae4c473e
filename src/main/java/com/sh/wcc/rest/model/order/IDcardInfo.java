/*
 * Payer identity record with a name, an id number, two picture fields and an int is_default flag.
 */
package com.sh.wcc.rest.model.order;

public class IDcardInfo {

    public String customer_id;
    public String payer_name;
    public String payer_id_number;
    public String payer_idcard_picf;
    public String payer_idcard_picn;
    public String payer_id;
    public int is_default;
}
