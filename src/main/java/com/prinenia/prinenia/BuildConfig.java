package com.prinenia.prinenia;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
