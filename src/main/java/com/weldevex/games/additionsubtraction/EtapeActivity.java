/*
 * Builds the level grid of one operation from stored progress. The op extra picks the column, and
 * getScore gives the highest open level once, at creation. Each of the twelve buttons either gets
 * a listener that starts TypeActivity or is left dimmed.
 */
package com.weldevex.games.additionsubtraction;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

/**
 * Level picker. Levels 1 to 12 of the current op; a level is open when it is at most the next
 * level stored in row 1 of table Score, and level 1 always is. An open level opens TypeActivity
 * with its "nivo" and the op, then finishes this screen.
 */
public class EtapeActivity extends Activity {

    Button[] etape;
    Button menu;
    int op, firstscore;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_etape);

        // Falls back to 1 when no "op" extra is present.
        op = 1;
        Intent intent = getIntent();
        Bundle b = getIntent().getExtras();

        if (intent.hasExtra("op")) {
            op = b.getInt("op", 1);
        }

        // Read only once here, so progress won elsewhere shows only when this screen is created
        // again. A result of 0, meaning nothing is stored, leaves just level 1 open.
        firstscore = new DBOpenHelper(this, "myData.db", null, 1).getScore(op);

        menu = findViewById(R.id.menu);
        menu.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(EtapeActivity.this, MainActivity.class);
                startActivity(intent);
                finish();
            }
        });

        int[] ids = {R.id.etape1, R.id.etape2, R.id.etape3, R.id.etape4, R.id.etape5, R.id.etape6,
                R.id.etape7, R.id.etape8, R.id.etape9, R.id.etape10, R.id.etape11, R.id.etape12};
        etape = new Button[12];
        for (int i = 0; i < 12; i++) {
            // nivo is copied into a final local on each pass, so each listener sends its own
            // level.
            final int nivo = i + 1;
            etape[i] = findViewById(ids[i]);
            // A closed level is dimmed and its tap does nothing.
            if (nivo > 1 && nivo > firstscore) {
                etape[i].setAlpha(0.5f);
                continue;
            }
            etape[i].setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    Intent intent = new Intent(EtapeActivity.this, TypeActivity.class);
                    intent.putExtra("nivo", nivo);
                    intent.putExtra("op", op);
                    startActivity(intent);
                    finish();
                }
            });
        }
    }
}
