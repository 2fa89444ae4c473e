/*
 * Serializable image entry holding an id, a file path, and an integer height and width.
 */
package com.sh.wcc.rest.model.buyer;

import java.io.Serializable;

public class BuyerDetailImg implements Serializable {
    public String id;
    public String file_path;
    public int height;
    public int width;
}
