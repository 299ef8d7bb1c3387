/*
 * Shows addition or subtraction facts for one chosen number from 1 to 12, with a banner ad and two
 * interstitial ads. onCreate reads the mode from the launching intent, wires twelve number buttons
 * to afficherTable and opens with the table for 2. Each afficherTable call dims the chosen button,
 * rewrites the twelve rows and counts the selection in pub, which shows the second interstitial
 * once a threshold is reached. Leaving by the menu button or Back shows the first interstitial
 * when one is loaded, and its callbacks then return to MainActivity; otherwise the return to
 * MainActivity happens at once.
 */
package com.weldevex.games.additionsubtraction;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

public class TablesActivity extends Activity {

    /**
     * Interstitial shown when the user leaves this screen; it is null until its load callback
     * succeeds and is reset to null once shown, so one loaded ad is displayed at most once.
     */
    private InterstitialAd mInterstitialAd;
    /**
     * Interstitial shown from pub while browsing tables; it is set only by
     * chargerInterstitialAd2's callback and cleared as soon as it is displayed, so pub has to
     * request a new one before another can appear.
     */
    private InterstitialAd mInterstitialAd2;

    /**
     * Operation mode: 1 renders addition rows and any other value renders subtraction rows; it
     * stays 1 when the intent has no op extra.
     */
    int op;
    Button menu;
    Button tableButton1, tableButton2, tableButton3, tableButton4, tableButton5, tableButton6, tableButton7, tableButton8, tableButton9, tableButton10,tableButton11,tableButton12;

    /**
     * Twelve result rows; row k shows the fact that pairs the selected number with k.
     */
    TextView im_table_1;
    TextView im_table_2;
    TextView im_table_3;
    TextView im_table_4;
    TextView im_table_5;
    TextView im_table_6;
    TextView im_table_7;
    TextView im_table_8;
    TextView im_table_9;
    TextView im_table_10;
    TextView im_table_11;
    TextView im_table_12;

