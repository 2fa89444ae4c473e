/*
 * Serializable holder for one entry's date, point count, sign flag and star level.
 */
package com.sh.wcc.rest.model.sign;

import java.io.Serializable;

public class SignInfo implements Serializable {
    public String date;
    public int point;
    public boolean sign;
    public int star_level;
}
