/*
 * Plain holder of one question's numbers. The accessors read and write the fields directly with no
 * checks, and any field that is not set stays 0.
 */
package com.weldevex.games.additionsubtraction;

/**
 * One question of a round: the operands a and b, the result, and the four choices offered.
 */
public class Question_jeu {

    /**
     * PuzzleActivity sets a, b and resultat, with resultat equal to a + b for addition and b - a
     * for subtraction.
     */
    int a, b, resultat;
    /**
     * PuzzleActivity never fills the four choices, so they stay 0 there.
     */
    int reponse1, reponse2, reponse3, reponse4;

    public Question_jeu() {
    }

    public int getA() {
        return a;
    }

    public void setA(int a) {
        this.a = a;
    }

    public int getB() {
        return b;
    }

    public void setB(int b) {
        this.b = b;
    }

    public int getResultat() {
        return resultat;
    }

    public void setResultat(int resultat) {
        this.resultat = resultat;
    }

    public int getReponse1() {
        return reponse1;
    }

    public void setReponse1(int reponse1) {
        this.reponse1 = reponse1;
    }

    public int getReponse2() {
        return reponse2;
    }

    public void setReponse2(int reponse2) {
        this.reponse2 = reponse2;
    }

    public int getReponse3() {
        return reponse3;
    }

    public void setReponse3(int reponse3) {
        this.reponse3 = reponse3;
    }

    public int getReponse4() {
        return reponse4;
    }

    public void setReponse4(int reponse4) {
        this.reponse4 = reponse4;
    }
}
