package com.fenretec.muzhiwan;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
