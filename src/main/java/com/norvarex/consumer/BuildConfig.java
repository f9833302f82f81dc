package com.norvarex.consumer;

public final class BuildConfig {
    public static final boolean DEBUG = true;
}
