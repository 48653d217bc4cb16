/*
 * Starts the game on desktop through the LWJGL3 backend, in a window titled MemoryTest that
 * matches the menus' 540x960 world.
 */
package com.fenrovio.game.MemoryTest.desktop;

import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.fenrovio.game.MemoryTest.MemoryTest;

/**
 * Desktop start: a 540x960 window running the game.
 */
public class DesktopLauncher {
    public static void main(String[] arg) {
        Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
        config.setTitle("MemoryTest");
        config.setWindowedMode(540, 960);
        // The constructor runs the game loop and returns only when the window closes.
        new Lwjgl3Application(new MemoryTest(), config);
    }
}
