/*
 * Drives FlecheActivity with synthetic touches. relier drags from one text to another and waits,
 * valeur computes a sum's value from its text, and reponse finds a matching or non-matching answer
 * among the visible ones. The tests then check hearts, points, stars, stored levels and the sound
 * setting.
 */
package com.weldevex.games.additionsubtraction;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;

public class FlecheActivityTest extends EcranTest {

    static void toucher(FlecheActivity fleche, int action, View vue) {
        // Takes the center of the view from getX and getY, which are relative to its parent, and
        // sends it to the activity as one event with both times set to 0.
        float x = vue.getX() + vue.getWidth() / 2f, y = vue.getY() + vue.getHeight() / 2f;
        fleche.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    /** Draws a line from the sum to the answer, then waits for the verdict. */
    static void relier(FlecheActivity fleche, TextView somme, TextView reponse) {
        toucher(fleche, MotionEvent.ACTION_DOWN, somme);
        toucher(fleche, MotionEvent.ACTION_MOVE, reponse);
        toucher(fleche, MotionEvent.ACTION_UP, reponse);
        attendre(1000);
    }

    static int valeur(TextView somme) {
        // The text is split on spaces: "9 - 6" gives 9, "-" and 6, so the value is 3.
        String[] m = somme.getText().toString().split(" ");
        int a = Integer.parseInt(m[0]), b = Integer.parseInt(m[2]);
        return m[1].equals("+") ? a + b : a - b;
    }

    /** The first visible answer that is (juste) or is not the sum's value. */
    static TextView reponse(FlecheActivity fleche, TextView somme, boolean juste) {
        for (TextView r : fleche.reponseView) {
            if (r.getVisibility() == View.VISIBLE
                    && (Integer.parseInt(r.getText().toString()) == valeur(somme)) == juste) return r;
        }
        return null;
    }

    @Test
    public void unePaireJusteUneFausse() {
        FlecheActivity fleche = demarrer(FlecheActivity.class, 1, 1);
        TextView somme = fleche.questionView[0];
        relier(fleche, somme, reponse(fleche, somme, false));
        // A wrong pair costs the third heart first and leaves the sum on screen with no point.
        assertEquals(View.INVISIBLE, fleche.coeur3.getVisibility());
        assertEquals(View.VISIBLE, somme.getVisibility());
        assertEquals("Point : 0/8", fleche.point.getText().toString());

        TextView juste = reponse(fleche, somme, true);
        relier(fleche, somme, juste);
        // A right pair hides both texts, adds a point and lights the first star.
        assertEquals(View.INVISIBLE, somme.getVisibility());
        assertEquals(View.INVISIBLE, juste.getVisibility());
        assertEquals("Point : 1/8", fleche.point.getText().toString());
        assertEquals(R.drawable.etoile, shadowOf(fleche.etoile1.getBackground()).getCreatedFromResId());
    }

    @Test
    public void huitPairesGagnentEtEnregistrentLeNiveau() {
        FlecheActivity fleche = demarrer(FlecheActivity.class, 2, 2);
        for (TextView somme : fleche.questionView) {
            // Starting from the answer side works as well.
            relier(fleche, reponse(fleche, somme, true), somme);
        }
        assertEquals("Bravo", fleche.resultat.getText().toString());
        assertEquals(View.VISIBLE, fleche.play.getVisibility());
        // Level 2 of subtraction on an empty table: niveauReussi stores 3 for subtraction and 1
        // for addition.
        assertEquals(Integer.valueOf(3), lire("SCORE_LOCAL_SOUSTRACTION"));
        assertEquals(Integer.valueOf(1), lire("SCORE_LOCAL"));
    }

    @Test
    public void leSonEstEnregistre() {
        demarrer(FlecheActivity.class, 1, 1).sound.performClick();
        // Tapping sound writes 1 to SAWT; the next screen started reads it back and shows sound2.
        assertEquals(Integer.valueOf(1), lire("SAWT"));
        assertEquals(R.drawable.sound2,
                shadowOf(demarrer(FlecheActivity.class, 1, 1).sound.getBackground()).getCreatedFromResId());
    }
}
