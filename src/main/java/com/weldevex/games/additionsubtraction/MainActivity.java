/*
 * Entry menu whose two buttons start the same operation menu, AdditionActivity; they differ only
 * in the op extra they pass.
 */
package com.weldevex.games.additionsubtraction;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

/**
 * Main menu, the start of the program. The player chooses the operation: "op" 1 for addition,
 * 2 for subtraction, passed on to the operation menu.
 */
public class MainActivity extends Activity {

    Button addition, soustraction;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        addition = findViewById(R.id.addition);
        addition.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this, AdditionActivity.class);
                intent.putExtra("op", 1);
                startActivity(intent);
                // finish takes the menu off the back stack, so the other screens return to it by
                // starting MainActivity again.
                finish();
            }
        });

        soustraction = findViewById(R.id.soustraction);
        soustraction.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Same target as addition; op 2 is what makes the later screens use subtraction
                // and its stored column.
                Intent intent = new Intent(MainActivity.this, AdditionActivity.class);
                intent.putExtra("op", 2);
                startActivity(intent);
                finish();
            }
        });
    }
}
