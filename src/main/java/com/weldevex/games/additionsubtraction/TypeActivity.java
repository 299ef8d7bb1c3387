/*
 * Lets the player pick one of three game formats for the level and operation chosen earlier, while
 * a native ad fills a template view. nivo and op come from the launching intent, default to 1, and
 * are forwarded unchanged to FlecheActivity, JeuActivity or PuzzleActivity, after which this
 * screen finishes. The loaded native ad is kept in a field so onDestroy can release it.
 */
package com.weldevex.games.additionsubtraction;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.google.android.ads.nativetemplates.NativeTemplateStyle;
import com.google.android.ads.nativetemplates.TemplateView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;

public class TypeActivity extends Activity {

    AdLoader adLoader;
    /**
     * Holds the displayed native ad for onDestroy; it stays null until the loader delivers an ad.
     */
    NativeAd nativeAd;
    int nivo, op;
    Button fleche, puzzle, question;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_type);

        Bundle intent_para = getIntent().getExtras();
        nivo = intent_para.getInt("nivo",1);
        op = intent_para.getInt("op",1);

        // The template stays invisible until an ad arrives, so a failed load leaves no empty ad
        // frame.
        findViewById(R.id.my_template).setVisibility(View.INVISIBLE);

        adLoader = new AdLoader.Builder(this, "ca-app-pub-0000000000000000/0000000000")
                .forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
                    @Override
                    public void onNativeAdLoaded(NativeAd nativeAd) {
                        // The ad can arrive after the activity is destroyed; it is destroyed at
                        // once because onDestroy has already run and would never release it.
                        if (isDestroyed()) {
                            nativeAd.destroy();
                            return;
                        }
                        findViewById(R.id.my_template).setVisibility(View.VISIBLE);
                        // Show the ad.
                        NativeTemplateStyle styles = new
                                NativeTemplateStyle.Builder().build();
                        TemplateView template = findViewById(R.id.my_template);
                        template.setStyles(styles);
                        template.setNativeAd(nativeAd);
                        // Stored only after it is attached to the template, so onDestroy releases
                        // the ad actually on screen.
                        TypeActivity.this.nativeAd = nativeAd;
                    }
                })
                .withAdListener(new AdListener() {
                    // A load failure is ignored and the template simply stays hidden.
                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                    }
                })
                .withNativeAdOptions(new NativeAdOptions.Builder()
                        .build())
                .build();
        adLoader.loadAd(new AdRequest.Builder().build());

        // Each of the three buttons forwards nivo and op and finishes this activity, so it is no
        // longer on the back stack once a game starts.
        fleche = findViewById(R.id.fleche);
        fleche.setOnClickListener(new View.OnClickListener() {
                                      public void onClick(View view) {
                                          Intent intent = new Intent(TypeActivity.this, FlecheActivity.class);
                                          intent.putExtra("nivo", nivo);
                                          intent.putExtra("op", op);
                                          startActivity(intent);
                                          finish();
                                      }
                                  }
        );

        question = findViewById(R.id.question);
        question.setOnClickListener(new View.OnClickListener() {
                                      public void onClick(View view) {
                                          Intent intent = new Intent(TypeActivity.this, JeuActivity.class);
                                          intent.putExtra("nivo", nivo);
                                          intent.putExtra("op", op);
                                          startActivity(intent);
                                          finish();
                                      }
                                  }
        );

        puzzle = findViewById(R.id.puzzle);
        puzzle.setOnClickListener(new View.OnClickListener() {
                                      public void onClick(View view) {
                                          Intent intent = new Intent(TypeActivity.this, PuzzleActivity.class);
                                          intent.putExtra("nivo", nivo);
                                          intent.putExtra("op", op);
                                          startActivity(intent);
                                          finish();
                                      }
                                  }
        );
    }
    @Override
    protected void onDestroy() {
        adLoader = null;
        // Only an ad that was delivered needs releasing.
        if (nativeAd != null) {
            nativeAd.destroy();
        }
        super.onDestroy();
    }
}
