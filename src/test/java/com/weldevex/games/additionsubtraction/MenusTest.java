/*
 * Checks navigation between menus. ouvre taps a button and compares the started intent's class and
 * extras, and niveaux walks from the main menu to a level picker. The tests cover the main and
 * operation menus, lessons, game types, tables, the interstitial, and how stored progress opens
 * levels. Progress is written through DBOpenHelper or by winning a JeuActivity round, then read
 * back by EtapeActivity.
 */
package com.weldevex.games.additionsubtraction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

public class MenusTest extends EcranTest {

    /** Taps the button and checks that it opens ecran with the given extras (0: absent), finishing this screen. */
    static void ouvre(Activity activity, int bouton, Class<?> ecran, int nivo, int op) {
        Intent intent = taper(activity, bouton);
        assertEquals(ecran.getName(), intent.getComponent().getClassName());
        // getIntExtra with a default of 0 makes an absent extra compare equal to 0.
        assertEquals(nivo, intent.getIntExtra("nivo", 0));
        assertEquals(op, intent.getIntExtra("op", 0));
        // isFinishing is true once finish has been called, so every tested button also closes its
        // own screen.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void menuPrincipal() {
        // Both buttons target AdditionActivity without nivo; only op, 1 or 2, differs.
        ouvre(Robolectric.buildActivity(MainActivity.class).setup().get(), R.id.addition, AdditionActivity.class, 0, 1);
        ouvre(Robolectric.buildActivity(MainActivity.class).setup().get(), R.id.soustraction, AdditionActivity.class, 0, 2);
    }

    @Test
    public void menuDeLOperation() {
        ouvre(demarrer(AdditionActivity.class, 0, 2), R.id.apprendre, ApprendreActivity.class, 0, 2);
        // Building the operation menu leaves the ads library tagged for child-directed treatment.
        assertEquals(RequestConfiguration.TAG_FOR_CHILD_DIRECTED_TREATMENT_TRUE,
                MobileAds.getRequestConfiguration().getTagForChildDirectedTreatment());
        ouvre(demarrer(AdditionActivity.class, 0, 2), R.id.exercice, EtapeActivity.class, 0, 2);
        ouvre(demarrer(AdditionActivity.class, 0, 2), R.id.table, TablesActivity.class, 0, 2);
        // Going back to the main menu passes no op.
        ouvre(demarrer(AdditionActivity.class, 0, 2), R.id.menu, MainActivity.class, 0, 0);
    }

    /** The interstitial of the operation menu, null once shown, after the loads have ended. */
    static Object interstitiel(int pub) throws Exception {
        AdditionActivity menu = Robolectric.buildActivity(AdditionActivity.class,
                new Intent().putExtra("op", 1).putExtra("pub", pub)).setup().get();
        attendre(0);
        // The field is private, so reflection reads it after attendre(0) has let the loads finish.
        Field champ = AdditionActivity.class.getDeclaredField("mInterstitialAd");
        champ.setAccessible(true);
        return champ.get(menu);
    }

    @Test
    public void pubAuLancementMontreLInterstitielUneFoisCharge() throws Exception {
        // With pub 0 the loaded interstitial is still held; with pub 1 the field is null.
        assertNotNull(interstitiel(0));
        assertNull(interstitiel(1));
    }

    @Test
    public void lecons() {
        // Lesson step 1 opens level 102 and step 9 opens level 110, the step plus 101, keeping op.
        ouvre(demarrer(ApprendreActivity.class, 0, 2), R.id.im_etape_1, TypeActivity.class, 102, 2);
        ouvre(demarrer(ApprendreActivity.class, 0, 2), R.id.im_etape_9, TypeActivity.class, 110, 2);
        ouvre(demarrer(ApprendreActivity.class, 0, 2), R.id.menu, MainActivity.class, 0, 0);
    }

    @Test
    public void typesDeJeu() {
        // Only create runs here, so the template view stays invisible until the looper is run.
        TypeActivity type = Robolectric.buildActivity(TypeActivity.class,
                new Intent().putExtra("nivo", 5).putExtra("op", 2)).create().get();
        assertEquals(View.INVISIBLE, type.findViewById(R.id.my_template).getVisibility());
        attendre(0);
        assertEquals(View.VISIBLE, type.findViewById(R.id.my_template).getVisibility());
        // All three game types receive the same nivo and op as TypeActivity had.
        ouvre(type, R.id.fleche, FlecheActivity.class, 5, 2);
        ouvre(demarrer(TypeActivity.class, 5, 2), R.id.question, JeuActivity.class, 5, 2);
        ouvre(demarrer(TypeActivity.class, 5, 2), R.id.puzzle, PuzzleActivity.class, 5, 2);
    }

