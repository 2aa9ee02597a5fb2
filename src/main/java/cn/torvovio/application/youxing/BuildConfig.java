package cn.torvovio.application.youxing;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
