/*
 * Shows the menu screen for one arithmetic operation, with a banner ad and an interstitial ad, and
 * passes the operation code on to the learn, exercise or tables screens, or goes back to the main
 * menu. onCreate sets the child-directed ad setting, loads the banner, starts the interstitial
 * load, then reads the "op" extra (default 1) and the "pub" extra (default 0). When "pub" is 1, a
 * show attempt is made in onCreate, in onResume and in the load callback; only a call that finds
 * the ad loaded and not yet shown does anything. Each navigation button finishes this activity
 * after starting the next one.
 */
package com.weldevex.games.additionsubtraction;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.RequestConfiguration;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

public class AdditionActivity extends Activity {

    Button apprendre, exercice, table, menu;
    /**
     * Operation code forwarded to every sub-screen except the main menu; it stays 1 unless the
     * launch intent carries "op".
     */
    int op;
    private AdView mAdView;
    /**
     * Set only by the load callback. It is null before the load completes, after a failed load,
     * and once the ad has been shown, so each loaded ad is shown at most once.
     */
    private InterstitialAd mInterstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_addition);

        // Runs before either ad request is built, so the child-directed tag set there already
        // applies to the banner and interstitial requests below.
        initAds();

        mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        // The load is asynchronous, so on a fresh launch the ad is normally not yet available when
        // the show attempt below runs.
        chargerInterstitialAd();
        op = 1;

        Intent intent = getIntent();
        Bundle b = getIntent().getExtras();
        int pub = 0;

        // Only the value 1 asks for an interstitial on arrival; a missing extra or any other value
        // leaves pub at 0.
        if (intent.hasExtra("pub")) {
            pub = b.getInt("pub", 0);
        }

        if (intent.hasExtra("op")) {
            op = b.getInt("op", 1);
        }

        if (pub == 1) {
            // This does nothing while mInterstitialAd is still null, which is why the load
            // callback repeats the check.
            afficherInterstitialAd();
        }

        apprendre = findViewById(R.id.apprendre);
        apprendre.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(AdditionActivity.this, ApprendreActivity.class);
                //Add a extra
                intent.putExtra("op", op);
                //Start the result activity
                startActivity(intent);
                // Finishing removes this screen from the back stack, so Back from the next screen
                // does not return here; the other buttons do the same.
                finish();
            }
        });

        exercice = findViewById(R.id.exercice);
        exercice.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(AdditionActivity.this, EtapeActivity.class);
                //Add a extra
                intent.putExtra("op", op);
                //Start the result activity
                startActivity(intent);
                finish();
            }
        });

        table = findViewById(R.id.table);
        table.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(AdditionActivity.this, TablesActivity.class);
                //Add a extra
                intent.putExtra("op", op);
                //Start the result activity
                startActivity(intent);
                finish();
            }
        });


        menu = findViewById(R.id.menu);
        menu.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Unlike the other buttons, this one sends no "op", so the main menu starts
                // without an operation.
                Intent intent = new Intent(AdditionActivity.this, MainActivity.class);
                //Start the result activity
                startActivity(intent);
                finish();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // This reads "pub" from the same launch intent again, so the show attempt repeats each
        // time the activity returns to the foreground, but it only has an effect while a loaded,
        // unshown ad is held.
        Intent intent = getIntent();
        Bundle b = getIntent().getExtras();
        int pub = 0;

        if (intent.hasExtra("pub")) {
            pub = b.getInt("pub", 0);
        }

        if (pub == 1) {
            afficherInterstitialAd();
        }
    }

    @Override
    protected void onDestroy() {
        // The banner is destroyed and its reference dropped before the superclass teardown.
        mAdView.destroy();
        mAdView = null;
        super.onDestroy();
    }

    /**
     * Requests one interstitial for a fixed ad unit id. The result arrives later through the
     * callback, which stores the ad or clears the field.
     */
    private void chargerInterstitialAd() {
        String adsId = "ca-app-pub-0000000000000000/0000000000";

        try {
            AdRequest adRequest = new AdRequest.Builder().build();
            InterstitialAd.load(this, adsId, adRequest, new InterstitialAdLoadCallback() {
                @Override
                public void onAdLoaded(InterstitialAd interstitialAd) {
                    mInterstitialAd = interstitialAd;
                    // The load ends after onCreate and onResume, so the launch ad is shown here.
                    if (getIntent().getIntExtra("pub", 0) == 1) {
                        afficherInterstitialAd();
                    }
                }

                @Override
                public void onAdFailedToLoad(LoadAdError loadAdError) {
                    // Keeping the field null here makes later show attempts harmless no-ops.
                    mInterstitialAd = null;
                }
            });
        } catch (Exception e) {
        }
    }

    /**
     * Shows the stored interstitial if one is loaded. Otherwise it returns silently, and any
     * exception from showing is swallowed.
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
                        // Clearing the reference once the ad is on screen stops onResume or the
                        // load callback from showing the same ad again.
                        mInterstitialAd = null;
                    }
                });
                mInterstitialAd.show(AdditionActivity.this);
            }
        } catch (Exception e) {
        }
    }

    public void initAds() {
        // The tag is set and the SDK initialised only while the tag is still unspecified, so later
        // calls skip both.
        if (MobileAds.getRequestConfiguration().getTagForChildDirectedTreatment() == RequestConfiguration.TAG_FOR_CHILD_DIRECTED_TREATMENT_UNSPECIFIED){
            RequestConfiguration requestConfiguration = MobileAds.getRequestConfiguration().toBuilder().setTagForChildDirectedTreatment(RequestConfiguration.TAG_FOR_CHILD_DIRECTED_TREATMENT_TRUE).build();
            MobileAds.setRequestConfiguration(requestConfiguration);

            // The completion listener does nothing; onCreate starts its ad loads without waiting
            // for initialization to finish.
            MobileAds.initialize(this, new OnInitializationCompleteListener() {
                @Override
                public void onInitializationComplete(InitializationStatus initializationStatus) {
                }
            });
        }
    }
}
