/*
 * Starts the main menu under Robolectric and prints every non-empty visible text. It walks the
 * view tree depth first, starting from the window's decor view.
 */
package com.weldevex.games.additionsubtraction;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * The start of the program under Robolectric, the Android host here: builds MainActivity, makes
 * it visible and prints the words its screen shows. Run by the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class Demarrage {

    @Test
    public void demarrer() {
        // Robolectric's media player shadow needs info for each data source; here every source
        // gets a 100 ms duration and no preparation delay.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(100, 0));
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        afficher(activity.getWindow().getDecorView());
    }

    private static void afficher(View view) {
        // An invisible or gone view ends the walk for its whole subtree, children included.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                afficher(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
