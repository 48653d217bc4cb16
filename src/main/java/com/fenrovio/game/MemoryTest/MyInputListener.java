/*
 * Declares an empty class with no fields or methods.
 */
package com.fenrovio.game.MemoryTest;

public class MyInputListener {
}
