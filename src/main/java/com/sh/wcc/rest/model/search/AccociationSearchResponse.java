/*
 * Wraps a list of AssociateItem entries in a single public field.
 */
package com.sh.wcc.rest.model.search;

import java.util.List;

public class AccociationSearchResponse {
    public List<AssociateItem> items;
}
