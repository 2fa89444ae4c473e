/*
 * One reply with its text, date string, author name and a list of image strings.
 */
package com.sh.wcc.rest.model.product;

import java.util.List;

public class ReplyItem {
   public String content;
   public String create_date;
    public String customer_name;
    public List<String> images;
}
