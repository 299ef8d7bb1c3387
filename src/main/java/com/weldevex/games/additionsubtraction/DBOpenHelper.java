/*
 * Stores and reads game progress in one SQLite row: the game screens call niveauReussi after a
 * win, and EtapeActivity calls getScore to decide which levels are open. Each public method opens
 * the database and closes it before returning, so no connection is held between calls.
 * niveauReussi reads through getScore first and only then opens a writable database.
 */
package com.weldevex.games.additionsubtraction;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opens the progress database. Row 1 of table Score holds the next level unlocked for addition
 * (SCORE_LOCAL) and for subtraction (SCORE_LOCAL_SOUSTRACTION), the sound setting (SAWT, 0 on) and
 * whether the app was rated (NOTER_APP, 1 once rated).
 */
public class DBOpenHelper extends SQLiteOpenHelper {

    public DBOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE Score (_id INTEGER PRIMARY KEY, SCORE_LOCAL INTEGER, "
                + "SCORE_LOCAL_SOUSTRACTION INTEGER, SAWT INTEGER, NOTER_APP INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Maps op to its column: 1 selects addition, and every other value, 2 included, selects
     * subtraction.
     */
    private static String colonne(int op) {
        return op == 1 ? "SCORE_LOCAL" : "SCORE_LOCAL_SOUSTRACTION";
    }

    /**
     * The next level unlocked for op, 0 when nothing is stored yet.
     */
    public int getScore(int op) {
        int score = 0;
        SQLiteDatabase db = getReadableDatabase();
        // Reads only op's column of row 1, at most one row; when the row is absent, score stays 0.
        Cursor cursor = db.query("Score", new String[]{colonne(op)}, "_id=?",
                new String[]{"1"}, null, null, null, "1");
        if (cursor.moveToFirst()) {
            score = cursor.getInt(0);
        }
        cursor.close();
        db.close();
        return score;
    }

    /**
     * Records that level nivo of op is won, as the game screens do: row 1 is inserted with
     * nivo + 1 for op and 1 for the other when nothing is stored, else op's level is raised to
     * nivo + 1 when that is higher. Levels 100 and up are never recorded.
     */
    public void niveauReussi(int nivo, int op) {
        int firstscore = getScore(op);
        // Example: with 5 stored, winning level 4 returns here because 5 <= 5, while winning level
        // 5 writes 6. A lesson level such as 110 is stopped by the first test.
        if (nivo >= 100 || nivo + 1 <= firstscore) return;
        SQLiteDatabase db = getWritableDatabase();
        ContentValues valeurs = new ContentValues();
        // A stored 0 is taken as no row. Both columns start at 1, then op's column is overwritten,
        // so winning level 3 of op 2 on an empty table stores 1 and 4. On an empty table SQLite
        // gives the new row _id 1.
        if (firstscore == 0) {
            valeurs.put(colonne(1), 1);
            valeurs.put(colonne(2), 1);
            valeurs.put(colonne(op), nivo + 1);
            db.insert("Score", null, valeurs);
        } else {
            valeurs.put(colonne(op), nivo + 1);
            db.update("Score", valeurs, "_id=?", new String[]{"1"});
        }
        db.close();
    }
}
