package com.fenrovio.game.MemoryTest.android;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