    @Test
    public void tables() {
        TablesActivity addition = demarrer(TablesActivity.class, 0, 1);
        // The addition table shown first is the one for 2, "2 + 4 = 6"; choosing 3 shows "3 + 4 =
        // 7".
        assertEquals("2 + 4 = 6", addition.im_table_4.getText().toString());
        addition.tableButton3.performClick();
        assertEquals("3 + 4 = 7", addition.im_table_4.getText().toString());
        // The chosen table's button is dimmed, and the others stay at full alpha.
        assertEquals(0.5f, addition.tableButton3.getAlpha(), 0);
        assertEquals(1f, addition.tableButton2.getAlpha(), 0);
        // The second choice reaches the count of 3: the interstitial shows and the next comes after 20.
        assertEquals(2, addition.count_pub);
        addition.tableButton4.performClick();
        assertEquals(0, addition.count_pub);
        assertEquals(20, addition.n_pub);
        // The menu leaves through the interstitial, once it is closed.
        ouvre(addition, R.id.menu, MainActivity.class, 0, 0);

        TablesActivity soustraction = demarrer(TablesActivity.class, 0, 2);
        soustraction.tableButton3.performClick();
        // The subtraction table for 3 shows "7 - 3 = 4" on the same view.
        assertEquals("7 - 3 = 4", soustraction.im_table_4.getText().toString());
    }

    @Test
    public void niveauxSansProgres() {
        EtapeActivity etape = demarrer(EtapeActivity.class, 0, 2);
        // With no stored progress, level 2 is dimmed and tapping it starts nothing.
        etape.findViewById(R.id.etape2).performClick();
        assertNull(suivant(etape));
        assertEquals(0.5f, etape.findViewById(R.id.etape2).getAlpha(), 0);
        ouvre(etape, R.id.etape1, TypeActivity.class, 1, 2);
        ouvre(demarrer(EtapeActivity.class, 0, 2), R.id.menu, MainActivity.class, 0, 0);
    }

    @Test
    public void niveauxOuvertsParLeProgresDeLOperation() {
        // Stores 4 for subtraction and 1 for addition, as for winning level 3 of op 2 on an empty
        // table.
        new DBOpenHelper(RuntimeEnvironment.getApplication(), "myData.db", null, 1).niveauReussi(3, 2);
        ouvre(demarrer(EtapeActivity.class, 0, 2), R.id.etape4, TypeActivity.class, 4, 2);
        EtapeActivity soustraction = demarrer(EtapeActivity.class, 0, 2);
        // A stored 4 opens levels 1 to 4: level 3 is at full alpha and level 5 is dimmed.
        assertEquals(1f, soustraction.findViewById(R.id.etape3).getAlpha(), 0);
        assertEquals(0.5f, soustraction.findViewById(R.id.etape5).getAlpha(), 0);
        EtapeActivity addition = demarrer(EtapeActivity.class, 0, 1);
        // Addition keeps 1, so its level 2 stays closed.
        assertEquals(0.5f, addition.findViewById(R.id.etape2).getAlpha(), 0);
        addition.findViewById(R.id.etape2).performClick();
        assertNull(suivant(addition));
    }

    /** From the main menu to the level picker of the operation. */
    static Activity niveaux(Activity menu, int operation) throws Exception {
        // Goes from the main menu to the operation menu to the exercise button, each step building
        // the next screen from its intent.
        return toucher(toucher(menu, operation), R.id.exercice);
    }

    @Test
    public void gagnerLeNiveau1DepuisLeDebutOuvreLeNiveau2DeCetteOperation() throws Exception {
        Activity etape = niveaux(Robolectric.buildActivity(MainActivity.class).setup().get(), R.id.soustraction);
        JeuActivity jeu = (JeuActivity) toucher(toucher(etape, R.id.etape1), R.id.question);
        // Winning level 1 of subtraction stores 2, so the picker, reached again through the menu,
        // opens level 2.
        JeuActivityTest.gagner(jeu);
        etape = niveaux(toucher(jeu, R.id.b_menu), R.id.soustraction);
        assertEquals(TypeActivity.class, toucher(etape, R.id.etape2).getClass());
        etape = niveaux(Robolectric.buildActivity(MainActivity.class).setup().get(), R.id.addition);
        // Addition is still at 1, so its level 2 starts nothing.
        etape.findViewById(R.id.etape2).performClick();
        assertNull(suivant(etape));
    }
}
