package com.fenrovio.game.MemoryTest;

/**
 * Holds no members, and nothing refers to it.
 */
public class Assets {
}
