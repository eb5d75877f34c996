package com.lantania;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
