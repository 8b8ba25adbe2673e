package com.landenix.birdssounds;

public final class BuildConfig {
    public static final boolean DEBUG = false;
}
