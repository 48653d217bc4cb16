package com.fenrovio.game.MemoryTest.Screens;

import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

/**
 * Shown after the last life is lost: says the game is over and leads back to the main menu.
 */
public class GameOver extends MainMenu {

    @Override
    void fill(Table table) {
        table.add(new Label(myBundle.get("gameOver"), skin)).padBottom(40).row();
        table.add(button("menu", new MainMenu()));
    }
}