    private AdView mAdView;
    /**
     * count_pub counts table selections since the last in-game interstitial, and n_pub is the
     * count that triggers the next one: 3 at first, 20 after each ad that is shown.
     */
    int n_pub, count_pub;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tables);

        // The banner is requested before anything else, and onDestroy calls destroy on this same
        // view.
        mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        // Both interstitials start loading now so they may be ready by the first selection or
        // exit; loading is asynchronous and fills the fields only from the callbacks.
        chargerInterstitialAd();
        chargerInterstitialAd2();

        op = 1;

        Intent i = getIntent();
        Bundle intent_para = getIntent().getExtras();
        // The extras bundle is read only when the op key exists, so a launch without extras keeps
        // op at 1.
        if (i.hasExtra("op")) {
            op = intent_para.getInt("op", 1);
        }

        // With count_pub at 0 and n_pub at 3, the afficherTable call at the end of onCreate counts
        // as the first selection, so the in-game interstitial is first considered on the user's
        // second tap.
        count_pub = 0;
        n_pub = 3;

        menu = findViewById(R.id.menu);
        menu.setOnClickListener(new View.OnClickListener() {
                                    public void onClick(View view) {
                                        // When the exit ad is loaded, navigation to MainActivity
                                        // is left to its full-screen callbacks; otherwise the
                                        // screen returns immediately.
                                        if (mInterstitialAd != null) {
                                            afficherInterstitialAd();
                                        } else {
                                            Intent intent = new Intent(TablesActivity.this, MainActivity.class);
                                            startActivity(intent);
                                            finish();
                                        }
                                    }
                                }
        );

        // Each button passes its own number as a string; afficherTable parses it with
        // Integer.parseInt, so only decimal integer strings may be passed.
        tableButton1 = findViewById(R.id.b1);
        tableButton1.setOnClickListener(new View.OnClickListener() {
                                      public void onClick(View view) {
                                          afficherTable("1");
                                      }
                                  }
        );
        tableButton2 = findViewById(R.id.b2);
        tableButton2.setOnClickListener(new View.OnClickListener() {
                                            public void onClick(View view) {
                                                afficherTable("2");
                                            }
                                        }
        );
        tableButton3 = findViewById(R.id.b3);
        tableButton3.setOnClickListener(new View.OnClickListener() {
                                            public void onClick(View view) {
                                                afficherTable("3");
                                            }
                                        }
        );
        tableButton4 = findViewById(R.id.b4);
        tableButton4.setOnClickListener(new View.OnClickListener() {
                                            public void onClick(View view) {
                                                afficherTable("4");
                                            }
                                        }
        );
        tableButton5 = findViewById(R.id.b5);
        tableButton5.setOnClickListener(new View.OnClickListener() {
                                            public void onClick(View view) {
                                                afficherTable("5");
                                            }
                                        }
        );
        tableButton6 = findViewById(R.id.b6);
        tableButton6.setOnClickListener(new View.OnClickListener() {
                                            public void onClick(View view) {
                                                afficherTable("6");
                                            }
                                        }
        );
        tableButton7 = findViewById(R.id.b7);
        tableButton7.setOnClickListener(new View.OnClickListener() {
                                            public void onClick(View view) {
                                                afficherTable("7");
                                            }
                                        }
        );
        tableButton8 = findViewById(R.id.b8);
        tableButton8.setOnClickListener(new View.OnClickListener() {
                                            public void onClick(View view) {
                                                afficherTable("8");
                                            }
                                        }
        );
        tableButton9 = findViewById(R.id.b9);
        tableButton9.setOnClickListener(new View.OnClickListener() {
                                            public void onClick(View view) {
                                                afficherTable("9");
                                            }
                                        }
        );
        tableButton10 = findViewById(R.id.b10);
        tableButton10.setOnClickListener(new View.OnClickListener() {
                                            public void onClick(View view) {
                                                afficherTable("10");
                                            }
                                        }
        );
        tableButton11 = findViewById(R.id.b11);
        tableButton11.setOnClickListener(new View.OnClickListener() {
                                             public void onClick(View view) {
                                                 afficherTable("11");
                                             }
                                         }
        );
        tableButton12 = findViewById(R.id.b12);
        tableButton12.setOnClickListener(new View.OnClickListener() {
                                             public void onClick(View view) {
                                                 afficherTable("12");
                                             }
                                         }
        );

        // The rows must be bound before the afficherTable call below, which writes to all twelve
        // of them.
        im_table_1 = findViewById(R.id.im_table_1);
        im_table_2 = findViewById(R.id.im_table_2);
        im_table_3 = findViewById(R.id.im_table_3);
        im_table_4 = findViewById(R.id.im_table_4);
        im_table_5 = findViewById(R.id.im_table_5);
        im_table_6 = findViewById(R.id.im_table_6);
        im_table_7 = findViewById(R.id.im_table_7);
        im_table_8 = findViewById(R.id.im_table_8);
        im_table_9 = findViewById(R.id.im_table_9);
        im_table_10 = findViewById(R.id.im_table_10);
        im_table_11 = findViewById(R.id.im_table_11);
        im_table_12 = findViewById(R.id.im_table_12);

        // Shows table 2 on entry; this call also increments count_pub in pub.
        afficherTable("2");
    }

    @Override
    protected void onDestroy() {
        // Releases the banner view's ad resources and drops this activity's references to both
        // interstitials.
        mAdView.destroy();
        mAdView = null;
        mInterstitialAd = null;
        mInterstitialAd2 = null;
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Same exit path as the menu button: ad first when loaded, direct return otherwise.
        if (mInterstitialAd != null) {
            afficherInterstitialAd();
        } else {
            Intent intent = new Intent(TablesActivity.this, MainActivity.class);
            startActivity(intent);
            finish();
        }
    }

    /**
     * Called once per table selection. When the counter reaches n_pub and the second interstitial
     * is loaded, the threshold becomes 20, the counter resets and the ad is shown; if none is
     * loaded, a new load starts and the counter is left as is, so each further selection retries
     * until an ad is ready. Example: n_pub 3, the counter reaches 3 on the third selection, the ad
     * shows, and the next check comes 20 selections later.
     */
    private void pub(){
        count_pub++;
        if(count_pub >= n_pub){
            if (mInterstitialAd2 != null) {
                n_pub = 20;
                count_pub = 0;
                afficherInterstitialAd2();
            }else{
                chargerInterstitialAd2();
            }
        }
    }

    /**
     * Marks the selected number and redraws every row. All twelve buttons are reset to full
     * opacity first, so only the current choice stays dimmed; ta must parse as an integer or
     * parseInt throws NumberFormatException.
     */
    void afficherTable(String ta) {
        tableButton1.setAlpha(1);
        tableButton2.setAlpha(1);
        tableButton3.setAlpha(1);
        tableButton4.setAlpha(1);
        tableButton5.setAlpha(1);
        tableButton6.setAlpha(1);
        tableButton7.setAlpha(1);
        tableButton8.setAlpha(1);
        tableButton9.setAlpha(1);
        tableButton10.setAlpha(1);
        tableButton11.setAlpha(1);
        tableButton12.setAlpha(1);

        // The selected button is drawn at half opacity.
        float alpha = 0.5f;

        if(ta.equals("1")){
            tableButton1.setAlpha(alpha);
        }
        if(ta.equals("2")){
            tableButton2.setAlpha(alpha);
        }
        if(ta.equals("3")){
            tableButton3.setAlpha(alpha);
        }
        if(ta.equals("4")){
            tableButton4.setAlpha(alpha);
        }
        if(ta.equals("5")){
            tableButton5.setAlpha(alpha);
        }
        if(ta.equals("6")){
            tableButton6.setAlpha(alpha);
        }
        if(ta.equals("7")){
            tableButton7.setAlpha(alpha);
        }
        if(ta.equals("8")){
            tableButton8.setAlpha(alpha);
        }
        if(ta.equals("9")){
            tableButton9.setAlpha(alpha);
        }
        if(ta.equals("10")){
            tableButton10.setAlpha(alpha);
        }
        if(ta.equals("11")){
            tableButton11.setAlpha(alpha);
        }
        if(ta.equals("12")){
            tableButton12.setAlpha(alpha);
        }

        // Addition: row k reads ta + k = sum, e.g. ta 7 gives row 3 as 7 + 3 = 10.
        if(op==1) {
            im_table_1.setText(ta+ " + 1 = "+(Integer.parseInt(ta)+1));
            im_table_2.setText(ta+ " + 2 = "+(Integer.parseInt(ta)+2));
            im_table_3.setText(ta+ " + 3 = "+(Integer.parseInt(ta)+3));
            im_table_4.setText(ta+ " + 4 = "+(Integer.parseInt(ta)+4));
            im_table_5.setText(ta+ " + 5 = "+(Integer.parseInt(ta)+5));
            im_table_6.setText(ta+ " + 6 = "+(Integer.parseInt(ta)+6));
            im_table_7.setText(ta+ " + 7 = "+(Integer.parseInt(ta)+7));
            im_table_8.setText(ta+ " + 8 = "+(Integer.parseInt(ta)+8));
            im_table_9.setText(ta+ " + 9 = "+(Integer.parseInt(ta)+9));
            im_table_10.setText(ta+ " + 10 = "+(Integer.parseInt(ta)+10));
            im_table_11.setText(ta+ " + 11 = "+(Integer.parseInt(ta)+11));
            im_table_12.setText(ta+ " + 12 = "+(Integer.parseInt(ta)+12));
        }else{
            // Subtraction is built backwards from the sum so every result is k from 1 to 12: row k
            // reads (ta + k) - ta = k, e.g. ta 7 gives row 3 as 10 - 7 = 3.
            im_table_1.setText((Integer.parseInt(ta)+1)+ " - "+ta+" = 1");
            im_table_2.setText((Integer.parseInt(ta)+2)+ " - "+ta+" = 2");
            im_table_3.setText((Integer.parseInt(ta)+3)+ " - "+ta+" = 3");
            im_table_4.setText((Integer.parseInt(ta)+4)+ " - "+ta+" = 4");
            im_table_5.setText((Integer.parseInt(ta)+5)+ " - "+ta+" = 5");
            im_table_6.setText((Integer.parseInt(ta)+6)+ " - "+ta+" = 6");
            im_table_7.setText((Integer.parseInt(ta)+7)+ " - "+ta+" = 7");
            im_table_8.setText((Integer.parseInt(ta)+8)+ " - "+ta+" = 8");
            im_table_9.setText((Integer.parseInt(ta)+9)+ " - "+ta+" = 9");
            im_table_10.setText((Integer.parseInt(ta)+10)+ " - "+ta+" = 10");
            im_table_11.setText((Integer.parseInt(ta)+11)+ " - "+ta+" = 11");
            im_table_12.setText((Integer.parseInt(ta)+12)+ " - "+ta+" = 12");
        }
        // Counting happens after the rows are redrawn, so an interstitial shown here covers an
        // already updated screen.
        pub();
    }

    /**
     * Requests the exit interstitial; success stores it in mInterstitialAd, and failure leaves the
     * field null so both exit paths navigate directly. Exceptions thrown by the load call are
     * swallowed.
     */
    private void chargerInterstitialAd() {
        try {
            InterstitialAd.load(this, "ca-app-pub-0000000000000000/0000000000", new AdRequest.Builder().build(), new InterstitialAdLoadCallback() {
                @Override
                public void onAdLoaded(InterstitialAd interstitialAd) {
                    // The mInterstitialAd reference will be null until
                    // an ad is loaded.
                    mInterstitialAd = interstitialAd;
                }

                @Override
                public void onAdFailedToLoad(LoadAdError loadAdError) {
                    mInterstitialAd = null;
                }
            });
        } catch (Exception ignored) {
        }
    }

    /**
     * Requests the in-game interstitial; failure leaves mInterstitialAd2 null, which makes pub
     * request again on the next selection past the threshold.
     */
    private void chargerInterstitialAd2() {
        try {
            InterstitialAd.load(this, "ca-app-pub-0000000000000000/0000000000", new AdRequest.Builder().build(), new InterstitialAdLoadCallback() {
                @Override
                public void onAdLoaded(InterstitialAd interstitialAd) {
                    // The mInterstitialAd2 reference will be null until
                    // an ad is loaded.
                    mInterstitialAd2 = interstitialAd;
                }

                @Override
                public void onAdFailedToLoad(LoadAdError loadAdError) {
                    mInterstitialAd2 = null;
                }
            });
        } catch (Exception ignored) {
        }
    }

    /**
     * Shows the exit interstitial and ties navigation to its outcome: MainActivity starts and this
     * activity finishes when the ad is dismissed or fails to show. If the field is null, nothing
     * happens.
     */
    private void afficherInterstitialAd() {
        try {
            if (mInterstitialAd != null) {
                mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        // A failed show still leaves the screen, so the user is never stuck
                        // waiting for an ad.
                        Intent intent = new Intent(TablesActivity.this, MainActivity.class);
                        startActivity(intent);
                        finish();
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                        // Set the ad reference to null so you don't show the ad a second time.
                        mInterstitialAd = null;
                    }

                    @Override
                    public void onAdDismissedFullScreenContent() {
                        Intent intent = new Intent(TablesActivity.this, MainActivity.class);
                        startActivity(intent);
                        finish();
                    }
                });
                mInterstitialAd.show(this);
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Shows the in-game interstitial without navigation, so after it closes the user stays on the
     * table screen. If it fails to show, the field stays set and pub can show it again once its
     * counter reaches the new threshold of 20.
     */
    private void afficherInterstitialAd2() {
        try {
            if (mInterstitialAd2 != null) {
                mInterstitialAd2.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                        // Cleared when displayed, so pub loads a fresh ad at the next threshold.
                        mInterstitialAd2 = null;
                    }

                    @Override
                    public void onAdDismissedFullScreenContent() {
                    }
                });
                mInterstitialAd2.show(this);
            }
        } catch (Exception ignored) {
        }
    }
}
