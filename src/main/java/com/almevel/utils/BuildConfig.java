package com.almevel.utils;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
