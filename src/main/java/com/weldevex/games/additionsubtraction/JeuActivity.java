/*
 * Runs a ten-question addition or subtraction quiz screen for the level and operation passed in
 * the launching intent, with three lives, a star per correct answer and one row of a SQLite table
 * holding progress and settings. nouveauJeu builds and shuffles the questions and afficherQuestion
 * shows one at a time. Each answer button sends a tap through testJeu and then a colour animation,
 * whose end listener either moves on to the next question or just dims the wrong button. The
 * shared fields quest, forsa, droit_jeu and fin_jeu carry the round state between these steps, so
 * they are reset together whenever a round starts. Losing the last life offers a rewarded ad that
 * restores the lives, when one is loaded; winning or losing ends the round and may show an
 * interstitial ad.
 */
package com.weldevex.games.additionsubtraction;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.provider.BaseColumns;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

import java.util.Random;

/**
 * Extends the framework Activity directly; all round state lives in the instance fields below and
 * is shared by the click, animation, dialog and ad callbacks created in onCreate and in the ad
 * helpers.
 */
public class JeuActivity extends Activity {

    // Base de données
    DBOpenHelper dbOpenHelper;
    /**
     * Handle taken from dbOpenHelper by openDB in onCreate and onResume, and closed in onPause and
     * onDestroy.
     */
    private SQLiteDatabase db;

    /**
     * Rebuilt by nouveauJeu each round and indexed by quest, which runs from 0 to 10; at 10 the
     * round is won and the array is no longer read.
     */
    Question_jeu[] list_question; // 10 questions

    /**
     * nivo is the level: 1 to 12 draw first operands of growing size, 102 to 110 fix the first
     * operand at nivo minus 100, and levels 7 to 100 ask for the missing operand instead of the
     * result. op 1 means addition and any other value subtraction. Sounds play only while sawt is
     * 0, and NOTER_APP becomes 1 once the rating button has been pressed.
     */
    int nivo, op, sawt, NOTER_APP;
    /**
     * quest is both the index of the question on screen and the count of correct answers so far;
     * forsa is the remaining lives, reset to 3; droit_jeu is 1 while a tap is being animated,
     * which blocks further taps.
     */
    int quest, forsa, droit_jeu;
    /**
     * firstscore holds the stored next-level value for the current op, and 0 is also read as
     * meaning row 1 of Score does not exist yet, so an insert is done instead of an update;
     * fin_jeu is 1 once the round is won or lost.
     */
    int firstscore, fin_jeu;

    Button sound, coeur1, coeur2, coeur3, point, question;
    Button etoile1, etoile2, etoile3, etoile4, etoile5;
    Button etoile6, etoile7, etoile8, etoile9, etoile10;
    Button reponse1, reponse2, reponse3, reponse4;
    Button b_menu, b_replay, b_play;

    /**
     * Three success sounds and two failure sounds; lanceMp3 releases and recreates them on each
     * tap, and onDestroy releases them.
     */
    MediaPlayer ok_1, ok_2, ok_3, ko_1, ko_2;

    /**
     * One correct and one failure animation per answer button, each with its own listener so that
     * its end callback knows which button to recolour or dim.
     */
    Animation CorrectAnim1, CorrectAnim2, CorrectAnim3, CorrectAnim4;
    Animation EchecAnim1, EchecAnim2, EchecAnim3, EchecAnim4;

