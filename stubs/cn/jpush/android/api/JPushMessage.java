package cn.jpush.android.api;

/**
 * Stand-in for the JPush SDK's result of a tag/alias/mobile-number operation. The app only logs
 * it; no JPush service runs here to produce one.
 */
public class JPushMessage {
}
