package com.zensadex.lalaticket;

public final class BuildConfig {
    public static final boolean DEBUG = true;
}
