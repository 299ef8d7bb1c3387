/*
 * Plays JeuActivity through its four choice buttons. bonneReponse computes the right answer from
 * the question text, and gagner answers all ten questions. The tests check stars, hearts, the
 * offer after the third miss, replay and play, the stored level, the sound setting and the rating
 * dialog. Each step waits 1000 ms on the looper so the delayed screen updates have run before the
 * checks.
 */
package com.weldevex.games.additionsubtraction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.HashSet;
import java.util.Set;

public class JeuActivityTest extends EcranTest {

    /** The right choice for the question shown: "a + b = ?", "b - a = ?", "a + ? = r", "b - ? = r". */
    static int bonneReponse(String question) {
        String[] m = question.split(" ");
        // A "?" in third place means the second operand is hidden: "7 + ? = 12" gives 12 - 7 = 5,
        // and "12 - ? = 7" also gives 12 - 7 = 5.
        if (m[2].equals("?")) {
            int x = Integer.parseInt(m[0]), r = Integer.parseInt(m[4]);
            return m[1].equals("+") ? r - x : x - r;
        }
        int x = Integer.parseInt(m[0]), y = Integer.parseInt(m[2]);
        // Otherwise the operands come first: "9 - 6 = ?" gives 3.
        return m[1].equals("+") ? x + y : x - y;
    }

    static Button[] choix(JeuActivity jeu) {
        return new Button[]{jeu.reponse1, jeu.reponse2, jeu.reponse3, jeu.reponse4};
    }

    /** Taps the right choice of each question, checking that the four choices are distinct and one is right. */
    static void gagner(JeuActivity jeu) {
        for (int q = 0; q < 10; q++) {
            int juste = bonneReponse(jeu.question.getText().toString());
            Set<String> valeurs = new HashSet<>();
            Button bon = null;
            for (Button b : choix(jeu)) {
                valeurs.add(b.getText().toString());
                if (b.getText().toString().equals("" + juste)) {
                    // Fails if two choices show the right value; a question with no right choice
                    // fails at the click below.
                    assertNull("one right choice", bon);
                    bon = b;
                }
            }
            // A set of size 4 proves that the four choice texts differ.
            assertEquals(4, valeurs.size());
            bon.performClick();
            attendre(1000);
        }
    }

    @Test
    public void bonneReponseAllumeEtoileEtMauvaiseCouteUnCoeur() {
        JeuActivity jeu = demarrer(JeuActivity.class, 1, 1);
        String premiere = jeu.question.getText().toString();
        for (Button b : choix(jeu)) {
            if (b.getText().toString().equals("" + bonneReponse(premiere))) b.performClick();
        }
        attendre(1000);
        // One right answer gives 1/10, lights the first star and leaves the second unlit.
        assertEquals("Point : 1/10", jeu.point.getText().toString());
        assertEquals(R.drawable.etoile, shadowOf(jeu.etoile1.getBackground()).getCreatedFromResId());
        assertEquals(R.drawable.etoile_1, shadowOf(jeu.etoile2.getBackground()).getCreatedFromResId());

        // Three wrong choices: each costs a heart and is dimmed; the last offers the rewarded ad.
        int juste = bonneReponse(jeu.question.getText().toString());
        for (Button b : choix(jeu)) {
            if (b.getText().toString().equals("" + juste)) continue;
            b.performClick();
            attendre(1000);
            assertEquals(0.5f, b.getAlpha(), 0);
        }
        // After three misses the first heart is hidden too, and the point count is unchanged.
        assertEquals(View.INVISIBLE, jeu.coeur1.getVisibility());
        assertEquals("Point : 1/10", jeu.point.getText().toString());
        AlertDialog offre = ShadowAlertDialog.getLatestAlertDialog();
        // Accepting the offer restores forsa to 3 and shows all the hearts again, and the round
        // goes on instead of ending.
        offre.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        attendre(0);
        assertEquals(3, jeu.forsa);
        assertEquals(View.VISIBLE, jeu.coeur1.getVisibility());
        assertEquals(View.VISIBLE, jeu.coeur3.getVisibility());
        assertNotEquals("No", jeu.question.getText().toString());
    }

