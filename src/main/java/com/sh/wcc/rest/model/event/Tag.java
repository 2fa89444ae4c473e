/*
 * A term_id paired with a name string.
 */
package com.sh.wcc.rest.model.event;

public class Tag {
    public int term_id;
    public String name;
}
