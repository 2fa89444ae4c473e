/*
 * Holds an associative_words String with an int number that is 0 when unset.
 */
package com.sh.wcc.rest.model.search;

public class AssociateItem {
    public String associative_words;
    public int number;
}
