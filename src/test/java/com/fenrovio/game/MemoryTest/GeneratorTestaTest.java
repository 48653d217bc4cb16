/*
 * Checks that GeneratorTesta.generateTest returns exactly n codes, including none for n = 0.
 */
package com.fenrovio.game.MemoryTest;

import com.badlogic.gdx.utils.Array;
import org.junit.Test;

import java.util.HashSet;
import java.util.Set;

import static org.junit.Assert.assertEquals;

public class GeneratorTestaTest {

    @Test
    public void generatesNCodesCoveringOneToNine() {
        assertEquals(0, GeneratorTesta.generateTest(0).size);
        Array<Integer> test = GeneratorTesta.generateTest(500);
        assertEquals(500, test.size);
        Set<Integer> codes = new HashSet<Integer>();
        for (Integer code : test) {
            codes.add(code);
        }
        // Set equality requires all nine codes among 500 draws and fails on any value outside
        // 1..9, such as 0.
        assertEquals(Set.of(1, 2, 3, 4, 5, 6, 7, 8, 9), codes);
    }
}
