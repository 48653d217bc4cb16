/*
 * Builds random sequences of square codes for the memory test.
 */
package com.fenrovio.game.MemoryTest;

import com.badlogic.gdx.utils.Array;

import java.util.Random;

public class GeneratorTesta {
    private static Random random = new Random();

    public GeneratorTesta() {
        random = new Random();
    }

    //генерируем тест на n-количество целых чисел.
    public static Array<Integer> generateTest(int n) {
        Array<Integer> value = new Array<Integer>(n);
        for (int i = 0; i < n; i++) {
            // nextInt(9) gives 0 to 8, so each value is 1 to 9, the codes GameScreen maps to
            // squares.
            value.add(random.nextInt(9)+1);
        }
        return value;
    }
}
