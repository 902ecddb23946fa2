package com.calvotro.ufo;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