    @Test
    public void troisCoeursPerdusSansPubFinissentLaPartie() {
        JeuActivity jeu = demarrer(JeuActivity.class, 1, 1);
        int juste = bonneReponse(jeu.question.getText().toString());
        for (Button b : choix(jeu)) {
            if (b.getText().toString().equals("" + juste)) continue;
            b.performClick();
            attendre(1000);
        }
        // Declining the offer ends the round: the question shows No, replay appears and play stays
        // hidden.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        attendre(0);
        assertEquals("No", jeu.question.getText().toString());
        assertEquals(View.VISIBLE, jeu.b_replay.getVisibility());
        assertEquals(View.INVISIBLE, jeu.b_play.getVisibility());
        // Replay restarts with three hearts and 0/10, and hides replay again.
        jeu.b_replay.performClick();
        assertEquals(View.VISIBLE, jeu.coeur1.getVisibility());
        assertEquals("Point : 0/10", jeu.point.getText().toString());
        assertEquals(View.INVISIBLE, jeu.b_replay.getVisibility());
    }

    @Test
    public void victoireEnregistreLeNiveauSuivant() {
        JeuActivity jeu = demarrer(JeuActivity.class, 3, 2);
        gagner(jeu);
        assertEquals("Bravo", jeu.question.getText().toString());
        assertEquals(View.VISIBLE, jeu.b_play.getVisibility());
        // Level 3 of subtraction on an empty table stores 4 for subtraction and 1 for addition.
        assertEquals(Integer.valueOf(1), lire("SCORE_LOCAL"));
        assertEquals(Integer.valueOf(4), lire("SCORE_LOCAL_SOUSTRACTION"));

        // "play" chains to level 4, whose win raises the stored level.
        jeu.b_play.performClick();
        gagner(jeu);
        // Winning level 4 raises subtraction from 4 to 5.
        assertEquals(Integer.valueOf(5), lire("SCORE_LOCAL_SOUSTRACTION"));

        // A lower level and a lesson (100 and up) store nothing.
        gagner(demarrer(JeuActivity.class, 1, 2));
        gagner(demarrer(JeuActivity.class, 110, 2));
        // Level 1 gives 2, which is not above 5, and 110 is past the 100 limit, so 5 stays.
        assertEquals(Integer.valueOf(5), lire("SCORE_LOCAL_SOUSTRACTION"));
        assertEquals(Integer.valueOf(1), lire("SCORE_LOCAL"));
    }

    @Test
    public void niveauxOperandeCacheeDesDeuxOperations() {
        // Levels 7 and 8 are played to Bravo with gagner, which handles both the "a + ? = r" and
        // "b - ? = r" forms.
        JeuActivity addition = demarrer(JeuActivity.class, 7, 1);
        gagner(addition);
        assertEquals("Bravo", addition.question.getText().toString());
        JeuActivity soustraction = demarrer(JeuActivity.class, 8, 2);
        gagner(soustraction);
        assertEquals("Bravo", soustraction.question.getText().toString());
    }

    @Test
    public void leSonEstEnregistreEtRelu() {
        JeuActivity jeu = demarrer(JeuActivity.class, 1, 1);
        jeu.sound.performClick();
        // The sound tap writes 1 to SAWT. A new screen reads it at start and shows sound2, and a
        // second tap writes 0.
        assertEquals(Integer.valueOf(1), lire("SAWT"));
        JeuActivity suivant = demarrer(JeuActivity.class, 1, 1);
        assertEquals(R.drawable.sound2, shadowOf(suivant.sound.getBackground()).getCreatedFromResId());
        suivant.sound.performClick();
        assertEquals(Integer.valueOf(0), lire("SAWT"));
    }

    @Test
    public void noterLAppliNeLaDemandePlus() {
        gagner(demarrer(JeuActivity.class, 1, 1));
        // After a win has stored progress, starting another level shows the rating dialog;
        // accepting it writes 1 to NOTER_APP.
        demarrer(JeuActivity.class, 3, 1);
        AlertDialog noter = ShadowAlertDialog.getLatestAlertDialog();
        noter.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        attendre(0);
        assertEquals(Integer.valueOf(1), lire("NOTER_APP"));
        // reset clears the last dialog, so the null below means the next start showed none.
        ShadowAlertDialog.reset();
        demarrer(JeuActivity.class, 3, 1);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }
}
