/*
 * Runs the memory game: a 3x3 grid of sound squares sits between a lives label and a level label.
 * testRunning plays a random sequence of square codes as timed simulated touches with input
 * switched off, and render turns input back on once timeBlocking drops below zero. Each player tap
 * reaches newInputInSquare, which maps the square's name to its code and calls checkResult. A
 * wrong tap costs a life and replays the same sequence, and a completed sequence raises the level
 * and plays a new, longer one.
 */
package com.fenrovio.game.MemoryTest.Screens;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.I18NBundle;
import com.badlogic.gdx.utils.Timer;
import com.fenrovio.game.MemoryTest.Actors.MemorySquare;
import com.fenrovio.game.MemoryTest.GeneratorTesta;

import java.util.Locale;

public class GameScreen implements Screen {
    private Stage stage;
    private Table table;
    /**
     * Lives: 3, 2, 1, 0 after successive mistakes, and the fourth mistake pushes it below 0, where
     * it is held at 0 and game over is scheduled.
     */
    private int tryes = 3;
    /**
     * Also the sequence length, so level 1 plays one step, level 2 two.
     */
    private int level = 1;

    private Sound sound1;
    private Sound sound2;
    private Sound sound3;
    private Sound sound4;
    private Sound sound5;
    private Sound sound6;
    private Sound sound7;
    private Sound sound8;
    private Sound sound9;

    Locale locale;
    I18NBundle myBundle;

    /**
     * Set by testRunning while a sequence plays; render clears it once timeBlocking goes negative.
     */
    private boolean block;

    private MemorySquare redMS;
    private MemorySquare blueMS;
    private MemorySquare yellowMS;
    private MemorySquare lightBlueMS;
    private MemorySquare lightGreenMS;
    private MemorySquare orangeMS;
    private MemorySquare darkGreenMS;
    private MemorySquare pinkMS;
    private MemorySquare grayMS;

    private Skin skin;
    private Array<Integer> targetArray;
    private Array<Integer> playerArray;
    private TextureAtlas atlas;

    private Label tryLabel;
    private Label scoreLabel;
    private Type type;

    /**
     * Seconds left until input returns, counted down by render.
     */
    private float timeBlocking;

    enum Type {
        TEST, LEVELS, PLAY
    }

    public GameScreen(Type type) {
        this.type = type;
    }

    @Override
    public void show() {
        // The bundle supplies the "level" and "lives" prefixes used by both labels.
        myBundle = I18NBundle.createBundle(Gdx.files.internal("i18n/MyBundle"));

        targetArray = GeneratorTesta.generateTest(level);//генерируем тест
        playerArray = new Array<Integer>();

        stage = new Stage();

        stage.getViewport().setWorldSize(540, 960);//ширина 540 px
        stage.getViewport().update(Gdx.graphics.getWidth(), Gdx.graphics.getHeight(), true);
        //set input
        Gdx.input.setInputProcessor(stage);
        atlas = new TextureAtlas("ui/atlas.pack");
        skin = new Skin(Gdx.files.internal("ui/menuSkin.json"), atlas);

        table = new Table(skin);
        table.setFillParent(true);
        stage.addActor(table);

        scoreLabel = new Label(myBundle.get("level") + (level), skin);
        tryLabel = new Label(myBundle.get("lives") + tryes, skin);

        // Sound n goes to the square with code n, the same order as the switch in testRunning.
        sound1 = Gdx.audio.newSound(Gdx.files.internal("music/1.wav"));
        sound2 = Gdx.audio.newSound(Gdx.files.internal("music/2.wav"));
        sound3 = Gdx.audio.newSound(Gdx.files.internal("music/3.wav"));
        sound4 = Gdx.audio.newSound(Gdx.files.internal("music/4.wav"));
        sound5 = Gdx.audio.newSound(Gdx.files.internal("music/5.wav"));
        sound6 = Gdx.audio.newSound(Gdx.files.internal("music/6.wav"));
        sound7 = Gdx.audio.newSound(Gdx.files.internal("music/7.wav"));
        sound8 = Gdx.audio.newSound(Gdx.files.internal("music/8.wav"));
        sound9 = Gdx.audio.newSound(Gdx.files.internal("music/9.wav"));


        // These region names are also the strings newInputInSquare matches, so renaming one here
        // breaks its mapping to a code.
        redMS = new MemorySquare(atlas, "redSquare", sound1,this);
        blueMS = new MemorySquare(atlas, "blueSquare", sound2,this);
        yellowMS = new MemorySquare(atlas, "yellowSquare", sound3,this);
        lightBlueMS = new MemorySquare(atlas, "lightBlueSquare", sound4,this);
        lightGreenMS = new MemorySquare(atlas, "lightGreenSquare", sound5,this);
        orangeMS = new MemorySquare(atlas, "orangeSquare", sound6,this);
        darkGreenMS = new MemorySquare(atlas, "darkGreenSquare", sound7,this);
        pinkMS = new MemorySquare(atlas, "pinkSquare", sound8,this);
        grayMS = new MemorySquare(atlas, "graySquare", sound9,this);


        // Three cells per row: the labels span all three, and each .row() ends a row of the 3x3
        // grid.
        table.add(tryLabel).colspan(3).padBottom(40).row();
        //add elements
        table.add(redMS).pad(10);
        table.add(blueMS).pad(10);
        table.add(yellowMS).pad(10).row();
        table.add(lightBlueMS).pad(10);
        table.add(lightGreenMS).pad(10);
        table.add(orangeMS).pad(10).row();
        table.add(darkGreenMS).pad(10);
        table.add(pinkMS).pad(10);
        table.add(grayMS).pad(10).row();
        table.add(scoreLabel).colspan(3).padTop(40);
        table.debug();

        table.invalidateHierarchy();
        // Plays the first sequence as soon as the screen is shown.
        testRunning(targetArray);

    }

