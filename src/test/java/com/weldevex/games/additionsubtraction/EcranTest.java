/*
 * Base for the Robolectric screen tests. demarrer builds a screen from an intent, and taper and
 * toucher click a button and follow the intent it starts. attendre runs the paused main looper,
 * and lire queries the same database file the app uses.
 */
package com.weldevex.games.additionsubtraction;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;

/**
 * What the screen tests share: screens started as their callers start them, the clock moved on,
 * the next screen started, and row 1 of Score read.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class EcranTest {

    @Before
    public void sons() {
        // Runs before each test, so any screen that plays a sound finds media info.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(100, 0));
    }

    static <T extends Activity> T demarrer(Class<T> ecran, int nivo, int op) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ecran);
        // A nivo of 0 means no extra at all, so the screen falls back to its own default.
        if (nivo != 0) intent.putExtra("nivo", nivo);
        intent.putExtra("op", op);
        return Robolectric.buildActivity(ecran, intent).setup().get();
    }

    static void attendre(long ms) {
        // Moves the main looper's clock ahead by ms and runs every task due by then; 0 runs only
        // what is already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    static Intent suivant(Activity activity) {
        // Returns null when no screen has been started since the last read.
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Taps the button and returns the intent of the screen it starts. */
    static Intent taper(Activity activity, int bouton) {
        activity.findViewById(bouton).performClick();
        attendre(0);
        return suivant(activity);
    }

    /** Taps the button and opens the screen it starts, as the system would. */
    static Activity toucher(Activity activity, int bouton) throws ClassNotFoundException {
        Intent intent = taper(activity, bouton);
        // Builds the started class from the intent's component name, passing the same intent so
        // the extras carry over.
        return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                .asSubclass(Activity.class), intent).setup().get();
    }

    /** The value of a column of row 1 of Score, or null when the row does not exist. */
    static Integer lire(String colonne) {
        // Opens the same myData.db as the app; DBOpenHelper.onCreate makes the table if the file
        // is new.
        Cursor c = new DBOpenHelper(RuntimeEnvironment.getApplication(), "myData.db", null, 1)
                .getReadableDatabase().rawQuery("SELECT " + colonne + " FROM Score WHERE _id = 1", null);
        Integer valeur = c.moveToFirst() ? c.getInt(0) : null;
        c.close();
        return valeur;
    }
}
