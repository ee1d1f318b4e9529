package com.smart.jiuzhaigou;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
