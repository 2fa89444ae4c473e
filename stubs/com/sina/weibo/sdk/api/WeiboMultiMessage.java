package com.sina.weibo.sdk.api;

/**
 * Stand-in for the Weibo SDK's share message: its text, web page and image parts.
 */
public class WeiboMultiMessage {

    public TextObject textObject;
    public WebpageObject mediaObject;
    public ImageObject imageObject;
}
