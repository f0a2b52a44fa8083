package com.mg.studio.jelly;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
