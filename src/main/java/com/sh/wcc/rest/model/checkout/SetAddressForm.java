/*
 * Request body carrying the chosen address id.
 */
package com.sh.wcc.rest.model.checkout;

public class SetAddressForm {
    public int address_id;
}
