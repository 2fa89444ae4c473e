/*
 * Pairs a single comment result with a message text.
 */
package com.sh.wcc.rest.model.apprallycall;

import com.sh.wcc.rest.model.blog.BloggerCommentItem;

public class RallyCallCommentReponse{
    public BloggerCommentItem result;
    public String message;

}