    @Override
    public void render(float delta) {
        Gdx.gl.glClearColor(0, 0, 0, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        // Acting the stage runs each square's act, which drives its cooldown and pulse animation.
        stage.act(delta);
        stage.draw();

        if (block) {
            timeBlocking -= delta;
        }

        // Runs every frame once the count is negative, since nothing here resets timeBlocking.
        if (timeBlocking < 0) {
            block = false;
            Gdx.input.setInputProcessor(stage);
        }
    }


    @Override
    public void resize(int width, int height) {
        // Refits the 540x960 world to the new window size.
        stage.getViewport().update(width, height);
        table.invalidateHierarchy();
    }

    @Override
    public void hide() {
        // Hiding frees the stage, skin and sounds; show makes them again.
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
        sound1.dispose();
        sound2.dispose();
        sound3.dispose();
        sound4.dispose();
        sound5.dispose();
        sound6.dispose();
        sound7.dispose();
        sound8.dispose();
        sound9.dispose();
    }

    //показывает тест
    public void testRunning(Array<Integer> array) {
        // Step counter starting at 1, so no step fires at time zero.
        int j = 0;
        block = true;
        for (final Integer code : array) {
            j++;
            // Step j fires after 1.11*j seconds: 1.11, 2.22 and 3.33 for three steps, far enough
            // apart to clear a square's one-second cooldown.
            Timer.schedule(new Timer.Task() {
                @Override
                public void run() {
                    switch (code) {
                        case 1:
                            redMS.testRuning();
                            break;
                        case 2:
                            blueMS.testRuning();
                            break;
                        case 3:
                            yellowMS.testRuning();
                            break;
                        case 4:
                            lightBlueMS.testRuning();
                            break;
                        case 5:
                            lightGreenMS.testRuning();
                            break;
                        case 6:
                            orangeMS.testRuning();
                            break;
                        case 7:
                            darkGreenMS.testRuning();
                            break;
                        case 8:
                            pinkMS.testRuning();
                            break;
                        case 9:
                            grayMS.testRuning();
                            break;
                        default:
                            // Only fails with Java assertions on; otherwise a code outside 1 to 9
                            // is skipped.
                            assert false;
                            break;

                    }
                }
            }, j + 0.11f * j);

            // Overwritten on every pass, so the block ends one second after the last step: 4.33
            // seconds for three steps.
            timeBlocking = j + 0.11f * j + 1;
            //выключаем ввод на 1.11*j+1 сек
            Gdx.input.setInputProcessor(null);//блокирует



        }
    }

    //когда нажали на квадрат
    public void newInputInSquare(String name) {
        // Simulated touches from testRunning also land here, but block is set then, so they are
        // not recorded as player input.
        if (block == false) {
            // A name matching none of the nine adds nothing, yet checkResult still runs.
            if (name.equals("redSquare")) {
                playerArray.add(1);
            }
            if (name.equals("blueSquare")) {
                playerArray.add(2);
            }
            if (name.equals("yellowSquare")) {
                playerArray.add(3);
            }
            if (name.equals("lightBlueSquare")) {
                playerArray.add(4);
            }
            if (name.equals("lightGreenSquare")) {
                playerArray.add(5);
            }
            if (name.equals("orangeSquare")) {
                playerArray.add(6);
            }
            if (name.equals("darkGreenSquare")) {
                playerArray.add(7);
            }
            if (name.equals("pinkSquare")) {
                playerArray.add(8);
            }
            if (name.equals("graySquare")) {
                playerArray.add(9);
            }
            checkResult();//проверяем правильно ли мы нажали
        }
    }

    /**
     * Compares every entry against the same index of the target, so the player's input must stay a
     * prefix of the sequence.
     */
    public void checkResult() {
        for (int i = 0; i < playerArray.size; i++) {
            if (playerArray.get(i) == targetArray.get(i)) {
                continue;
            } else {
                // On the first mismatch: one life lost, input cleared, the same sequence replayed
                // and the label updated.
                tryes--;
                if (tryes < 0) {
                    tryes = 0;//после этого и так проиграл
                    // Game over comes after one second; the replay has already been scheduled by
                    // then.
                    Timer.schedule(new Timer.Task() {
                        @Override
                        public void run() {
                            Game game = (Game) Gdx.app.getApplicationListener();
                            game.setScreen(new GameOver());
                        }
                    }, 1);
                    //показать преход на GameOver
                }
                playerArray.clear();
                testRunning(targetArray);
                tryLabel.setText(myBundle.get("lives") + tryes);
                break;
            }
        }
        // After a mismatch the input was cleared, so size 0 never equals the target's size. For
        // example, at level 1 with target [5], tapping the light green square gives [5], a match
        // of equal size, and level 2 starts.
        if (playerArray.size == targetArray.size) {
            level++;
            scoreLabel.setText(myBundle.get("level") + (level));
            playerArray.clear();
            // The new sequence is drawn afresh, not made by adding a step to the old one.
            targetArray = GeneratorTesta.generateTest(level);
            testRunning(targetArray);
        }

    }

}
