/*
 * Runs a matching round. nouveauJeu builds eight questions plus a second order for the pieces,
 * afficherQuestion shows the question at index score, and placerPiece checks a tapped piece
 * against it. score and forsa are shared state: score counts placed pieces and picks the current
 * question, while forsa counts the lives left. A win calls DBOpenHelper.niveauReussi. replay and
 * play start a new round on this same screen, and play raises nivo first.
 */
package com.weldevex.games.additionsubtraction;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import java.util.Random;

/**
 * Puzzle round for level nivo and operation op: eight pieces show the eight results, and the
 * player places the piece that answers the question shown. A wrong piece costs one of three
 * lives. Eight pieces placed win the level, stored in row 1 of table Score.
 */
public class PuzzleActivity extends Activity {

    /**
     * Both arrays hold the same eight Question_jeu objects in two separate orders: list_question
     * is the asking order and list_reponse is the order of the pieces on screen.
     */
    Question_jeu[] list_question;
    Question_jeu[] list_reponse;
    /**
     * score runs from 0 to 8 and indexes list_question; forsa runs from 3 down to 0.
     */
    int nivo, op, score, forsa;

    TextView question;
    Button point, resultat, menu, replay, play;
    Button[] piece, coeur;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_puzzle);

        // Both extras default to 1 when absent. op 1 is addition; any other value is subtraction.
        Bundle b = getIntent().getExtras();
        nivo = b.getInt("nivo", 1);
        op = b.getInt("op", 1);

        question = findViewById(R.id.question);
        point = findViewById(R.id.point);
        resultat = findViewById(R.id.resultat);

        coeur = new Button[]{findViewById(R.id.coeur1), findViewById(R.id.coeur2), findViewById(R.id.coeur3)};

        int[] ids = {R.id.piece1, R.id.piece2, R.id.piece3, R.id.piece4, R.id.piece5, R.id.piece6, R.id.piece7, R.id.piece8};
        piece = new Button[8];
        for (int i = 0; i < 8; i++) {
            final int p = i;
            piece[i] = findViewById(ids[i]);
            piece[i].setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    placerPiece(p);
                }
            });
        }

        menu = findViewById(R.id.menu);
        menu.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(PuzzleActivity.this, MainActivity.class);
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
                // Only levels below 12 advance.
                if (nivo < 12) {
                    nivo++;
                    nouveauJeu();
                }
            }
        });

        nouveauJeu();
    }

    public void nouveauJeu() {
        Random rnd = new Random();
        list_question = new Question_jeu[8];
        list_reponse = new Question_jeu[8];

        // The same questions as FlecheActivity builds for nivo and op.
        for (int i = 0; i < 8; i++) {
            Question_jeu qR = new Question_jeu();
            int a;
            // Example: nivo 3 gives an a of 6 or 7, nivo 8 gives 4 or 5, and lesson nivo 105 gives
            // 5. a is drawn again for every question.
            if (nivo < 6) {
                a = (nivo * 2) + rnd.nextInt(2);
            } else if (nivo == 6 || nivo == 12) {
                a = 11 + rnd.nextInt(2);
            } else if (nivo < 12) {
                a = ((nivo - 6) * 2) + rnd.nextInt(2);
            } else if (nivo >= 102 && nivo <= 110) {
                a = nivo - 100;
            } else {
                a = 2;
            }
            // Addition: b is i + 2. Because a is redrawn per question, an a of 7 at i 0 and an a
            // of 6 at i 1 both give the result 9.
            int b = (i + 1) + 1;
            if (op == 1) {
                qR.setResultat(b + a);
            } else {
                // Subtraction: b is a + i + 1, so the result is always i + 1, and the eight
                // results are 1 to 8, all different.
                b = a + i + 1;
                qR.setResultat(b - a);
            }
            qR.setA(a);
            qR.setB(b);
            list_question[i] = qR;
            list_reponse[i] = qR;
        }

        // Questions and pieces are shuffled apart.
        for (int i = 0; i < 8; i++) {
            int x = rnd.nextInt(8), y = rnd.nextInt(8);
            Question_jeu tmp = list_question[x];
            list_question[x] = list_question[y];
            list_question[y] = tmp;
            x = rnd.nextInt(8);
            y = rnd.nextInt(8);
            tmp = list_reponse[x];
            list_reponse[x] = list_reponse[y];
            list_reponse[y] = tmp;
        }

        for (int i = 0; i < 8; i++) {
            // Each piece shows one result, dark grey and enabled; green and disabled later mark a
            // placed piece.
            piece[i].setText(list_reponse[i].getResultat() + "");
            piece[i].setBackgroundColor(Color.DKGRAY);
            piece[i].setEnabled(true);
        }

        forsa = 3;
        for (int i = 0; i < 3; i++) {
            coeur[i].setVisibility(View.VISIBLE);
        }

        // All end-of-round controls are hidden again, which clears the display of a previous win
        // or loss.
        resultat.setVisibility(View.INVISIBLE);
        menu.setVisibility(View.INVISIBLE);
        replay.setVisibility(View.INVISIBLE);
        play.setVisibility(View.INVISIBLE);

        score = 0;
        afficherQuestion();
    }

    // The question to place is the first of list_question not yet placed.
    void afficherQuestion() {
        point.setText("Point : " + score + "/8");
        // Only called while score is below 8, so the index stays in range. Subtraction shows b
        // first: an a of 6 and a b of 9 read "9 - 6 = ?", whose result is 3.
        Question_jeu qR = list_question[score];
        if (op == 1) {
            question.setText(qR.getA() + " + " + qR.getB() + " = ?");
        } else {
            question.setText(qR.getB() + " - " + qR.getA() + " = ?");
        }
    }

    /**
     * Results are compared, not pieces, so with two equal results either piece answers.
     */
    void placerPiece(int p) {
        if (score == 8 || forsa == 0 || !piece[p].isEnabled()) return;
        if (list_reponse[p].getResultat() == list_question[score].getResultat()) {
            piece[p].setBackgroundColor(Color.rgb(0, 128, 0));
            piece[p].setEnabled(false);
            score++;
            if (score == 8) {
                point.setText("Point : 8/8");
                resultat.setText("Bravo");
                // play appears only on a win below level 12, before finJeu shows the rest; on a
                // loss it stays hidden.
                if (nivo < 12) play.setVisibility(View.VISIBLE);
                // Progress is written on every win; niveauReussi itself skips levels that are not
                // above the stored one.
                new DBOpenHelper(this, "myData.db", null, 1).niveauReussi(nivo, op);
                finJeu();
            } else {
                afficherQuestion();
            }
        } else {
            forsa--;
            // forsa is lowered first and then used as the index, so the misses hide coeur[2],
            // coeur[1] and coeur[0] in turn.
            coeur[forsa].setVisibility(View.INVISIBLE);
            if (forsa == 0) {
                resultat.setText("No");
                finJeu();
            }
        }
    }

    void finJeu() {
        resultat.setVisibility(View.VISIBLE);
        menu.setVisibility(View.VISIBLE);
        replay.setVisibility(View.VISIBLE);
    }
}
