package cn.jpush.android.api;

/**
 * Stand-in for the JPush SDK's custom (pass-through) message: its extra JSON.
 */
public class CustomMessage {

    public String extra;
}
