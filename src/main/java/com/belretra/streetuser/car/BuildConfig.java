package com.belretra.streetuser.car;

public final class BuildConfig {
    public static final boolean DEBUG = false;
}
