/*
 * Builds a scene2d menu when shown: it loads the text bundle, makes a stage with a 540x960 world
 * that takes input, loads the skin, and then lets fill add content to a table that fills the
 * stage. Each button made by button switches the running Game to a screen that was built when the
 * menu was filled. When another screen replaces this one, hide disposes the stage and skin, so
 * showing the screen again rebuilds them in show.
 */
package com.fenrovio.game.MemoryTest.Screens;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.I18NBundle;

/**
 * First screen: a play button that opens the game.
 */
public class MainMenu implements Screen {
    private Stage stage;
    Skin skin;
    I18NBundle myBundle;

    @Override
    public void show() {
        // Loaded before fill runs, since button reads each label's text from the bundle.
        myBundle = I18NBundle.createBundle(Gdx.files.internal("i18n/MyBundle"));

        stage = new Stage();
        // Same 540x960 world as GameScreen.
        stage.getViewport().setWorldSize(540, 960);
        // The true argument centres the camera on the 540x960 world.
        stage.getViewport().update(Gdx.graphics.getWidth(), Gdx.graphics.getHeight(), true);
        // The stage takes all touches; GameTest catches this call to find the current stage.
        Gdx.input.setInputProcessor(stage);
        skin = new Skin(Gdx.files.internal("ui/menuSkin.json"), new TextureAtlas("ui/atlas.pack"));

        Table table = new Table(skin);
        table.setFillParent(true);
        stage.addActor(table);
        // Called last, once skin and bundle are set, because fill in this class and in GameOver
        // reads both.
        fill(table);
    }

    // The menu's content; GameOver puts in its own.
    void fill(Table table) {
        // The GameScreen is created now, while the menu is built, not when the button is pressed.
        table.add(button("play", new GameScreen(GameScreen.Type.PLAY)));
    }

    // A button with the bundle's text for key that opens next.
    TextButton button(String key, final Screen next) {
        TextButton button = new TextButton(myBundle.get(key), skin);
        button.pad(20);
        button.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                // The cast requires the application listener to be a Game.
                Game game = (Game) Gdx.app.getApplicationListener();
                // Game.setScreen calls hide on this screen, which disposes this stage while its
                // own listener is still running.
                game.setScreen(next);
            }
        });
        return button;
    }

    @Override
    public void render(float delta) {
        Gdx.gl.glClearColor(0, 0, 0, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        stage.act(delta);
        stage.draw();
    }

    @Override
    public void resize(int width, int height) {
        // Unlike show, this does not re-centre the camera.
        stage.getViewport().update(width, height);
    }

    @Override
    public void hide() {
        // The skin frees its atlas too.
        dispose();
    }

    @Override
    public void pause() {
    }

    @Override
    public void resume() {
    }

    @Override
    public void dispose() {
        stage.dispose();
        skin.dispose();
    }
}
