package com.mimetia.thailand;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
