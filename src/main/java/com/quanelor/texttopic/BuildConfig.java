package com.quanelor.texttopic;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
