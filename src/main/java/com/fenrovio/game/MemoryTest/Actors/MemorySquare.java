/*
 * A touchable scene2d actor draws one atlas region as a square sized to a quarter of the screen's
 * shorter side. On a handled touch it plays its sound, runs a one-second shrink-and-return pulse
 * and passes its region name to GameScreen.newInputInSquare. The playingSound flag is set by the
 * touch and cleared by act once more than a second has passed, so touches in that window do
 * nothing. testRuning fires the same touch handler directly, which lets GameScreen replay a
 * sequence while input is off.
 */
package com.fenrovio.game.MemoryTest.Actors;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.actions.MoveToAction;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.actions.SizeToAction;
import com.fenrovio.game.MemoryTest.Screens.GameScreen;

//квадрат
public class MemorySquare extends Actor {
    private TextureRegion region;
    private final Sound sound;
    /**
     * True from a handled touch until act has counted more than DELAYPLAYING seconds; while it is
     * true, touches are consumed but ignored.
     */
    boolean playingSound;
    /**
     * Seconds of delta added up since the last handled touch, reset to 0 by each one.
     */
    private float timePlayingSound;
    private final float DELAYPLAYING = 1;



    public MemorySquare(TextureAtlas atlas, String name, Sound sound, final GameScreen gameScreen) {
        region = atlas.findRegion(name);
        this.sound = sound;
        // Screen sizes are ints, so the division truncates: a 1080x1920 screen gives 270x270, and
        // a 1081-wide one also gives 270.
        if (Gdx.graphics.getWidth() < Gdx.graphics.getHeight()) {
            setSize(Gdx.graphics.getWidth() / 4, Gdx.graphics.getWidth() / 4);
        } else {
            setSize(Gdx.graphics.getHeight() / 4, Gdx.graphics.getHeight() / 4);
        }

        // testRuning fetches this listener as listener 0, so it must stay the first one added.
        addListener(new InputListener() {

            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {

                if (playingSound == false) {
                    sound.play();
                    playingSound = true;
                    timePlayingSound = 0;

                    SequenceAction sequenceAction = new SequenceAction();
                    SequenceAction sequenceAction2 = new SequenceAction();

                    SizeToAction sizeToAction = new SizeToAction();
                    SizeToAction sizeToAction2 = new SizeToAction();

                    MoveToAction moveToAction = new MoveToAction();
                    MoveToAction moveToAction2 = new MoveToAction();

                    // Halves the size over 0.5 s, and the second action restores it over 0.5 s, so
                    // the pulse lasts as long as the one-second cooldown.
                    sizeToAction.setSize(getWidth() - getWidth() / 2, getHeight() - getHeight() / 2);
                    sizeToAction.setDuration(0.5f);
                    sizeToAction2.setSize(getWidth(),getHeight());
                    sizeToAction2.setDuration(0.5f);

                    // Moving by a quarter of the size keeps the centre fixed: a 270 square at
                    // (0,0) goes to (67.5, 67.5) at size 135, still centred on 135. Both targets
                    // are taken at touch time.
                    moveToAction.setPosition(getX()+getWidth()/4, getY()+getHeight()/4);
                    moveToAction.setDuration(0.5f);
                    moveToAction2.setPosition(getX(),getY());
                    moveToAction2.setDuration(0.5f);

                    sequenceAction.addAction(sizeToAction);
                    sequenceAction.addAction(sizeToAction2);

                    sequenceAction2.addAction(moveToAction);
                    sequenceAction2.addAction(moveToAction2);

                    // Both sequences are added to the actor, so size and position change together
                    // rather than one after the other.
                    addAction(sequenceAction);
                    addAction(sequenceAction2);

                    gameScreen.newInputInSquare(name);//когда нажали кнопку
                }
                // True is returned even when the touch is ignored, so the stage still treats the
                // touch as handled.
                return true;
            }

            @Override
            public void enter(InputEvent event, float x, float y, int pointer, Actor fromActor) {

            }


        });
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        if (playingSound == true) {
            timePlayingSound += delta;

        }
        if (timePlayingSound > DELAYPLAYING) {
            playingSound = false;
        }
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        // Draws at the current size, so the size actions show on screen; colour and parentAlpha
        // are not applied.
        batch.draw(region, getX(), getY(), getWidth(), getHeight());
    }

    /**
     * Calls the handler with a null event, so it runs without the stage's input processor and
     * still obeys the one-second guard.
     */
    public void testRuning() {
        ((InputListener) getListeners().get(0)).touchDown(null, 0, 0, 0, 0);
    }

}
