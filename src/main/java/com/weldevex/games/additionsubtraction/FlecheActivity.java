/*
 * Runs one round of a matching game: eight arithmetic questions and eight shuffled results are
 * shown, and the player drags a line from an item on one side to an item on the other. Touches
 * flow from onTouchEvent through choixView hit testing to touchUp and checkResult, which either
 * scores the pair or costs one of three hearts. A second later, hideViews or deselectViews
 * resolves the pair, and choixBlock makes the screen ignore input until then. Selections are
 * encoded as 101..108 for question views and 201..208 for answer views, and that encoding is
 * shared by firstChoix, secondChoix and every method that decodes them. Row 1 of the Score table
 * holds the progress value per operation, the sound setting and the rating flag; a banner, an
 * interstitial after each game and a rewarded ad that refills hearts surround play.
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
import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.BaseColumns;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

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

public class FlecheActivity extends Activity {

    /**
     * Filled in onCreate so that questionView[i] displays list_question[i]; a hit on it is encoded
     * as i + 101.
     */
    TextView[] questionView;
    TextView q1, q2, q3, q4, q5, q6, q7, q8;
    /**
     * reponseView[i] displays list_reponse[i]; a hit on it is encoded as i + 201.
     */
    TextView[] reponseView;
    TextView r1, r2, r3, r4, r5, r6, r7, r8;
    /**
     * Both arrays hold the same eight Question_jeu objects, each array shuffled on its own, so a
     * question and an answer match when their results compare equal, whatever their positions.
     */
    Question_jeu[] list_question;
    Question_jeu[] list_reponse;

    Animation CorrectAnim, EchecAnim;
    /**
     * nivo picks the operand range, op 1 means addition and any other value subtraction, score
     * counts matched pairs from 0 to 8 and forsa counts hearts left from 3 down to 0. firstscore,
     * sawt and NOTER_APP mirror columns of database row 1; firstscore 0 means no row has been read
     * or written yet.
     */
    int nivo, op, score, firstscore, sawt, forsa, NOTER_APP, blue, green, red;
    /**
     * The current drag: firstChoix is the item touched first and secondChoix the opposite-side
     * item now under the finger, each an encoded id or 0 for none.
     */
    int firstChoix, secondChoix;
    /**
     * Set when a pair is checked and cleared only by the delayed runnables, nouveauJeu or
     * setRecompense, so it stays set after a game ends; while set, every touch is ignored.
     */
    boolean choixBlock;

    DrawingView drawView;
    Handler handler = new Handler();

    Button resultat, replay;
    Button[] etoile, coeur;
    Button sound, point, menu, play;
    Button etoile1, etoile2, etoile3, etoile4, etoile5, etoile6, etoile7, etoile8;
    Button coeur1, coeur2, coeur3;
    /**
     * Recreated on each use by lanceMp3, which releases all six before creating the one it plays.
     */
    MediaPlayer ok_1, ok_2, ok_3, ko_1, ko_2, click;

    private InterstitialAd mInterstitialAd;
    private RewardedAd mRewardedAd;
    private AdView mAdView;

    // Database
    DBOpenHelper dbOpenHelper;
    private SQLiteDatabase db;
    // Database

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fleche);

        Bundle b = getIntent().getExtras();
        // Without extras for these keys the activity runs level 101 as addition.
        nivo = b.getInt("nivo", 101);
        op = b.getInt("op", 1);

        mAdView = findViewById(R.id.adView);
        // Create an ad request.
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        // Start loading the ad in the background.
        mAdView.loadAd(adRequest);

        //recuperer interstitial ad ID
        chargerInterstitialAd();

        //recuperer rewarded ad ID
        chargerRewardedAd();

        // Database
        dbOpenHelper = new DBOpenHelper(this, "myData.db", null, 1);
        // The database must be open before the three getters below, because each of them queries
        // db directly.
        openDB();

        // Returns 0 when row 1 does not exist, which the insert-or-update branches later rely on.
        firstscore = getScoreDatabase();
        sawt = getSawtDatabase();
        NOTER_APP = getNoterappDatabase();
        // Database

        point = findViewById(R.id.point);

        q1 = findViewById(R.id.question1);
        q2 = findViewById(R.id.question2);
        q3 = findViewById(R.id.question3);
        q4 = findViewById(R.id.question4);
        q5 = findViewById(R.id.question5);
        q6 = findViewById(R.id.question6);
        q7 = findViewById(R.id.question7);
        q8 = findViewById(R.id.question8);

        r1 = findViewById(R.id.reponse1);
        r2 = findViewById(R.id.reponse2);
        r3 = findViewById(R.id.reponse3);
        r4 = findViewById(R.id.reponse4);
        r5 = findViewById(R.id.reponse5);
        r6 = findViewById(R.id.reponse6);
        r7 = findViewById(R.id.reponse7);
        r8 = findViewById(R.id.reponse8);

        etoile1 = findViewById(R.id.etoile1);
        etoile2 = findViewById(R.id.etoile2);
        etoile3 = findViewById(R.id.etoile3);
        etoile4 = findViewById(R.id.etoile4);
        etoile5 = findViewById(R.id.etoile5);
        etoile6 = findViewById(R.id.etoile6);
        etoile7 = findViewById(R.id.etoile7);
        etoile8 = findViewById(R.id.etoile8);

        coeur1 = findViewById(R.id.coeur1);
        coeur2 = findViewById(R.id.coeur2);
        coeur3 = findViewById(R.id.coeur3);

        questionView = new TextView[8];
        questionView[0] = q1;
        questionView[1] = q2;
        questionView[2] = q3;
        questionView[3] = q4;
        questionView[4] = q5;
        questionView[5] = q6;
        questionView[6] = q7;
        questionView[7] = q8;

        reponseView = new TextView[8];
        reponseView[0] = r1;
        reponseView[1] = r2;
        reponseView[2] = r3;
        reponseView[3] = r4;
        reponseView[4] = r5;
        reponseView[5] = r6;
        reponseView[6] = r7;
        reponseView[7] = r8;

        etoile = new Button[8];
        etoile[0] = etoile1;
        etoile[1] = etoile2;
        etoile[2] = etoile3;
        etoile[3] = etoile4;
        etoile[4] = etoile5;
        etoile[5] = etoile6;
        etoile[6] = etoile7;
        etoile[7] = etoile8;

        coeur = new Button[3];
        coeur[0] = coeur1;
        coeur[1] = coeur2;
        coeur[2] = coeur3;

        // Couleur
        green = ContextCompat.getColor(this, R.color.green);
        red = ContextCompat.getColor(this, R.color.red);
        blue = ContextCompat.getColor(this, R.color.blue);
        // Couleur

        firstChoix = 0;
        secondChoix = 0;

        ConstraintLayout fleche = findViewById(R.id.fleche);

        drawView = new DrawingView(this);
        // Index 0 puts the drawing view first among the layout's children, so the dragged line is
        // drawn beneath the question and answer texts.
        fleche.addView(drawView, 0, new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.MATCH_PARENT));

        // Animation
        EchecAnim = AnimationUtils.loadAnimation(this, R.anim.echec);
        EchecAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        CorrectAnim = AnimationUtils.loadAnimation(this, R.anim.correct);
        CorrectAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        // Animation

        // Media
        ok_1 = MediaPlayer.create(FlecheActivity.this, R.raw.ok_1);
        ok_2 = MediaPlayer.create(FlecheActivity.this, R.raw.ok_2);
        ok_3 = MediaPlayer.create(FlecheActivity.this, R.raw.ok_3);
        ko_1 = MediaPlayer.create(FlecheActivity.this, R.raw.ko_1);
        ko_2 = MediaPlayer.create(FlecheActivity.this, R.raw.ko_2);
        click = MediaPlayer.create(FlecheActivity.this, R.raw.click);
        // Media

        // Sawt son
        sound = findViewById(R.id.sound);
        sound.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // sawt
                if (sawt == 0) {
                    sawt = 1;
                    sound.setBackgroundResource(R.drawable.sound2);
                } else {
                    sawt = 0;
                    sound.setBackgroundResource(R.drawable.sound1);
                }

                // Database sawt
                if (firstscore == 0) {
                    ContentValues initialValues = new ContentValues();
                    insertRecordSawt(initialValues);
                    firstscore = 1;
                } else {
                    ContentValues updateValues = new ContentValues();
                    updateRecordSawt(updateValues, 1);
                }
            }
        });
        // Restores the icon from the stored value read above.
        if (sawt == 0) {
            sound.setBackgroundResource(R.drawable.sound1);
        } else {
            sound.setBackgroundResource(R.drawable.sound2);
        }

        resultat = findViewById(R.id.resultat);

        menu = findViewById(R.id.menu);
        menu.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(FlecheActivity.this, MainActivity.class);
                startActivity(intent);
                finish();
            }
        });

        replay = findViewById(R.id.replay);
        replay.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                nouveauJeu();
            }
        });

        play = findViewById(R.id.play);
        play.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Advances only up to level 12, matching finJeu, which shows this button only when
                // nivo < 12.
                if (nivo < 12) {
                    nivo++;
                    nouveauJeu();
                }
            }
        });

        // Nouveau Jeu
        nouveauJeu();
    }

    /**
     * Loads asynchronously: mInterstitialAd stays null until onAdLoaded runs, and
     * afficherInterstitialAd does nothing while it is null. Any exception thrown by the request is
     * dropped.
     */
    private void chargerInterstitialAd() {
        try {
            AdRequest adRequest = new AdRequest.Builder().build();

            InterstitialAd.load(this, "ca-app-pub-0000000000000000/0000000001", adRequest,
                    new InterstitialAdLoadCallback() {
                        @Override
                        public void onAdLoaded(InterstitialAd interstitialAd) {
                            // The mInterstitialAd reference will be null until
                            // an ad is loaded.
                            mInterstitialAd = interstitialAd;
                        }

                        @Override
                        public void onAdFailedToLoad(LoadAdError loadAdError) {
                            // Handle the error
                            mInterstitialAd = null;
                        }
                    });
        } catch (Exception e) {
        }
    }

    /**
     * Same pattern for the rewarded ad. finJeu offers the extra-lives dialog only when this
     * reference is non-null at the moment the game is lost.
     */
    private void chargerRewardedAd() {
        try {
            AdRequest adRequest = new AdRequest.Builder().build();

            RewardedAd.load(this, "ca-app-pub-0000000000000000/0000000002", adRequest,
                    new RewardedAdLoadCallback() {
                        @Override
                        public void onAdFailedToLoad(LoadAdError loadAdError) {
                            // Handle the error
                            mRewardedAd = null;
                        }

                        @Override
                        public void onAdLoaded(RewardedAd rewardedAd) {
                            // The mRewardedAd reference will be null until
                            // an ad is loaded.
                            mRewardedAd = rewardedAd;
                        }
                    });
        } catch (Exception e) {
        }
    }

    @Override
    protected void onResume() {
        // Reopens the handle that onPause closed, so queries after a pause or resume cycle still
        // have an open database.
        super.onResume();
        // Database
        openDB();
    }

    // Database
    public void closeDB() {
        // Paired with openDB in onResume; any method that touches db between onPause and onResume
        // finds it closed.
        db.close();
    }

    @Override
    protected void onPause() {
        super.onPause();
        closeDB();

    }

    /**
     * Falls back to a read-only handle when a writable one cannot be opened.
     */
    public void openDB() throws SQLiteException {
        try {
            db = dbOpenHelper.getWritableDatabase();
        } catch (SQLiteException ex) {
            db = dbOpenHelper.getReadableDatabase();
        }
    }
    // Database

    @Override
    protected void onDestroy() {
        // Releases the banner, drops both full-screen ad references, frees the six players and
        // closes the database before the superclass teardown.
        mAdView.destroy();
        mAdView = null;
        mInterstitialAd = null;
        mRewardedAd = null;

        drawView = null;

        ok_1.release();
        ok_2.release();
        ok_3.release();
        ko_1.release();
        ko_2.release();
        click.release();

        // Database
        db.close();
        // Database
        super.onDestroy();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A pair is being resolved or the game has ended, so the whole gesture is ignored.
        if (choixBlock) return false;
        float x = event.getX();
        float y = event.getY();
        int i = 0;
        switch (event.getAction()) {
            // A drag starts only on a visible question or answer. It plays the click, highlights
            // the item in blue and starts the line at the touch point.
            case MotionEvent.ACTION_DOWN:
                i = choixView(x, y, 0);
                if (i != 0) {
                    lanceMp3(2);
                    firstChoix = i;
                    colorChoix(firstChoix, "blue");
                    drawView.touch_start(x, y);
                    drawView.invalidate();
                }
                break;
            // With a start item, the line follows the finger and only items on the opposite side
            // are tested, because firstChoix is passed as the filter.
            case MotionEvent.ACTION_MOVE:
                if (firstChoix != 0) {
                    drawView.touch_move(x, y);
                    drawView.invalidate();
                    i = choixView(x, y, firstChoix);
                    if (i != 0) {
                        // Whitens the previous candidate before highlighting the new one, so at
                        // most one target is blue at a time.
                        if (secondChoix != 0) colorChoix(secondChoix, "white");
                        secondChoix = i;
                        colorChoix(secondChoix, "blue");
                    } else {
                        // When secondChoix is already 0, colorChoix changes nothing, since 0 falls
                        // in neither encoded range.
                        colorChoix(secondChoix, "white");
                        secondChoix = 0;
                    }
                }
                break;
            // Lift, outside and cancel are handled alike, so a cancelled gesture with a target
            // under the finger is still checked as a pair.
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_OUTSIDE:
            case MotionEvent.ACTION_CANCEL:
                touchUp();
                break;
        }
        return false;
    }

    /**
     * Decodes an encoded id into an array index: 101..199 selects questionView[id - 101], and
     * anything above 200 selects reponseView[id - 201]. For example, 203 recolors reponseView[2].
     * The ids 0, 100 and 200 and unknown color names change nothing, and an out-of-range index is
     * swallowed by the catch.
     */
    void colorChoix(int choix, String couleur) {
        try {
            if (choix < 200 && choix > 100) {
                choix = choix - 100 - 1;
                if (couleur.equals("blue")) {
                    questionView[choix].setTextColor(getResources().getColor(R.color.blue));
                } else if (couleur.equals("white")) {
                    questionView[choix].setTextColor(getResources().getColor(R.color.white));
                } else if (couleur.equals("red")) {
                    questionView[choix].setTextColor(getResources().getColor(R.color.red));
                } else if (couleur.equals("green")) {
                    questionView[choix].setTextColor(getResources().getColor(R.color.green));
                }
            } else if (choix > 200) {
                choix = choix - 200 - 1;
                if (couleur.equals("blue")) {
                    reponseView[choix].setTextColor(getResources().getColor(R.color.blue));
                } else if (couleur.equals("white")) {
                    reponseView[choix].setTextColor(getResources().getColor(R.color.white));
                } else if (couleur.equals("red")) {
                    reponseView[choix].setTextColor(getResources().getColor(R.color.red));
                } else if (couleur.equals("green")) {
                    reponseView[choix].setTextColor(getResources().getColor(R.color.green));
                }
            }
        } catch (Exception ex) {
        }
    }

    // Returns 101..108 for a question view, 201..208 for an answer view, 0 when none is hit
    int choixView(float x, float y, int choix) {
        int i = 0;
        int trouve = 0;
        try {
            // A drag that started on an answer (choix > 200) may end only on a question. With
            // choix 0 the question loop runs first.
            if (choix == 0 || choix > 200) {
                for (i = 0; i < 8; i++) {
                    if (questionView[i].getVisibility() == View.VISIBLE) {
                        float xDroite = questionView[i].getX() + questionView[i].getWidth();
                        float xGauche = questionView[i].getX();
                        float yBas = questionView[i].getY() + questionView[i].getHeight();
                        float yHaut = questionView[i].getY();
                        // The bounds are strict, so a point exactly on a view's edge counts as a
                        // miss.
                        if (x > xGauche && x < xDroite && y > yHaut && y < yBas) {
                            trouve = i + 101;
                            break;
                        }
                    }
                }
            }
            // A drag that started on a question may end only on an answer. With choix 0 both loops
            // run, and an answer hit replaces a question hit found above.
            if (choix == 0 || (choix > 100 && choix < 200)) {
                for (i = 0; i < 8; i++) {
                    if (reponseView[i].getVisibility() == View.VISIBLE) {
                        float xDroite = reponseView[i].getX() + reponseView[i].getWidth();
                        float xGauche = reponseView[i].getX();
                        float yBas = reponseView[i].getY() + reponseView[i].getHeight();
                        float yHaut = reponseView[i].getY();

                        if (x > xGauche && x < xDroite && y > yHaut && y < yBas) {
                            trouve = i + 201;
                            break;
                        }
                    }
                }
            }
        } catch (Exception ex) {
        }
        return trouve;
    }

    /**
     * Has three outcomes: a start without a target clears the line and the highlight; a start with
     * a target blocks input and checks the pair; no start only clears the line.
     */
    void touchUp() {
        try {
            if (firstChoix != 0 && secondChoix == 0) {
                drawView.touchUp();
                drawView.clearDrawing();
                colorChoix(firstChoix, "white");
                firstChoix = 0;
                return;
            } else if (firstChoix != 0) {
                // Blocking before checkResult keeps a new drag from changing firstChoix or
                // secondChoix, which the delayed runnables read a second later.
                choixBlock = true;
                checkResult();
                return;
            }
            drawView.touchUp();
            drawView.clearDrawing();
        } catch (Exception e) {
        }

    }

    void checkResult() {
        try {
            int q, r;
            // Normalises either drag direction into array indices. For example, firstChoix 203
            // with secondChoix 105 gives q = 4 and r = 2.
            if (firstChoix < 200 && firstChoix > 100) {
                q = firstChoix - 100 - 1;
                r = secondChoix - 200 - 1;
            } else if (firstChoix > 200) {
                q = secondChoix - 100 - 1;
                r = firstChoix - 200 - 1;
            } else {
                q = 0;
                r = 0;
            }

            // Compares values, not objects. With addition at level 1, the questions 2 + 3 and 3 +
            // 2 can both appear, and either one accepts either answer 5.
            if (list_question[q].getResultat() == list_reponse[r].getResultat()) {
                drawView.setColor(green);
                drawView.touchUp();
                drawView.invalidate();
                colorChoix(firstChoix, "green");
                colorChoix(secondChoix, "green");
                score++;
                point.setText("Point : " + score + "/8");
                lanceMp3(1);
                questionView[q].clearAnimation();
                questionView[q].setAnimation(CorrectAnim);
                questionView[q].startAnimation(CorrectAnim);
                reponseView[r].clearAnimation();
                reponseView[r].setAnimation(CorrectAnim);
                reponseView[r].startAnimation(CorrectAnim);
                // Hiding the pair waits 1000 ms so that the correct animation and the green line
                // stay visible; the choices stay unchanged meanwhile because input is blocked.
                handler.postDelayed(hideViews, 1000);

            } else {
                drawView.setColor(red);
                drawView.touchUp();
                drawView.invalidate();
                colorChoix(firstChoix, "red");
                colorChoix(secondChoix, "red");
                // forsa is decremented here, and deselectViews later hides coeur[forsa]: the first
                // miss takes 3 to 2 and hides coeur[2].
                forsa = forsa - 1;
                lanceMp3(-1);
                questionView[q].clearAnimation();
                questionView[q].setAnimation(EchecAnim);
                questionView[q].startAnimation(EchecAnim);
                reponseView[r].clearAnimation();
                reponseView[r].setAnimation(EchecAnim);
                reponseView[r].startAnimation(EchecAnim);
                handler.postDelayed(deselectViews, 1000);
            }
        } catch (Exception ex) {
        }
    }

    /**
     * Runs one second after a correct pair. It decodes the pair again from the unchanged choices,
     * hides both views, resets the drag and fills the star for this match. The game ends after the
     * eighth match; otherwise input is unblocked.
     */
    Runnable hideViews = new Runnable() {
        public void run() {
            try {
                int q, r;
                if (firstChoix < 200 && firstChoix > 100) {
                    q = firstChoix - 100 - 1;
                    r = secondChoix - 200 - 1;
                } else if (firstChoix > 200) {
                    q = secondChoix - 100 - 1;
                    r = firstChoix - 200 - 1;
                } else {
                    q = 0;
                    r = 0;
                }
                questionView[q].setVisibility(View.INVISIBLE);
                reponseView[r].setVisibility(View.INVISIBLE);
                drawView.clearDrawing();
                firstChoix = 0;
                secondChoix = 0;
                // score was already incremented by checkResult, so the first match fills etoile[0]
                // and the eighth fills etoile[7].
                etoile[score - 1].setBackgroundResource(R.drawable.etoile);
                if (score == 8) {
                    finJeu(1);
                } else {
                    choixBlock = false;
                }
            } catch (Exception ex) {
            }
        }
    };

    /**
     * Runs one second after a wrong pair. It clears the line, whitens both items, resets the drag
     * and removes one heart, ending the game when none are left.
     */
    Runnable deselectViews = new Runnable() {
        public void run() {
            try {
                int q, r;

                if (firstChoix < 200 && firstChoix > 100) {
                    q = firstChoix;
                    r = secondChoix;
                } else if (firstChoix > 200) {
                    q = secondChoix;
                    r = firstChoix;
                } else {
                    q = 0;
                    r = 0;
                }
                drawView.clearDrawing();
                colorChoix(firstChoix, "white");
                colorChoix(secondChoix, "white");
                firstChoix = 0;
                secondChoix = 0;
                // The third miss leaves forsa at 0, hides coeur[0] and calls finJeu(-1) with
                // choixBlock still set.
                coeur[forsa].setVisibility(View.INVISIBLE);
                if (forsa == 0) {
                    finJeu(-1);
                } else {
                    choixBlock = false;
                }

            } catch (Exception ex) {
            }
        }
    };

    /**
     * Resets the board for the current nivo and op. It reloads any consumed ad, rereads row 1 and
     * builds eight questions, then shuffles and displays them with empty stars and three hearts.
     */
    public void nouveauJeu() {
        try {
            if (mInterstitialAd == null) chargerInterstitialAd();
            if (mRewardedAd == null) chargerRewardedAd();

            choixBlock = false;

            // Rereading here picks up rows inserted or updated during the previous round, so
            // firstscore now holds the stored progress value instead of a flag.
            firstscore = getScoreDatabase();
            sawt = getSawtDatabase();
            NOTER_APP = getNoterappDatabase();

            // The rating prompt appears at these levels only until the player accepts it, because
            // accepting stores NOTER_APP = 1.
            if ((nivo == 3 || nivo == 6 || nivo == 9 || nivo == 12 || nivo == 104 || nivo == 107 || nivo == 110) && NOTER_APP == 0)
                alertNoterApp();

            resultat.setVisibility(View.INVISIBLE);
            menu.setVisibility(View.INVISIBLE);
            replay.setVisibility(View.INVISIBLE);
            play.setVisibility(View.INVISIBLE);

            int a, b;
            Random rnd = new Random();

            // Question et reponse
            list_question = null;
            list_question = new Question_jeu[8];

            list_reponse = null;
            list_reponse = new Question_jeu[8];

            for (int i = 0; i < 8; i++) {
                Question_jeu qR = new Question_jeu();

                // Levels below 6 draw a from {2·nivo, 2·nivo + 1}, so level 3 gives 6 or 7. Levels
                // 7 to 11 use (nivo − 6)·2 in the same way, and levels 6 and 12 draw 11 or 12.
                if (nivo < 6) {
                    a = (nivo * 2) + rnd.nextInt(2);
                } else if (nivo == 6) {
                    a = 11 + rnd.nextInt(2);
                } else {
                    if (nivo < 12) {
                        a = ((nivo - 6) * 2) + rnd.nextInt(2);
                    } else {
                        if (nivo == 12) {
                            a = 11 + rnd.nextInt(2);
                        } else {
                            // Levels 102 to 110 fix a to the last digits of the level. Any other
                            // value, including the default 101, uses 2.
                            if (nivo == 102) {
                                a = 2;
                            } else if (nivo == 103) {
                                a = 3;
                            } else if (nivo == 104) {
                                a = 4;
                            } else if (nivo == 105) {
                                a = 5;
                            } else if (nivo == 106) {
                                a = 6;
                            } else if (nivo == 107) {
                                a = 7;
                            } else if (nivo == 108) {
                                a = 8;
                            } else if (nivo == 109) {
                                a = 9;
                            } else if (nivo == 110) {
                                a = 10;
                            } else {
                                a = 2;
                            }
                        }
                    }
                }

                // For addition, b = i + 2 runs from 2 to 9. Question i = 0 with a = 6 shows "6 +
                // 2" and stores 8.
                b = (i + 1) + 1;

                if (op == 1) {
                    qR.setResultat(b + a);
                } else {
                    // For subtraction, b = a + i + 1, so the result is i + 1 and the answers are
                    // 1..8 on every level. For example, a = 4 and i = 2 shows "7 - 4" = 3.
                    b = a + i + 1;
                    qR.setResultat(b - a);
                }

                qR.setA(a);
                qR.setB(b);

                // The same object goes into both lists; only the two shuffles below separate their
                // orders.
                list_question[i] = qR;
                list_reponse[i] = qR;
            }

            // Randomisation question
            for (int i = 0; i < 8; i++) {
                int x = rnd.nextInt(8);
                int y = rnd.nextInt(8);

                Question_jeu tmp = list_question[x];
                list_question[x] = list_question[y];
                list_question[y] = tmp;
            }
            // Randomisation question

            // Randomisation reponse
            for (int i = 0; i < 8; i++) {
                int x = rnd.nextInt(8);
                int y = rnd.nextInt(8);

                Question_jeu tmp = list_reponse[x];
                list_reponse[x] = list_reponse[y];
                list_reponse[y] = tmp;
            }
            // Randomisation reponse

            // Affichage
            for (int i = 0; i < 8; i++) {
                Question_jeu qR = list_question[i];

                // Calcul
                if (op == 1) {
                    questionView[i].setText(qR.getA() + " + " + qR.getB());
                } else {
                    questionView[i].setText(qR.getB() + " - " + qR.getA());
                }
                questionView[i].setTextColor(getResources().getColor(R.color.white));
                questionView[i].setVisibility(View.VISIBLE);

                // Resultat
                qR = list_reponse[i];
                reponseView[i].setText(qR.getResultat() + "");
                reponseView[i].setTextColor(getResources().getColor(R.color.white));
                reponseView[i].setVisibility(View.VISIBLE);

                // Etoile
                etoile[i].setBackgroundResource(R.drawable.etoile_1);
            }
            // Affichage

            forsa = 3;
            for (int i = 0; i < forsa; i++) {
                coeur[i].setVisibility(View.VISIBLE);
            }

            // Point
            score = 0;
            point.setText("Point : " + score + "/8");

        } catch (Exception ex) {
        }
    }

    /**
     * Takes 1 for a correct pair, 2 for the touch click and any other value for a miss. All six
     * players are released first and only the chosen one is recreated and started, so while sawt
     * is not 0 every player stays released and nothing plays.
     */
    public void lanceMp3(int resultat) {
        try {
            ok_1.release();
            ok_2.release();
            ok_3.release();

            ko_1.release();
            ko_2.release();

            click.release();

            if (sawt == 0) {
                Random rnd = new Random();
                if (resultat == 1) {
                    // Picks one of three success sounds at random; the miss branch below picks one
                    // of two.
                    int i = rnd.nextInt(3);
                    if (i == 0) {
                        ok_1 = MediaPlayer.create(FlecheActivity.this, R.raw.ok_1);
                        ok_1.start();
                    }
                    if (i == 1) {
                        ok_2 = MediaPlayer.create(FlecheActivity.this, R.raw.ok_2);
                        ok_2.start();
                    }
                    if (i == 2) {
                        ok_3 = MediaPlayer.create(FlecheActivity.this, R.raw.ok_3);
                        ok_3.start();
                    }
                } else if (resultat == 2) {
                    click = MediaPlayer.create(FlecheActivity.this, R.raw.click);
                    // PlaybackParams needs API 23, so older devices play the click at normal speed
                    // rather than five times faster.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        PlaybackParams pp = click.getPlaybackParams();
                        pp.setSpeed(5);
                        click.setPlaybackParams(pp);
                    }
                    click.start();
                } else {
                    int i = rnd.nextInt(2);
                    if (i == 0) {
                        ko_1 = MediaPlayer.create(FlecheActivity.this, R.raw.ko_1);
                        ko_1.start();
                    }
                    if (i == 1) {
                        ko_2 = MediaPlayer.create(FlecheActivity.this, R.raw.ko_2);
                        ko_2.start();
                    }
                }
            }
        } catch (Exception ex) {
        }
    }

    /**
     * Takes 1 for a win and any other value for a loss. A win shows "Bravo", offers the next level
     * below 12 and records progress before closing the board. A loss first offers a rewarded ad
     * for new hearts when one is loaded.
     */
    public void finJeu(int nombre) {
        try {
            ContentValues initialValues;
            ContentValues updateValues;

            if (nombre == 1) {
                resultat.setText("Bravo");
                if (nivo < 12) play.setVisibility(View.VISIBLE);

                // Database
                if (firstscore == 0) {
                    initialValues = new ContentValues();
                    if (nivo < 100) {
                        insertRecord(initialValues);
                        firstscore = nivo + 1;
                    }
                } else {
                    // Only raises the stored value. Winning level 4 with 3 stored writes 5, while
                    // a stored 7 is left as is; levels 100 and above are never stored.
                    if (nivo + 1 > firstscore && nivo < 100) {
                        updateValues = new ContentValues();
                        updateRecord(updateValues, 1);
                    }
                }
                // Database

                fermerJeu();
            } else {
                // The board, score and remaining pairs stay on screen behind the dialog, so a
                // granted reward lets the same round continue.
                if (mRewardedAd != null) {
                    alertRecompense();
                } else {
                    resultat.setText("No");
                    fermerJeu();
                }
            }
        } catch (Exception ex) {
        }
    }

    /**
     * Hides all sixteen items, shows the result with the menu and replay buttons, then shows the
     * interstitial if one is loaded.
     */
    public void fermerJeu() {
        try {
            for (int i = 0; i < 8; i++) {
                questionView[i].setVisibility(View.INVISIBLE);
                reponseView[i].setVisibility(View.INVISIBLE);
            }
            resultat.setVisibility(View.VISIBLE);
            menu.setVisibility(View.VISIBLE);
            replay.setVisibility(View.VISIBLE);

            afficherInterstitialAd();
        } catch (Exception ex) {
        }
    }

    /**
     * Reads the progress column for the current operation from row 1 of Score. It returns 0 when
     * the row is missing or the query throws IllegalStateException; the loop keeps the last value,
     * and the limit of 1 allows only one.
     */
    private int getScoreDatabase() {
        int ret = 0;
        String key;
        if (op == 1) {
            key = "SCORE_LOCAL";
        } else {
            key = "SCORE_LOCAL_SOUSTRACTION";
        }
        try {
            String[] result_columns = new String[]{BaseColumns._ID, key};
            String where = BaseColumns._ID + "=" + 1;
            String whereArgs[] = null;
            String groupBy = null;
            String having = null;
            String order = null;
            String limit = "1";

            Cursor cursor = db.query("Score",
                    result_columns, where,
                    whereArgs, groupBy, having, order, limit);

            if (cursor.moveToFirst()) {
                int columnIndex = cursor.getColumnIndex(key);
                do {
                    ret = cursor.getInt(columnIndex);
                } while (cursor.moveToNext());
            }
            cursor.close();
        } catch (IllegalStateException e) {
        }
        return ret;
    }

    /**
     * Same single-row read for the sound setting, which is 0 when no row exists, so sound is on by
     * default.
     */
    private int getSawtDatabase() {
        int ret = 0;
        try {
            String key = "SAWT";
            String[] result_columns = new String[]{BaseColumns._ID, key};
            String where = BaseColumns._ID + "=" + 1;
            String whereArgs[] = null;
            String groupBy = null;
            String having = null;
            String order = null;
            String limit = "1";

            Cursor cursor = db.query("Score",
                    result_columns, where,
                    whereArgs, groupBy, having, order, limit);

            if (cursor.moveToFirst()) {
                int columnIndex = cursor.getColumnIndex(key);
                do {
                    ret = cursor.getInt(columnIndex);
                } while (cursor.moveToNext());
            }
            cursor.close();
        } catch (IllegalStateException e) {
        }
        return ret;
    }

    /**
     * Same single-row read for the rating flag; 0 means the prompt may still appear.
     */
    private int getNoterappDatabase() {
        int ret = 0;
        try {
            String key = "NOTER_APP";
            String[] result_columns = new String[]{BaseColumns._ID, key};
            String where = BaseColumns._ID + "=" + 1;
            String whereArgs[] = null;
            String groupBy = null;
            String having = null;
            String order = null;
            String limit = "1";

            Cursor cursor = db.query("Score",
                    result_columns, where,
                    whereArgs, groupBy, having, order, limit);

            if (cursor.moveToFirst()) {
                int columnIndex = cursor.getColumnIndex(key);
                do {
                    ret = cursor.getInt(columnIndex);
                } while (cursor.moveToNext());
            }
            cursor.close();
        } catch (IllegalStateException e) {
        }
        return ret;
    }

    /**
     * Writes the full first row: nivo + 1 for the current operation, 1 for the other, plus the
     * current sound and rating values, so all four settings live in one row. It returns the new
     * row id, or −1.
     */
    private long insertRecord(ContentValues contentValues) {
        long rowID = -1;
        try {
            if (op == 1) {
                contentValues.put("SCORE_LOCAL", nivo + 1);
                contentValues.put("SCORE_LOCAL_SOUSTRACTION", 1);
            } else {
                contentValues.put("SCORE_LOCAL", 1);
                contentValues.put("SCORE_LOCAL_SOUSTRACTION", nivo + 1);
            }
            contentValues.put("SAWT", sawt);
            contentValues.put("NOTER_APP", NOTER_APP);
            rowID = db.insert("Score", null, contentValues);
        } catch (IllegalStateException e) {
        }
        return rowID;
    }

    /**
     * Creates the row when a setting changes before any win, setting both progress columns to 1.
     * The sound toggle and the rating dialog both call it.
     */
    private long insertRecordSawt(ContentValues contentValues) {
        long rowID = -1;
        try {
            contentValues.put("SCORE_LOCAL", 1);
            contentValues.put("SCORE_LOCAL_SOUSTRACTION", 1);
            contentValues.put("SAWT", sawt);
            contentValues.put("NOTER_APP", NOTER_APP);
            rowID = db.insert("Score", null, contentValues);
        } catch (IllegalStateException e) {
        }
        return rowID;
    }

    /**
     * Clears whatever the caller passed and writes only the current operation's column, leaving
     * the other operation's progress and the settings untouched. It returns the affected row
     * count, or −1.
     */
    private long updateRecord(ContentValues contentValues, long rowID) {
        long count = -1;
        try {
            contentValues.clear();
            if (op == 1) {
                contentValues.put("SCORE_LOCAL", nivo + 1);
            } else {
                contentValues.put("SCORE_LOCAL_SOUSTRACTION", nivo + 1);
            }
            String where = BaseColumns._ID + "=" + rowID;
            String whereArgs[] = null;
            count = db.update("Score", contentValues, where, whereArgs);
        } catch (IllegalStateException e) {
        }
        return count;
    }

    /**
     * Updates only SAWT in the given row.
     */
    private long updateRecordSawt(ContentValues contentValues, long rowID) {
        long count = -1;
        try {
            contentValues.clear();
            contentValues.put("SAWT", sawt);
            String where = BaseColumns._ID + "=" + rowID;
            String whereArgs[] = null;
            count = db.update("Score", contentValues, where, whereArgs);
        } catch (IllegalStateException e) {
        }
        return count;
    }

    /**
     * Updates only NOTER_APP in the given row.
     */
    private long updateRecordNoterapp(ContentValues contentValues, long rowID) {
        long count = -1;
        try {
            contentValues.clear();
            contentValues.put("NOTER_APP", NOTER_APP);
            String where = BaseColumns._ID + "=" + rowID;
            String whereArgs[] = null;
            count = db.update("Score", contentValues, where, whereArgs);
        } catch (IllegalStateException e) {
        }
        return count;
    }

    /**
     * Shows a non-cancellable prompt. Accepting stores the flag and opens the app's store page.
     */
    private void alertNoterApp() {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(FlecheActivity.this);
            builder.setTitle(R.string.noter);
            builder.setMessage(R.string.noter_msg);
            builder.setCancelable(false);
            builder.setPositiveButton("Noter", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    NOTER_APP = 1;
                    // Database noter_app
                    // As with the sound toggle, row 1 is inserted when it does not exist yet.
                    if (firstscore == 0) {
                        ContentValues initialValues = new ContentValues();
                        insertRecordSawt(initialValues);
                        firstscore = 1;
                    } else {
                        ContentValues updateValues = new ContentValues();
                        updateRecordNoterapp(updateValues, 1);
                    }
                    // Tries the store app's scheme first and falls back to the web page when no
                    // activity handles it.
                    Uri url = Uri.parse("market://details?id=" + FlecheActivity.this.getApplicationContext().getPackageName());
                    Intent goToMarket = new Intent(Intent.ACTION_VIEW, url);
                    // NO_HISTORY keeps the store page out of the back stack, and NEW_DOCUMENT with
                    // MULTIPLE_TASK opens it in a separate task.
                    goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                    try {
                        startActivity(goToMarket);
                    } catch (ActivityNotFoundException ex) {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + FlecheActivity.this.getApplicationContext().getPackageName())));
                    }
                }
            });
            // Declining writes nothing, so NOTER_APP stays 0 and the prompt returns at the next
            // listed level.
            builder.setNegativeButton("Annuler", null);
            builder.create().show();
        } catch (Exception ex) {
        }
    }

    /**
     * Shows the loaded rewarded ad. Earning the reward restores the hearts and preloads the next
     * ad; dismissing it without a reward, failing to show it or having no ad ends the game as a
     * loss.
     */
    private void afficherRewardedAd() {
        try {
            if (mRewardedAd != null) {
                mRewardedAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        // Called when ad is dismissed.
                        mRewardedAd = null;
                        // setRecompense sets forsa to 3, so a remaining 0 here means no reward was
                        // earned before dismissal.
                        if (forsa == 0) {
                            resultat.setText("No");
                            fermerJeu();
                        }
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        // Called when ad fails to show.
                        resultat.setText("No");
                        fermerJeu();
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                        // Called when ad is shown.
                        mRewardedAd = null;
                    }
                });

                mRewardedAd.show(FlecheActivity.this, new OnUserEarnedRewardListener() {
                    @Override
                    public void onUserEarnedReward(RewardItem rewardItem) {
                        // Handle the reward.
                        setRecompense();

                        chargerRewardedAd();
                    }
                });
            } else {
                resultat.setText("No");
                fermerJeu();
            }
        } catch (Exception ex) {
        }
    }

    /**
     * The dialog cannot be dismissed without a choice. Yes shows the rewarded ad; no closes the
     * game as a loss.
     */
    private void alertRecompense() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setTitle(R.string.recompense_titre);
        builder.setMessage(R.string.recompense_message);
        builder.setCancelable(false);

        // Ajouter bouton et listener
        builder.setPositiveButton(R.string.recompense_oui, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                afficherRewardedAd();
            }
        });
        builder.setNegativeButton(R.string.recompense_non, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                resultat.setText("No");
                fermerJeu();
            }
        });

        // Creation de l'alertdialog
        builder.create().show();
    }

    /**
     * Refills three hearts and unblocks input; the board, score and stars are kept as they were.
     */
    public void setRecompense() {
        try {
            forsa = 3;
            for (int i = 0; i < forsa; i++) {
                coeur[i].setVisibility(View.VISIBLE);
            }

            choixBlock = false;
        } catch (Exception ex) {

        }
    }

    /**
     * Does nothing while no interstitial has loaded. After showing, the reference is dropped so
     * nouveauJeu loads a new one.
     */
    private void afficherInterstitialAd() {
        try {
            if (mInterstitialAd != null) {
                mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                        // Called when fullscreen content is shown.
                        mInterstitialAd = null;
                    }
                });
                mInterstitialAd.show(FlecheActivity.this);
            }
        } catch (Exception ex) {
        }
    }

    /**
     * Shows the message as a long toast.
     */
    public void afficher(String message) {
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    }
}
