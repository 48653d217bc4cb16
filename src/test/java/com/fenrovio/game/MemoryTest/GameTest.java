/*
 * Boots MemoryTest in a headless application and uses a Mockito GL mock whose shader compile and
 * link checks report success. Input and audio are replaced on the loop thread, so the test can see
 * which stage holds input and which sound codes play. The test thread reaches the game only
 * through onGame, which posts work to the loop thread and waits up to five seconds. The helpers
 * find widgets in the stage's first table, fire touch events at them, and poll until input returns
 * after playback. The tests cover the menu, play, level, lives and game over.
 */
package com.fenrovio.game.MemoryTest;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.backends.headless.mock.audio.MockAudio;
import com.badlogic.gdx.backends.headless.mock.input.MockInput;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Cell;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.fenrovio.game.MemoryTest.Actors.MemorySquare;
import com.fenrovio.game.MemoryTest.Screens.GameOver;
import com.fenrovio.game.MemoryTest.Screens.GameScreen;
import com.fenrovio.game.MemoryTest.Screens.MainMenu;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.mockito.invocation.InvocationOnMock;

import java.nio.IntBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.anyInt;
import static org.mockito.Mockito.doAnswer;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

/**
 * Runs the game headless, with a GL mock, and plays it through its own buttons and squares. The
 * sequence is heard: each square's sound records its code.
 */
public class GameTest {
    /**
     * Written on the loop thread and read or cleared on the test thread, which is why a
     * copy-on-write list is used.
     */
    private static final List<Integer> heard = new CopyOnWriteArrayList<Integer>();
    /**
     * Null while the screen has switched input off. It is volatile because the loop thread sets it
     * and the test thread polls it.
     */
    private static volatile InputProcessor processor;
    /**
     * Keeps the last non-null processor, so shown can still inspect the screen during playback
     * while processor is null.
     */
    private static volatile Stage stage;
    private static Thread loop;
    private HeadlessApplication app;

    @Before
    public void start() {
        // A plain mock returns 0 from int calls, and 0 would mean shader creation failed. Ids of
        // 1, plus a status answer of 1, let shader programs build.
        GL20 gl = mock(GL20.class);
        when(gl.glCreateShader(anyInt())).thenReturn(1);
        when(gl.glCreateProgram()).thenReturn(1);
        doAnswer(call -> status(call, GL20.GL_COMPILE_STATUS)).when(gl).glGetShaderiv(anyInt(), anyInt(), any());
        doAnswer(call -> status(call, GL20.GL_LINK_STATUS)).when(gl).glGetProgramiv(anyInt(), anyInt(), any());
        // Set before the application starts, so the game's create already finds a GL.
        Gdx.gl = gl;
        Gdx.gl20 = gl;
        // These fields are static and outlive each test, so they are reset here.
        heard.clear();
        processor = null;
        // mainLoop runs on the application's own thread, and it replaces input and audio before
        // super.mainLoop creates the game, so every screen sees the replacements.
        app = new HeadlessApplication(new MemoryTest()) {
            @Override
            protected void mainLoop() {
                loop = Thread.currentThread();
                Gdx.input = new MockInput() {
                    @Override
                    public void setInputProcessor(InputProcessor next) {
                        // A null here records that the screen has stopped taking input.
                        processor = next;
                        if (next != null) {
                            // The cast requires every processor the game sets to be a Stage.
                            stage = (Stage) next;
                        }
                    }
                };
                Gdx.audio = new MockAudio() {
                    @Override
                    public Sound newSound(FileHandle file) {
                        // Each sound file must be named by its code: a file named 3 with any
                        // extension gives 3. Any other name makes parseInt throw.
                        final int code = Integer.parseInt(file.nameWithoutExtension());
                        Sound sound = mock(Sound.class);
                        // Only the no-argument play is recorded, on whatever thread plays it.
                        when(sound.play()).thenAnswer(call -> {
                            heard.add(code);
                            return 1L;
                        });
                        return sound;
                    }
                };
                super.mainLoop();
            }
        };
    }

