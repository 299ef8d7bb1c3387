/*
 * Drives PuzzleActivity through its own buttons and checks what it shows and stores. The piece
 * helper reads the question, gets the expected answer from JeuActivityTest.bonneReponse, and
 * returns an enabled piece that does or does not match it. One test places eight correct pieces to
 * win; the other loses after one correct piece and three wrong ones.
 */
package com.weldevex.games.additionsubtraction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.view.View;
import android.widget.Button;

import org.junit.Test;

public class PuzzleActivityTest extends EcranTest {

    /** The first piece still on the board that is (juste) or is not the answer to the question shown. */
    static Button piece(PuzzleActivity puzzle, boolean juste) {
        int reponse = JeuActivityTest.bonneReponse(puzzle.question.getText().toString());
        for (Button p : puzzle.piece) {
            // Disabled pieces are skipped, and parseInt throws on a label that is not a number;
            // null means no enabled piece fits, so the caller's performClick would throw.
            if (p.isEnabled() && (Integer.parseInt(p.getText().toString()) == reponse) == juste) return p;
        }
        return null;
    }

    @Test
    public void huitPiecesPlaceesGagnent() {
        PuzzleActivity puzzle = demarrer(PuzzleActivity.class, 5, 1);
        for (int i = 1; i <= 8; i++) {
            piece(puzzle, true).performClick();
            assertEquals("Point : " + i + "/8", puzzle.point.getText().toString());
        }
        assertEquals("Bravo", puzzle.resultat.getText().toString());
        assertEquals(View.VISIBLE, puzzle.play.getVisibility());
        // Winning from the level given as 5 stores 6 under SCORE_LOCAL, and 6 is also the level
        // play moves to below.
        assertEquals(Integer.valueOf(6), lire("SCORE_LOCAL"));
        assertEquals(Integer.valueOf(1), lire("SCORE_LOCAL_SOUSTRACTION"));
        puzzle.play.performClick();
        assertEquals(6, puzzle.nivo);
        assertEquals("Point : 0/8", puzzle.point.getText().toString());
    }

    @Test
    public void troisErreursPerdent() {
        PuzzleActivity puzzle = demarrer(PuzzleActivity.class, 2, 2);
        Button placee = piece(puzzle, true);
        placee.performClick();
        // Clicking the same piece twice must add only one point, so the count stays at 1/8.
        placee.performClick();
        assertEquals("Point : 1/8", puzzle.point.getText().toString());
        assertEquals(View.VISIBLE, puzzle.coeur[2].getVisibility());
        for (int i = 0; i < 3; i++) piece(puzzle, false).performClick();
        // After three wrong pieces coeur[0] is hidden and only replay is offered, and a loss
        // stores nothing under SCORE_LOCAL.
        assertEquals(View.INVISIBLE, puzzle.coeur[0].getVisibility());
        assertEquals("No", puzzle.resultat.getText().toString());
        assertEquals(View.VISIBLE, puzzle.replay.getVisibility());
        assertEquals(View.INVISIBLE, puzzle.play.getVisibility());
        assertNull(lire("SCORE_LOCAL"));
    }
}
