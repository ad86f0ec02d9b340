package com.evbenor.evbenor;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