    @After
    public void stop() throws InterruptedException {
        // Exits, then waits up to five seconds for the loop thread, so the next test does not
        // share the globals with a running game.
        app.exit();
        loop.join(5000);
    }

    /**
     * Argument 1 is the query and argument 2 the result buffer. Only the status query gets a 1;
     * other queries, such as the log length, leave the buffer untouched.
     */
    private static Object status(InvocationOnMock call, int name) {
        if ((Integer) call.getArgument(1) == name) {
            ((IntBuffer) call.getArgument(2)).put(0, 1);
        }
        return null;
    }

    private static <T> T onGame(Callable<T> call) throws Exception {
        FutureTask<T> task = new FutureTask<T>(call);
        Gdx.app.postRunnable(task);
        // Failures inside call come back as an ExecutionException, and a game that does not answer
        // within five seconds gives a TimeoutException.
        return task.get(5, TimeUnit.SECONDS);
    }

    private static Screen screen() throws Exception {
        return onGame(() -> ((Game) Gdx.app.getApplicationListener()).getScreen());
    }

    // Touch down and up at the actor's centre; what the press plays is not kept in heard.
    private static void press(final Actor actor) throws Exception {
        onGame(() -> {
            // The centre is converted to stage coordinates, because a click listener on the actor
            // checks that the touch-up is still over it.
            Vector2 at = actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2));
            for (InputEvent.Type type : new InputEvent.Type[]{InputEvent.Type.touchDown, InputEvent.Type.touchUp}) {
                InputEvent event = new InputEvent();
                event.setType(type);
                event.setStageX(at.x);
                event.setStageY(at.y);
                actor.fire(event);
            }
            return null;
        });
        // Clearing after the touch means only sounds from later playback count.
        heard.clear();
    }

    // Waits until the screen takes input again, that is until playback is over, and a player's
    // moment more: a square takes no touch for a second after it played.
    private static void awaitInput() throws InterruptedException {
        // Polls at most 300 times, 50 ms apart, about 15 seconds, and then goes on without
        // failing.
        for (int i = 0; i < 300 && processor == null; i++) {
            Thread.sleep(50);
        }
        Thread.sleep(200);
    }

    // The sequence played since the last press.
    private static List<Integer> listen() throws InterruptedException {
        awaitInput();
        // Copied so that a later clear of heard does not change the returned list.
        return new ArrayList<Integer>(heard);
    }

    private static <T extends Actor> List<T> shown(final Class<T> type) throws Exception {
        return onGame(() -> {
            List<T> found = new ArrayList<T>();
            // The first stage actor must be the table that holds the widgets; children are listed
            // in the order they were added.
            for (Actor actor : ((Table) stage.getActors().first()).getChildren()) {
                if (type.isInstance(actor)) {
                    found.add(type.cast(actor));
                }
            }
            return found;
        });
    }

    private static void pressSquare(int code) throws Exception {
        // Codes 1 to 9 map to squares 0 to 8 in table order; for example, code 5 presses the fifth
        // square.
        press(shown(MemorySquare.class).get(code - 1));
    }

    private static String lives() throws Exception {
        // Lives is the first label and level the second, as the layout test confirms.
        return shown(Label.class).get(0).getText().toString();
    }

    private static String level() throws Exception {
        return shown(Label.class).get(1).getText().toString();
    }

    private static void play() throws Exception {
        awaitInput();
        press(shown(Button.class).get(0));
    }

    @Test
    public void startShowsMainMenu() throws Exception {
        awaitInput();
        assertEquals(MainMenu.class, screen().getClass());
    }

    @Test
    public void playShowsNineSquaresThreeARowBetweenLivesAndLevel() throws Exception {
        play();
        assertEquals(GameScreen.class, screen().getClass());
        awaitInput();
        List<Integer> rows = onGame(() -> {
            List<Integer> found = new ArrayList<Integer>();
            for (Cell<?> cell : ((Table) stage.getActors().first()).getCells()) {
                found.add(cell.getRow());
            }
            return found;
        });
        // Eleven cells: the lives label, three rows of three squares, and the level label.
        assertEquals(List.of(0, 1, 1, 1, 2, 2, 2, 3, 3, 3, 4), rows);
        assertEquals(9, shown(MemorySquare.class).size());
        assertEquals("Lives: 3", lives());
        assertEquals("Level: 1", level());
    }

    @Test
    public void playbackPlaysTheSequenceWhileInputIsOffAndDropsPresses() throws Exception {
        play();
        // Playback starts right after play, so input is already off.
        assertNull(processor);
        // Red and blue cannot both match the code played: taken, they would change lives or level.
        pressSquare(1);
        pressSquare(2);
        List<Integer> sequence = listen();
        // Level 1 plays a single step.
        assertEquals(1, sequence.size());
        assertEquals("Lives: 3", lives());
        assertEquals("Level: 1", level());
    }

    @Test
    public void tenStepPlaybackIsNotTakenAsPresses() throws Exception {
        play();
        awaitInput();
        final GameScreen game = (GameScreen) screen();
        heard.clear();
        onGame(() -> {
            // Posted to the loop thread, because the screen is only touched there.
            game.testRunning(GeneratorTesta.generateTest(10));
            return null;
        });
        // Waits up to about 15 seconds for all ten sounds.
        for (int i = 0; i < 300 && heard.size() < 10; i++) {
            Thread.sleep(50);
        }
        assertEquals(10, heard.size());
        assertEquals("Lives: 3", lives());
        assertEquals("Level: 1", level());
    }

    @Test
    public void correctEntryRaisesLevelAndPlaysOneStepMore() throws Exception {
        play();
        // At level 1 the single step is the whole entry.
        pressSquare(listen().get(0));
        assertEquals("Level: 2", level());
        List<Integer> sequence = listen();
        assertEquals(2, sequence.size());
        pressSquare(sequence.get(0));
        assertEquals("Level: 2", level());
        // The two steps may be one square, which takes no second touch within a second.
        Thread.sleep(1100);
        pressSquare(sequence.get(1));
        assertEquals("Level: 3", level());
        assertEquals("Lives: 3", lives());
    }

    @Test
    public void mistakeCostsALifeAndReplaysTheSameSequence() throws Exception {
        play();
        List<Integer> sequence = listen();
        // code % 9 + 1 always gives a different code in 1..9; for example, 4 becomes 5 and 9
        // becomes 1.
        pressSquare(sequence.get(0) % 9 + 1);
        assertEquals("Lives: 2", lives());
        assertEquals(sequence, listen());
        // The wrong press was cleared, so the right one now completes the entry.
        pressSquare(sequence.get(0));
        assertEquals("Level: 2", level());
    }

    @Test
    public void fourthMistakeOpensGameOverASecondLaterAndItLeadsToTheMenu() throws Exception {
        play();
        int wrong = listen().get(0) % 9 + 1;
        // Three mistakes take lives from 3 to 0; listen waits for each replay to end before the
        // next press.
        for (int mistake = 1; mistake <= 3; mistake++) {
            pressSquare(wrong);
            listen();
        }
        assertEquals("Lives: 0", lives());
        assertEquals(GameScreen.class, screen().getClass());
        // A mistake at zero lives still leaves GameScreen showing after 0.5 seconds, and GameOver
        // appears by 1.5 seconds.
        pressSquare(wrong);
        Thread.sleep(500);
        assertEquals(GameScreen.class, screen().getClass());
        Thread.sleep(1000);
        assertEquals(GameOver.class, screen().getClass());
        assertEquals("Game over", shown(Label.class).get(0).getText().toString());
        // The only button on GameOver opens a new MainMenu.
        press(shown(Button.class).get(0));
        assertEquals(MainMenu.class, screen().getClass());
    }
}
