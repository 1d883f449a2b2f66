package com.galdatia.copy.paste.photo;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
