/*
 * Holds the app's custom permission names as string constants in a nested class, so other code can
 * refer to them by field name.
 */
package com.sh.wcc;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.sh.wcc.permission.C2D_MESSAGE";
        public static final String JPUSH_MESSAGE = "com.sh.wcc.permission.JPUSH_MESSAGE";
        public static final String MIPUSH_RECEIVE = "com.sh.wcc.permission.MIPUSH_RECEIVE";
        public static final String wcc = "baidu.push.permission.WRITE_PUSHINFOPROVIDER.com.sh.wcc";
    }
}
