package com.fenrovio.game.MemoryTest;

/**
 * Holds no members, and nothing in the shown code refers to it.
 */
public class Assets {
}
