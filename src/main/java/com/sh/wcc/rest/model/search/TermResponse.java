/*
 * Wraps a list of TermItem entries, which are Realm objects, in one public field.
 */
package com.sh.wcc.rest.model.search;

import java.util.List;

public class TermResponse {
    public List<TermItem> items;
}
