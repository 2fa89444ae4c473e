/*
 * A payer record holding an ID number, a name and the default and confirmed flags.
 */
package com.sh.wcc.rest.model.payer;

import java.io.Serializable;

public class PayerItem implements Serializable {
    public String payer_id;
    public String payer_id_number;
    public String payer_name;
    public int is_default;
    public int confirmed;

    /**
     * Only the value 1 counts as default; 0 or any other value gives false.
     */
    public boolean isDefaultPayer() {
        return is_default == 1;
    }
}
