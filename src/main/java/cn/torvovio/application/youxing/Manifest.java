/*
 * Holds custom permission name strings: one for the location service and one for receiving this
 * app's JPush messages.
 */
package cn.torvovio.application.youxing;

public final class Manifest {
    public static final class permission {
        /**
         * 获取定位
         */
        public static final String BAIDU_LOCATION_SERVICE="android.permission.BAIDU_LOCATION_SERVICE";
        /**
         * 推送权限
         */
        public static final String JPUSH_MESSAGE="cn.torvovio.application.youxing.permission.JPUSH_MESSAGE";
    }
}