    // Publicite
    private AdView mAdView;
    /**
     * Null until a load succeeds and cleared again once the ad is shown, since AdMob full-screen
     * ad objects are single-use; nouveauJeu reloads whichever one is null.
     */
    private InterstitialAd mInterstitialAd;
    private RewardedAd mRewardedAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jeu);

        // Get increment Nivo, Operation
        Bundle extras = getIntent().getExtras();
        // Both default to 1 when the extra is absent; nivo picks the operand ranges and question
        // style, op picks addition or subtraction.
        nivo = extras.getInt("nivo", 1);
        op = extras.getInt("op", 1);

        // Banniere
        mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        // The banner is loaded once here and destroyed in onDestroy.
        mAdView.loadAd(adRequest);

        // Chargement des publicites
        chargerInterstitialAd();
        // Preloads both full-screen ads now, so one may be ready by the time the round ends or the
        // last life is lost; loading finishes later through the callbacks.
        chargerRewardedAd();

        // Database
        dbOpenHelper = new DBOpenHelper(this, "myData.db", null, 1);
        // openDB has to run before the three reads below, which all query row 1 of the Score
        // table; if the row is missing, each read yields 0.
        openDB();
        firstscore = getScoreDatabase();
        sawt = getSawtDatabase();
        NOTER_APP = getNoterappDatabase();

        // List son
        ok_1 = MediaPlayer.create(this, R.raw.ok_1);
        ok_2 = MediaPlayer.create(this, R.raw.ok_2);
        ok_3 = MediaPlayer.create(this, R.raw.ok_3);
        ko_1 = MediaPlayer.create(this, R.raw.ko_1);
        ko_2 = MediaPlayer.create(this, R.raw.ko_2);

        // Buttons must be bound before the sound icon and nouveauJeu touch them.
        trouverIds();

        // The icon reflects the stored setting: sound1 for sawt 0, sound2 otherwise; the sound
        // click listener below uses the same mapping.
        if(sawt == 0)
            this.sound.setBackgroundResource(R.drawable.sound1);
        else
            this.sound.setBackgroundResource(R.drawable.sound2);

        // Runs before the animations exist; this works because the animations are only started
        // from the answer listeners attached further down.
        nouveauJeu();

        // Animation Echec et Correction
        EchecAnim1 = AnimationUtils.loadAnimation(this, R.anim.echec);
        // Failure end: the wrong button stays red and is dimmed to 0.5, the opacity later taps are
        // checked against, and taps are unlocked again.
        EchecAnim1.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                reponse1.setTextColor(Color.RED);
            }
            @Override
            public void onAnimationEnd(Animation animation) {
                reponse1.setAlpha(0.5f);
                droit_jeu = 0;
            }
            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        EchecAnim2 = AnimationUtils.loadAnimation(this, R.anim.echec);
        EchecAnim2.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                reponse2.setTextColor(Color.RED);
            }
            @Override
            public void onAnimationEnd(Animation animation) {
                reponse2.setAlpha(0.5f);
                droit_jeu = 0;
            }
            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        EchecAnim3 = AnimationUtils.loadAnimation(this, R.anim.echec);
        EchecAnim3.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                reponse3.setTextColor(Color.RED);
            }
            @Override
            public void onAnimationEnd(Animation animation) {
                reponse3.setAlpha(0.5f);
                droit_jeu = 0;
            }
            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        EchecAnim4 = AnimationUtils.loadAnimation(this, R.anim.echec);
        EchecAnim4.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                reponse4.setTextColor(Color.RED);
            }
            @Override
            public void onAnimationEnd(Animation animation) {
                reponse4.setAlpha(0.5f);
                droit_jeu = 0;
            }
            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        CorrectAnim1 = AnimationUtils.loadAnimation(this, R.anim.correct);
        // Correct animation for the first button; its end is what moves the round forward, not the
        // tap itself.
        CorrectAnim1.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                reponse1.setTextColor(Color.GREEN);
            }
            @Override
            public void onAnimationEnd(Animation animation) {
                // testJeu has already incremented quest, so afficherEtoile lights the star for
                // that count and afficherQuestion shows the next question or, once quest is 10,
                // the win screen.
                afficherEtoile(quest);
                afficherQuestion(quest);
                // Unlocks taps only after the new question is on screen; on the win screen
                // afficherQuestion raised droit_jeu and this resets it, leaving fin_jeu at 1 to
                // keep the buttons inert.
                droit_jeu = 0;
            }
            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        CorrectAnim2 = AnimationUtils.loadAnimation(this, R.anim.correct);
        CorrectAnim2.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                reponse2.setTextColor(Color.GREEN);
            }
            @Override
            public void onAnimationEnd(Animation animation) {
                // Same sequence as CorrectAnim1, for the second button.
                afficherEtoile(quest);
                afficherQuestion(quest);
                droit_jeu = 0;
            }
            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        CorrectAnim3 = AnimationUtils.loadAnimation(this, R.anim.correct);
        CorrectAnim3.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                reponse3.setTextColor(Color.GREEN);
            }
            @Override
            public void onAnimationEnd(Animation animation) {
                // Same sequence as CorrectAnim1, for the third button.
                afficherEtoile(quest);
                afficherQuestion(quest);
                droit_jeu = 0;
            }
            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        CorrectAnim4 = AnimationUtils.loadAnimation(this, R.anim.correct);
        CorrectAnim4.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                reponse4.setTextColor(Color.GREEN);
            }
            @Override
            public void onAnimationEnd(Animation animation) {
                // Same sequence as CorrectAnim1, for the fourth button.
                afficherEtoile(quest);
                afficherQuestion(quest);
                droit_jeu = 0;
            }
            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        reponse1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A tap counts only when no animation is running and the round is not over;
                // droit_jeu is raised at once so that a second tap during the animation is
                // ignored.
                if(droit_jeu == 0 && fin_jeu == 0)
                {
                    droit_jeu = 1;
                    reponse1.clearAnimation();

                    // Only a button at full opacity is evaluated; a button already shown as wrong
                    // for this question was dimmed to 0.5 by its failure animation.
                    if(reponse1.getAlpha() == 1f)
                    {
                        // Defaults to 1, the correct path, when quest is already 10, so the array
                        // is never indexed past its end.
                        int contr = 1;
                        if(quest < 10)
                            contr = testJeu(list_question[quest].getReponse1());

                        // The sound is chosen from contr before the animation starts: 1 plays a
                        // success sound, -1 a failure sound.
                        lanceMp3(contr);

                        // -1 from testJeu means the answer was wrong and a life was lost; any
                        // other value runs the correct animation, whose end advances the question.
                        if(contr == -1)
                        {
                            reponse1.setAnimation(EchecAnim1);
                            reponse1.startAnimation(EchecAnim1);
                        }
                        else
                        {
                            reponse1.setAnimation(CorrectAnim1);
                            reponse1.startAnimation(CorrectAnim1);
                        }
                    }
                }
            }
        });

        // Same flow as reponse1, for the second answer button.
        reponse2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(droit_jeu == 0 && fin_jeu == 0)
                {
                    droit_jeu = 1;
                    reponse2.clearAnimation();

                    if(reponse2.getAlpha() == 1f)
                    {
                        int contr = 1;
                        if(quest < 10)
                            contr = testJeu(list_question[quest].getReponse2());

                        lanceMp3(contr);

                        if(contr == -1)
                        {
                            reponse2.setAnimation(EchecAnim2);
                            reponse2.startAnimation(EchecAnim2);
                        }
                        else
                        {
                            reponse2.setAnimation(CorrectAnim2);
                            reponse2.startAnimation(CorrectAnim2);
                        }
                    }
                }
            }
        });

        // Same flow as reponse1, for the third answer button.
        reponse3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(droit_jeu == 0 && fin_jeu == 0)
                {
                    droit_jeu = 1;
                    reponse3.clearAnimation();

                    if(reponse3.getAlpha() == 1f)
                    {
                        int contr = 1;
                        if(quest < 10)
                            contr = testJeu(list_question[quest].getReponse3());

                        lanceMp3(contr);

                        if(contr == -1)
                        {
                            reponse3.setAnimation(EchecAnim3);
                            reponse3.startAnimation(EchecAnim3);
                        }
                        else
                        {
                            reponse3.setAnimation(CorrectAnim3);
                            reponse3.startAnimation(CorrectAnim3);
                        }
                    }
                }
            }
        });

        // Same flow as reponse1, for the fourth answer button.
        reponse4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(droit_jeu == 0 && fin_jeu == 0)
                {
                    droit_jeu = 1;
                    reponse4.clearAnimation();

                    if(reponse4.getAlpha() == 1f)
                    {
                        int contr = 1;
                        if(quest < 10)
                            contr = testJeu(list_question[quest].getReponse4());

                        lanceMp3(contr);

                        if(contr == -1)
                        {
                            reponse4.setAnimation(EchecAnim4);
                            reponse4.startAnimation(EchecAnim4);
                        }
                        else
                        {
                            reponse4.setAnimation(CorrectAnim4);
                            reponse4.startAnimation(CorrectAnim4);
                        }
                    }
                }
            }
        });

        b_menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Goes back to MainActivity and finishes this activity, so Back does not return to
                // the ended round.
                Intent intent = new Intent(JeuActivity.this, MainActivity.class);
                startActivity(intent);
                finish();
            }
        });

        b_replay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Replays the same nivo and op with freshly generated questions.
                nouveauJeu();
            }
        });

        b_play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The next level is offered only below 12, matching afficherQuestion, which shows
                // b_play only then; levels from 102 up fail this check.
                if(nivo < 12)
                {
                    nivo++;
                    nouveauJeu();
                }
            }
        });

        this.sound.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Flips between 0 and 1 and swaps the icon, following the mapping used in
                // onCreate.
                if(sawt == 0) {
                    sawt = 1;
                    sound.setBackgroundResource(R.drawable.sound2);
                } else {
                    sawt = 0;
                    sound.setBackgroundResource(R.drawable.sound1);
                }

                // Saves the setting to row 1. When firstscore is 0 the row is taken as absent and
                // inserted with both scores at 1, and firstscore becomes 1 so that later toggles
                // update instead of inserting again.
                ContentValues newColonne;
                if(firstscore == 0) {
                    newColonne = new ContentValues();
                    insertRecordSawt(newColonne);
                    firstscore = 1;
                } else {
                    newColonne = new ContentValues();
                    // updateRecordSawt writes only the SAWT column of row 1.
                    updateRecordSawt(newColonne, 1);
                }
            }
        });
    }

    // Interstitiel
    private void chargerInterstitialAd() {
        try {
            // Loading is asynchronous: the result arrives later through the callback. Any
            // exception thrown while starting the request is swallowed and leaves mInterstitialAd
            // as it was.
            InterstitialAd.load(
                    JeuActivity.this,
                    "YOUR_INTERSTITIAL_AD_UNIT_ID",
                    new AdRequest.Builder().build(),
                    new InterstitialAdLoadCallback() {
                        @Override
                        public void onAdLoaded(InterstitialAd interstitialAd) {
                            mInterstitialAd = interstitialAd;
                        }

                        @Override
                        public void onAdFailedToLoad(LoadAdError loadAdError) {
                            // A failed load leaves the field null, so the next nouveauJeu tries
                            // again.
                            mInterstitialAd = null;
                        }
                    });
        } catch (Exception e) {
        }
    }

    // Rewarded
    private void chargerRewardedAd() {
        try {
            // Same asynchronous pattern as the interstitial load, for the ad that can restore
            // lives.
            RewardedAd.load(
                    JeuActivity.this,
                    "YOUR_REWARDED_AD_UNIT_ID",
                    new AdRequest.Builder().build(),
                    new RewardedAdLoadCallback() {
                        @Override
                        public void onAdFailedToLoad(LoadAdError loadAdError) {
                            mRewardedAd = null;
                        }

                        @Override
                        public void onAdLoaded(RewardedAd rewardedAd) {
                            mRewardedAd = rewardedAd;
                        }
                    });
        } catch (Exception e) {
        }
    }

    // Affiche le prochain jeu
    public void nouveauJeu()
    {
        try {
            // Tops up the full-screen ads used up in an earlier round.
            if(mInterstitialAd == null)
                chargerInterstitialAd();
            if(mRewardedAd == null)
                chargerRewardedAd();

            // The stored values are read again each round. afficherQuestion raises the stored
            // score through updateRecord without changing firstscore, so this read is what brings
            // firstscore up to date.
            firstscore = getScoreDatabase();
            sawt = getSawtDatabase();
            NOTER_APP = getNoterappDatabase();

            // Every round starts with three hearts, no end buttons, 0 points and ten empty stars.
            coeur1.setVisibility(View.VISIBLE);
            coeur2.setVisibility(View.VISIBLE);
            coeur3.setVisibility(View.VISIBLE);

            b_menu.setVisibility(View.INVISIBLE);
            b_replay.setVisibility(View.INVISIBLE);
            b_play.setVisibility(View.INVISIBLE);

            point.setText("Point : 0/10");

            etoile1.setBackgroundResource(R.drawable.etoile_1);
            etoile2.setBackgroundResource(R.drawable.etoile_1);
            etoile3.setBackgroundResource(R.drawable.etoile_1);
            etoile4.setBackgroundResource(R.drawable.etoile_1);
            etoile5.setBackgroundResource(R.drawable.etoile_1);
            etoile6.setBackgroundResource(R.drawable.etoile_1);
            etoile7.setBackgroundResource(R.drawable.etoile_1);
            etoile8.setBackgroundResource(R.drawable.etoile_1);
            etoile9.setBackgroundResource(R.drawable.etoile_1);
            etoile10.setBackgroundResource(R.drawable.etoile_1);

            // The rating prompt is considered only at these levels and only while NOTER_APP is 0;
            // Annuler leaves it at 0, so the prompt comes back the next time such a level starts.
            if(nivo == 3 || nivo == 6 || nivo == 9 || nivo == 12 || nivo == 104 || nivo == 107 || nivo == 110)
            {
                if(NOTER_APP == 0)
                    alertNoterApp();
            }

            Random random = new Random();

            list_question = null;
            list_question = new Question_jeu[10];

            // Each of the ten questions gets b = x + 2, so before the shuffle the second operand
            // covers 2 through 11 exactly once.
            for(int x=0;x<10;x++)
            {
                Question_jeu jeu = new Question_jeu();

                int a, b;

                // Levels 1 to 5: a is nivo*2 or nivo*2+1, so nivo 3 gives 6 or 7.
                if(nivo < 6)
                {
                    a = random.nextInt(2) + (nivo * 2);
                    b = x + 2;
                }
                else
                {
                    // Levels 6 and 12 both draw a as 11 or 12.
                    if(nivo == 6)
                    {
                        a = random.nextInt(2) + 11;
                        b = x + 2;
                    }
                    else
                    {
                        // Levels 7 to 11 repeat the pattern of levels 1 to 5 using (nivo-6)*2, so
                        // nivo 7 gives 2 or 3.
                        if(nivo < 12)
                        {
                            a = random.nextInt(2) + ((nivo-6)*2);
                            b = x + 2;
                        }
                        else
                        {
                            if(nivo == 12)
                            {
                                a = random.nextInt(2) + 11;
                                b = x + 2;
                            }
                            else
                            {
                                // Levels 102 to 110 fix a at nivo - 100 for all ten questions; any
                                // other nivo from 13 up falls through to a = 2.
                                if(nivo == 102)
                                {
                                    a = 2;
                                    b = x + 2;
                                }
                                else if(nivo == 103)
                                {
                                    a = 3;
                                    b = x + 2;
                                }
                                else if(nivo == 104)
                                {
                                    a = 4;
                                    b = x + 2;
                                }
                                else if(nivo == 105)
                                {
                                    a = 5;
                                    b = x + 2;
                                }
                                else if(nivo == 106)
                                {
                                    a = 6;
                                    b = x + 2;
                                }
                                else if(nivo == 107)
                                {
                                    a = 7;
                                    b = x + 2;
                                }
                                else if(nivo == 108)
                                {
                                    a = 8;
                                    b = x + 2;
                                }
                                else if(nivo == 109)
                                {
                                    a = 9;
                                    b = x + 2;
                                }
                                else if(nivo == 110)
                                {
                                    a = 10;
                                    b = x + 2;
                                }
                                else
                                {
                                    a = 2;
                                    b = x + 2;
                                }
                            }
                        }
                    }
                }

                // Addition keeps b and stores a + b. Subtraction replaces b with x + a + 2, so the
                // difference b - a is x + 2 and never negative: with a = 7 and x = 4 the question
                // is 13 - 7 = 6.
                if(op == 1)
                    jeu.setResultat(a+b);
                else
                {
                    b = x + a + 2;
                    jeu.setResultat(b-a);
                }

                jeu.setA(a);
                jeu.setB(b);

                int[] reponses = new int[4];

                // Levels 7 to 100 ask for the missing operand, so the choices are built around
                // that operand, b for addition and a for subtraction, instead of around the
                // result.
                if(nivo > 6 && nivo <= 100)
                {
                    if(op == 1)
                    {
                        // Addition choices are b, b+1, b-1 and b+2, with a swap at each end of the
                        // range: b = 2 gives 2, 3, 12, 4, and b = 11 gives 11, 12, 10, 2.
                        reponses[0] = b;
                        reponses[1] = b+1;
                        reponses[2] = b-1;
                        if(b == 2) reponses[2] = 12;
                        reponses[3] = b+2;
                        if(b == 11) reponses[3] = 2;
                    }
                    else
                    {
                        reponses[0] = a;
                        reponses[1] = a+1;
                        reponses[2] = a-1;
                        reponses[3] = a+2;
                    }
                }
                else
                {
                    // Other levels offer the result and its neighbours: 6 + 5 gives 11, 12, 10 and
                    // 13; a subtraction with result 2 gives 2, 3, 1 and 4.
                    if(op == 1) {
                        reponses[0] = a+b;
                        reponses[1] = a+b+1;
                        reponses[2] = a+b-1;
                        reponses[3] = a+1+b+1;
                    } else {
                        reponses[0] = b-a;
                        reponses[1] = b-a+1;
                        reponses[2] = b-a-1;
                        reponses[3] = b-a+2;
                    }
                }

                // Fifteen swaps of two random slots mix the four choices; a swap may pick the same
                // slot twice and change nothing.
                for(int y=0;y<15;y++)
                {
                    int rand1 = random.nextInt(4);
                    int rand2 = random.nextInt(4);
                    int tmp = reponses[rand1];
                    reponses[rand1] = reponses[rand2];
                    reponses[rand2] = tmp;
                }

                // The slot order after the shuffle is the order afficherQuestion shows on reponse1
                // to reponse4, and the order the click listeners compare.
                jeu.setReponse1(reponses[0]);
                jeu.setReponse2(reponses[1]);
                jeu.setReponse3(reponses[2]);
                jeu.setReponse4(reponses[3]);

                list_question[x] = jeu;
            }

            // Ten random swaps reorder the questions, so b does not simply climb from 2 to 11.
            for(int y=0;y<10;y++)
            {
                int rand1 = random.nextInt(10);
                int rand2 = random.nextInt(10);
                Question_jeu list_jeu = list_question[rand1];
                list_question[rand1] = list_question[rand2];
                list_question[rand2] = list_jeu;
            }

            // Round state is reset before question 0 is shown; a replay after a finished round
            // would otherwise still have fin_jeu at 1 and ignore every tap.
            quest = 0;
            forsa = 3;

            droit_jeu = 0;
            fin_jeu = 0;

            afficherQuestion(0);
        } catch (Exception e) {
        }
    }

    @Override
    protected void onDestroy() {

        // Destruction de la pub mobile
        mAdView.destroy();
        // All ad references are dropped once the banner is destroyed, before the sound players and
        // the database are freed.
        mAdView = null;
        mInterstitialAd = null;
        mRewardedAd = null;

        // Libère les sons
        ok_1.release();
        ok_2.release();
        ok_3.release();
        ko_1.release();
        ko_2.release();

        // Closes the handle, which onPause also does.
        db.close();

        super.onDestroy();
    }

    public void lanceMp3(int x)
    {
        try {
            // All five players are released first; the one that plays is recreated from its raw
            // resource, so this method only starts a freshly created player.
            ok_1.release();
            ok_2.release();
            ok_3.release();
            ko_1.release();
            ko_2.release();

            // Sound plays only while sawt is 0; the players are still released when it is 1.
            if(sawt == 0)
            {
                Random random = new Random();

                // x equal to 1 picks one of three success sounds at random; any other value picks
                // one of two failure sounds.
                if(x == 1)
                {
                    int choix = random.nextInt(3);
                    if(choix == 0) { ok_1 = MediaPlayer.create(this, R.raw.ok_1); ok_1.start(); }
                    if(choix == 1) { ok_2 = MediaPlayer.create(this, R.raw.ok_2); ok_2.start(); }
                    if(choix == 2) { ok_3 = MediaPlayer.create(this, R.raw.ok_3); ok_3.start(); }
                }
                else
                {
                    int choix = random.nextInt(2);
                    if(choix == 0) { ko_1 = MediaPlayer.create(this, R.raw.ko_1); ko_1.start(); }
                    if(choix == 1) { ko_2 = MediaPlayer.create(this, R.raw.ko_2); ko_2.start(); }
                }
            }
        } catch (Exception e) {
        }
    }

    public int testJeu(int result)
    {
        try {
            // An answer is judged only while lives remain; with forsa at 0 nothing changes and 1
            // is returned.
            if(forsa > 0)
            {
                // Three ways to be right: outside levels 7 to 100 the choice must equal the
                // result; on levels 7 to 99 it must equal b for addition or a for subtraction, the
                // operand hidden behind the "?" in afficherQuestion.
                if((!(nivo > 6 && nivo <= 100) && result == list_question[quest].getResultat()) ||
                        (nivo > 6 && nivo < 100 && op == 1 && result == list_question[quest].getB()) ||
                        (nivo > 6 && nivo < 100 && op == 2 && result == list_question[quest].getA()))
                {
                    // quest doubles as the score: it moves to the next question, and the point
                    // label shows it out of 10.
                    quest++;
                    point.setText("Point : " + quest + "/10");
                }
                else
                {
                    // A wrong answer costs one life; afficherCoeur hides the matching heart and,
                    // at 0, starts the end-of-lives handling before -1 reaches the click listener.
                    forsa--;
                    afficherCoeur(forsa);
                    return -1;

                }
            }
        } catch (Exception e) {
        }

        return 1;
    }

    public void afficherCoeur(int coeur)
    {
        try {
            // Hearts disappear from right to left: 2 lives left hides coeur3, 1 hides coeur2 and 0
            // hides coeur1.
            if(coeur == 2)
                this.coeur3.setVisibility(View.INVISIBLE);

            if(coeur == 1)
                this.coeur2.setVisibility(View.INVISIBLE);

            if(coeur == 0)
            {
                this.coeur1.setVisibility(View.INVISIBLE);

                // At 0 lives a loaded rewarded ad is offered as a way to continue; without one the
                // round ends at once.
                if(mRewardedAd != null)
                    alertRecompense();
                else
                    fermerJeu();
            }
        } catch (Exception e) {
        }
    }

    public void fermerJeu()
    {
        try {
            // Loss screen: the question shows "No" and only menu and replay appear, with b_play
            // left hidden.
            this.question.setText("No");
            this.b_menu.setVisibility(View.VISIBLE);
            this.b_replay.setVisibility(View.VISIBLE);
            // Both flags are raised so the answer listeners ignore any further tap.
            this.droit_jeu = 1;
            this.fin_jeu = 1;

            afficherInterstitialAd();
        } catch (Exception e) {
        }
    }

    public void afficherEtoile(int quest)
    {
        try {
            // Reads the field this.quest, the same value callers pass in, and lights star number
            // quest, the star for the answer just counted; values outside 1 to 10 light nothing.
            if(this.quest == 1) this.etoile1.setBackgroundResource(R.drawable.etoile);
            if(this.quest == 2) this.etoile2.setBackgroundResource(R.drawable.etoile);
            if(this.quest == 3) this.etoile3.setBackgroundResource(R.drawable.etoile);
            if(this.quest == 4) this.etoile4.setBackgroundResource(R.drawable.etoile);
            if(this.quest == 5) this.etoile5.setBackgroundResource(R.drawable.etoile);
            if(this.quest == 6) this.etoile6.setBackgroundResource(R.drawable.etoile);
            if(this.quest == 7) this.etoile7.setBackgroundResource(R.drawable.etoile);
            if(this.quest == 8) this.etoile8.setBackgroundResource(R.drawable.etoile);
            if(this.quest == 9) this.etoile9.setBackgroundResource(R.drawable.etoile);
            if(this.quest == 10) this.etoile10.setBackgroundResource(R.drawable.etoile);
        } catch (Exception e) {
        }
    }

    // Affiche les questions
    public void afficherQuestion(int quest) {

        try {
            // Every button goes back to full opacity and white text, clearing the red, dimmed or
            // green state left by the previous question.
            this.reponse1.setAlpha(1f);
            this.reponse1.setTextColor(Color.WHITE);

            this.reponse2.setAlpha(1f);
            this.reponse2.setTextColor(Color.WHITE);

            this.reponse3.setAlpha(1f);
            this.reponse3.setTextColor(Color.WHITE);

            this.reponse4.setAlpha(1f);
            this.reponse4.setTextColor(Color.WHITE);

            // quest below 10 shows question number quest; 10 means all ten answers were right.
            if (quest < 10) {
                // Missing-operand levels hide the operand testJeu expects: with op 1, "6 + ? = 9"
                // wants b = 3; with op 2, "9 - ? = 3" wants a = 6.
                if (nivo > 6 && nivo <= 100) {
                    if (op == 1)
                        this.question.setText(list_question[quest].getA() + " + ? = " + list_question[quest].getResultat());
                    else
                        this.question.setText(list_question[quest].getB() + " - ? = " + list_question[quest].getResultat());
                } else {
                    // Other levels show both operands, with the larger one first for subtraction,
                    // since b was built as a + x + 2.
                    if (op == 1)
                        this.question.setText(list_question[quest].getA() + " + " + list_question[quest].getB() + " = ?");
                    else
                        this.question.setText(list_question[quest].getB() + " - " + list_question[quest].getA() + " = ?");
                }

                // The labels follow the shuffled order stored in the question.
                this.reponse1.setText("" + list_question[quest].getReponse1());
                this.reponse2.setText("" + list_question[quest].getReponse2());
                this.reponse3.setText("" + list_question[quest].getReponse3());
                this.reponse4.setText("" + list_question[quest].getReponse4());
            } else {
                this.question.setText("Bravo");
                this.b_menu.setVisibility(View.VISIBLE);
                this.b_replay.setVisibility(View.VISIBLE);
                if (this.nivo < 12)
                    this.b_play.setVisibility(View.VISIBLE);
                this.droit_jeu = 1;
                this.fin_jeu = 1;

                // Rentrer dans la BD que le niveau est réussi
                ContentValues newColonne;
                // Saves progress as nivo + 1 for the current op. With no row (firstscore 0) a row
                // is inserted, only for nivo below 100, and firstscore takes the new value.
                // Otherwise row 1 is updated only when this raises the stored value: finishing
                // nivo 5 with a stored 4 writes 6, while replaying nivo 2 writes nothing.
                if (firstscore == 0) {
                    newColonne = new ContentValues();
                    if (nivo < 100) {
                        insertRecord(newColonne);
                        firstscore = nivo + 1;
                    }
                }
                else {
                    if ((nivo + 1) > firstscore && nivo < 100) {
                        newColonne = new ContentValues();
                        updateRecord(newColonne, 1);
                    }
                }

                // The interstitial, if loaded, shows on the win screen as well as in fermerJeu.
                afficherInterstitialAd();
            }
        } catch (Exception e) {
        }
    }

    // Trouve les ID
    public void trouverIds()
    {
        try {
            // Each field has to be bound before use; a view id missing from the layout leaves that
            // field null, since findViewById returns null.
            this.sound = findViewById(R.id.sound);
            this.coeur1 = findViewById(R.id.coeur1);
            this.coeur2 = findViewById(R.id.coeur2);
            this.coeur3 = findViewById(R.id.coeur3);
            this.point = findViewById(R.id.point);
            this.question = findViewById(R.id.question);
            this.etoile1 = findViewById(R.id.etoile1);
            this.etoile2 = findViewById(R.id.etoile2);
            this.etoile3 = findViewById(R.id.etoile3);
            this.etoile4 = findViewById(R.id.etoile4);
            this.etoile5 = findViewById(R.id.etoile5);
            this.etoile6 = findViewById(R.id.etoile6);
            this.etoile7 = findViewById(R.id.etoile7);
            this.etoile8 = findViewById(R.id.etoile8);
            this.etoile9 = findViewById(R.id.etoile9);
            this.etoile10 = findViewById(R.id.etoile10);
            this.reponse1 = findViewById(R.id.reponse1);
            this.reponse2 = findViewById(R.id.reponse2);
            this.reponse3 = findViewById(R.id.reponse3);
            this.reponse4 = findViewById(R.id.reponse4);
            this.b_menu = findViewById(R.id.b_menu);
            this.b_replay = findViewById(R.id.b_replay);
            this.b_play = findViewById(R.id.b_play);
        } catch (Exception e) {
        }
    }

    // Base de donnée - OnResume
    @Override
    protected void onResume() {
        super.onResume();
        // Reopens the database that onPause closed; on first start onCreate has already opened it
        // too.
        openDB();
    }

    // Base de donnée - Fermer BD
    public void closeDB() {
        db.close();
    }

    // Base de donnée - OnPause
    @Override
    protected void onPause() {
        super.onPause();
        // Closed on every pause and reopened in onResume.
        closeDB();
    }

    // Base de donnée - OpenDB
    public void openDB() throws SQLiteException {
        try {
            // getWritableDatabase is tried first; if it throws SQLiteException the handle falls
            // back to getReadableDatabase.
            db = dbOpenHelper.getWritableDatabase();
        } catch (SQLiteException ex) {
            db = dbOpenHelper.getReadableDatabase();
        }
    }

    // Base de donnée - Score Utilisateur
    private int getScoreDatabase() {
        String nameColonne;
        // The column follows op, so addition and subtraction keep separate progress in the same
        // row.
        if(op==1)
            nameColonne="SCORE_LOCAL";
        else
            nameColonne = "SCORE_LOCAL_SOUSTRACTION";

        int firstScore=0;

        try {
            String[] projection = {BaseColumns._ID, nameColonne};

            // Asks for row _id 1 only, limited to one row; the loop keeps the last value read, so
            // with no row, or when IllegalStateException is caught, the result stays 0.
            Cursor cursor = db.query(
                    "Score",
                    projection,
                    "_id=1",
                    null, null, null, null,
                    "1");

            if (cursor.moveToFirst()) {
                int i = cursor.getColumnIndex(nameColonne);
                do {
                    firstScore = cursor.getInt(i);
                } while (cursor.moveToNext());
            }
            cursor.close();
        } catch (IllegalStateException e) {
        }

        return firstScore;
    }

    // Base de donnée - Son
    private int getSawtDatabase() {

        int sawt=0;

        try {
            String[] projection = {BaseColumns._ID, "SAWT"};

            // Same single-row query as getScoreDatabase, for the SAWT column; 0 when the row is
            // absent.
            Cursor cursor = db.query(
                    "Score",
                    projection,
                    "_id=1",
                    null, null, null, null,
                    "1");

            if (cursor.moveToFirst()) {
                int i = cursor.getColumnIndex("SAWT");
                do {
                    sawt = cursor.getInt(i);
                } while (cursor.moveToNext());
            }
            cursor.close();
        } catch (IllegalStateException e) {
        }

        return sawt;
    }

    // Base de donnée - Noter App
    private int getNoterappDatabase() {

        int noter_app=0;

        try {
            String[] projection = {BaseColumns._ID, "NOTER_APP"};

            // Same single-row query again, for the NOTER_APP column; 0 when the row is absent.
            Cursor cursor = db.query(
                    "Score",
                    projection,
                    "_id=1",
                    null, null, null, null,
                    "1");

            if (cursor.moveToFirst()) {
                int i = cursor.getColumnIndex("NOTER_APP");
                do {
                    noter_app = cursor.getInt(i);
                } while (cursor.moveToNext());
            }
            cursor.close();
        } catch (IllegalStateException e) {
        }

        return noter_app;
    }

    // Base de donnée - Score
    private long insertRecord(ContentValues nouvelDocument) {
        long id=-1;

        try {
            // The current op's score column gets nivo + 1 and the other column gets 1, so a first
            // win at nivo 3 in addition stores 4 and 1.
            if(op==1) {
                nouvelDocument.put("SCORE_LOCAL", (nivo + 1));
                nouvelDocument.put("SCORE_LOCAL_SOUSTRACTION", 1);
            } else  {
                nouvelDocument.put("SCORE_LOCAL", 1);
                nouvelDocument.put("SCORE_LOCAL_SOUSTRACTION", (nivo + 1));
            }

            // The current sound and rating flags are written too, so the new row keeps them.
            nouvelDocument.put("SAWT", sawt);
            nouvelDocument.put("NOTER_APP", NOTER_APP);

            // insert returns the new row id, or -1 on error; the callers here do not use the
            // result.
            id = db.insert("Score", null, nouvelDocument);
        } catch (IllegalStateException e) {
        }
        return id;
    }

    // Base de donnée - Son
    private long insertRecordSawt(ContentValues nouvelDocument) {
        long id=-1;

        try {
            // Used when the row must exist before a setting is saved: both scores start at 1, next
            // to the current sawt and NOTER_APP.
            nouvelDocument.put("SCORE_LOCAL", 1);
            nouvelDocument.put("SCORE_LOCAL_SOUSTRACTION", 1);
            nouvelDocument.put("SAWT", sawt);
            nouvelDocument.put("NOTER_APP", NOTER_APP);
            id = db.insert("Score", null, nouvelDocument);
        } catch (IllegalStateException e) {
        }
        return id;

    }

    // Base de donnée - Score
    private long updateRecord(ContentValues nouvelDocument, long rowId) {
        long id=-1;

        try {
            // Permet d'overwrite
            nouvelDocument.clear();

            // Callers pass 1, so this targets the single row the getters read.
            String where = "_id=" + rowId;

            // Only the current op's column is written, which leaves the other score and both flags
            // unchanged.
            if(op==1) {
                nouvelDocument.put("SCORE_LOCAL", (nivo + 1));
            } else  {
                nouvelDocument.put("SCORE_LOCAL_SOUSTRACTION", (nivo + 1));
            }

            // update returns the number of rows changed, and that count is what id holds; it is -1
            // only when IllegalStateException was caught.
            id = db.update("Score", nouvelDocument, where, null);
        } catch (IllegalStateException e) {
        }

        return id;
    }

    // Base de donnée - Son
    private long updateRecordSawt(ContentValues nouvelDocument, long rowId) {
        long id=-1;

        try {
            // Permet d'overwrite
            nouvelDocument.clear();

            String where = "_id=" + rowId;

            // Only SAWT is written, so the stored scores and NOTER_APP stay as they are.
            nouvelDocument.put("SAWT", sawt);

            id = db.update("Score", nouvelDocument, where, null);
        } catch (IllegalStateException e) {
        }

        return id;
    }

    // Base de donnée - NOTER APP
    private long updateRecordNoterapp(ContentValues nouvelDocument, long rowId) {
        long id=-1;

        try {
            // Permet d'overwrite
            nouvelDocument.clear();

            String where = "_id=" + rowId;

            // Only NOTER_APP is written, so the stored scores and SAWT stay as they are.
            nouvelDocument.put("NOTER_APP", NOTER_APP);

            id = db.update("Score", nouvelDocument, where, null);
        } catch (IllegalStateException e) {
        }

        return id;
    }

    // Si l'utilisateur n'as pas note l'app
    private void alertNoterApp()
    {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(R.string.noter);
            builder.setMessage(R.string.noter_msg);
            // Not cancelable, so the dialog closes only through Noter or Annuler; Annuler has no
            // listener and leaves NOTER_APP at 0.
            builder.setCancelable(false);

            // Button positif
            builder.setPositiveButton("Noter", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    // Set before saving, so the inserted or updated row carries 1.
                    NOTER_APP = 1;
                    ContentValues newColonne = new ContentValues();
                    // As with the sound toggle, row 1 is inserted when it does not exist yet.
                    if (firstscore == 0) {
                        insertRecordSawt(newColonne);
                        firstscore = 1;
                    } else
                        updateRecordNoterapp(newColonne, 1);

                    // Tries the store URI first; if no app handles it, the
                    // ActivityNotFoundException branch opens the web page for the same package
                    // instead.
                    Uri url = Uri.parse("market://details?id=" + getApplicationContext().getPackageName());
                    Intent goToMarket = new Intent(Intent.ACTION_VIEW, url);
                    // NO_HISTORY keeps the store screen out of the back stack once the user leaves
                    // it; NEW_DOCUMENT together with MULTIPLE_TASK opens it as a separate task.
                    goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                    try {
                        startActivity(goToMarket);
                    } catch (ActivityNotFoundException e) {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + getApplicationContext().getPackageName())));
                    }
                }
            });

            // Button négatif
            builder.setNegativeButton("Annuler", null);
            AlertDialog alert = builder.create();
            alert.show();
        } catch (Exception e) {
        }
    }

    //Rewarded Video
    private void afficherRewardedAd()
    {
        try {
            if (mRewardedAd != null) {

                // The callback is set before show, so each outcome of the full-screen display is
                // handled.
                mRewardedAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdShowedFullScreenContent() {
                        // The shown ad cannot be reused, so the reference is dropped; a new one is
                        // loaded only after a reward is earned.
                        mRewardedAd = null;
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        // If the ad cannot show, the player still has no lives, so the round ends.
                        fermerJeu();
                    }

                    @Override
                    public void onAdDismissedFullScreenContent() {
                        mRewardedAd = null;
                        // Closing without a reward leaves forsa at 0 and ends the round; if
                        // setRecompense has run, forsa is 3 and play goes on with the same
                        // question.
                        if(forsa == 0)
                            fermerJeu();
                    }
                });

                mRewardedAd.show(JeuActivity.this, new OnUserEarnedRewardListener() {
                    @Override
                    public void onUserEarnedReward(RewardItem rewardItem) {
                        // Restores the lives and loads the next rewarded ad for a later loss.
                        setRecompense();
                        chargerRewardedAd();
                    }
                });
            }else
                fermerJeu();
        } catch (Exception e) {
        }
    }

    // Alert Rewarded
    private void alertRecompense()
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.recompense_titre);
        builder.setMessage(R.string.recompense_message);
        // Not cancelable: the player must choose between watching the ad (afficherRewardedAd) and
        // ending the round (fermerJeu), and forsa stays 0 until then.
        builder.setCancelable(false);
        // Button positif
        builder.setPositiveButton(R.string.recompense_oui, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                afficherRewardedAd();
            }});

        // Button négatif
        builder.setNegativeButton(R.string.recompense_non, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                fermerJeu();
            }});
        AlertDialog alert = builder.create();
        alert.show();
    }

    // Rewarded est visionnée
    public void setRecompense()
    {
        try {
            // Gives back all three lives; quest, the points and the stars are not touched, so the
            // round resumes where it stopped.
            forsa =3;
            coeur1.setVisibility(View.VISIBLE);
            coeur2.setVisibility(View.VISIBLE);
            coeur3.setVisibility(View.VISIBLE);
        } catch (Exception e) {
        }
    }

    // Affiche l'interstitial Ad.
    private void afficherInterstitialAd() {
        try {
            // Skipped without notice when no interstitial has loaded yet.
            if (mInterstitialAd != null) {
                mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdShowedFullScreenContent() {
                        // Cleared on show so nouveauJeu loads a replacement; the empty failure and
                        // dismiss handlers leave the reference as it is.
                        mInterstitialAd = null;
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {

                    }

                    @Override
                    public void onAdDismissedFullScreenContent() {

                    }
                });
                mInterstitialAd.show(JeuActivity.this);
            }
        } catch (Exception e) {
        }
    }

}
