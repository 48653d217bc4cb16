/*
 * Game entry point that opens the main menu when the application starts.
 */
package com.fenrovio.game.MemoryTest;

import com.badlogic.gdx.Game;
import com.fenrovio.game.MemoryTest.Screens.MainMenu;

public class MemoryTest extends Game {
	
	@Override
	public void create () {
        setScreen(new MainMenu());
    }
}
