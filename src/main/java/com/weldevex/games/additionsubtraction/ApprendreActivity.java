/*
 * Shows a learning screen with a banner ad, a menu button and nine step buttons. Each step button
 * opens TypeActivity with a level number from 102 to 110 and the operation code received in "op"
 * (default 1). The menu button opens MainActivity without any extras. Every button finishes this
 * screen after starting the next one, so Back does not return here. The lifecycle overrides only
 * forward to the superclass, except onDestroy, which also releases the banner.
 */
package com.weldevex.games.additionsubtraction;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class ApprendreActivity extends Activity {

    /**
     * The steps map in order to levels 102 to 110: step n sends 101 + n, so im_etape_4 sends 105.
     */
    Button im_etape_1, im_etape_2, im_etape_3, im_etape_4, im_etape_5, im_etape_6, im_etape_7, im_etape_8, im_etape_9;
    Button menu;
    /**
     * Operation code copied from the launch intent and passed unchanged to each step.
     */
    int op;
    private AdView mAdView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apprendre);

        mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        // The banner loads independently of the buttons, and no interstitial is used on this
        // screen.
        mAdView.loadAd(adRequest);

        op = 1;
        Intent intent = getIntent();
        Bundle b = getIntent().getExtras();

        // Without the extra, op stays 1; with it, getInt falls back to 1 only if the stored value
        // is not an int.
        if (intent.hasExtra("op")) {
            op = b.getInt("op", 1);
        }

        menu = findViewById(R.id.menu);
        menu.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // No "op" is forwarded here, unlike the step buttons.
                Intent intent = new Intent(ApprendreActivity.this, MainActivity.class);
                //Start the result activity
                startActivity(intent);
                finish();
            }
        });

        im_etape_1 = findViewById(R.id.im_etape_1);
        im_etape_1.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The first step uses level 102, the lowest of the nine.
                Intent intent = new Intent(ApprendreActivity.this, TypeActivity.class);
                //Add a extra
                intent.putExtra("nivo", 102);
                // The operation code travels with the level, so TypeActivity receives both in the
                // same intent.
                intent.putExtra("op", op);

                //Start the result activity
                startActivity(intent);
                // Finishing keeps this screen off the back stack. Every step button repeats this
                // pattern.
                finish();
            }
        });

        im_etape_2 = findViewById(R.id.im_etape_2);
        im_etape_2.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The second step sends 103, one level above the first, with the same op.
                Intent intent = new Intent(ApprendreActivity.this, TypeActivity.class);
                //Add a extra
                intent.putExtra("nivo", 103);
                intent.putExtra("op", op);

                //Start the result activity
                startActivity(intent);
                finish();
            }
        });

        im_etape_3 = findViewById(R.id.im_etape_3);
        im_etape_3.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(ApprendreActivity.this, TypeActivity.class);
                //Add a extra
                intent.putExtra("nivo", 104);
                intent.putExtra("op", op);

                //Start the result activity
                startActivity(intent);
                finish();
            }
        });

        im_etape_4 = findViewById(R.id.im_etape_4);
        im_etape_4.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The middle steps continue the sequence: 105 here and 106 in the next button.
                Intent intent = new Intent(ApprendreActivity.this, TypeActivity.class);
                //Add a extra
                intent.putExtra("nivo", 105);
                intent.putExtra("op", op);

                //Start the result activity
                startActivity(intent);
                finish();
            }
        });

        im_etape_5 = findViewById(R.id.im_etape_5);
        im_etape_5.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(ApprendreActivity.this, TypeActivity.class);
                //Add a extra
                intent.putExtra("nivo", 106);
                intent.putExtra("op", op);

                //Start the result activity
                startActivity(intent);
                finish();
            }
        });

        im_etape_6 = findViewById(R.id.im_etape_6);
        im_etape_6.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(ApprendreActivity.this, TypeActivity.class);
                //Add a extra
                intent.putExtra("nivo", 107);
                intent.putExtra("op", op);

                //Start the result activity
                startActivity(intent);
                finish();
            }
        });

        im_etape_7 = findViewById(R.id.im_etape_7);
        im_etape_7.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The seventh step sends 108. Only the level changes between these handlers.
                Intent intent = new Intent(ApprendreActivity.this, TypeActivity.class);
                //Add a extra
                intent.putExtra("nivo", 108);
                intent.putExtra("op", op);

                //Start the result activity
                startActivity(intent);
                finish();
            }
        });

        im_etape_8 = findViewById(R.id.im_etape_8);
        im_etape_8.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(ApprendreActivity.this, TypeActivity.class);
                //Add a extra
                intent.putExtra("nivo", 109);
                intent.putExtra("op", op);

                //Start the result activity
                startActivity(intent);
                finish();
            }
        });

        im_etape_9 = findViewById(R.id.im_etape_9);
        im_etape_9.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The last step sends 110, the highest level offered on this screen.
                Intent intent = new Intent(ApprendreActivity.this, TypeActivity.class);
                //Add a extra
                intent.putExtra("nivo", 110);
                intent.putExtra("op", op);

                //Start the result activity
                startActivity(intent);
                finish();
            }
        });
    }

    @Override
    protected void onResume() {
        // Only delegates to the superclass; this screen has no interstitial to show on return.
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // The banner must be destroyed before the view hierarchy goes away; the field is nulled
        // and not used afterwards.
        mAdView.destroy();
        mAdView = null;
        super.onDestroy();
    }
}
