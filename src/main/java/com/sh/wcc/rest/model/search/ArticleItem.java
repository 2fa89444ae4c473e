/*
 * Holds an article's id, title, category, cover, url and share_content, all as Strings.
 */
package com.sh.wcc.rest.model.search;

public class ArticleItem {
    public String article_id;
    public String title;
    public String category;
    public String cover;
    public String url;
    public String share_content;
}
