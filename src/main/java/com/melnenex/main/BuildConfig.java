package com.melnenex.main;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
