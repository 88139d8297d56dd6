/*
 * Keeps two fixed lists of 30 names each and hands them out with a matching icon array. The name
 * getters return the static arrays themselves, so a caller that writes into one changes it for
 * every later caller. The image getters build a new array on each call.
 */
package com.lanvilio.android.infogoldenup.Nomi_per_bambini;

import java.util.Arrays;

/**
 * The names that Uomini and Donne list, each with its image.
 */
public class listanomi {

    static final String[] uomini = {
            "Alessandro", "Andrea", "Antonio", "Carlo", "Cristian", "Davide", "Diego", "Edoardo",
            "Elia", "Emanuele", "Enea", "Federico", "Filippo", "Francesco", "Gabriele", "Giacomo",
            "Giovanni", "Giuseppe", "Leonardo", "Lorenzo", "Luca", "Marco", "Matteo", "Mattia",
            "Nicolò", "Pietro", "Riccardo", "Samuele", "Simone", "Tommaso"
    };

    static final String[] donne = {
            "Alessia", "Alice", "Anna", "Arianna", "Aurora", "Beatrice", "Camilla", "Chiara",
            "Elena", "Elisa", "Emma", "Francesca", "Gaia", "Giada", "Ginevra", "Giorgia",
            "Giulia", "Greta", "Ilaria", "Laura", "Ludovica", "Marta", "Martina", "Matilde",
            "Noemi", "Rebecca", "Sara", "Sofia", "Valentina", "Vittoria"
    };

    public static String[] getuomininomi() {
        return uomini;
    }

    public static String[] getdonnenomi() {
        return donne;
    }

    public static int[] getuominiimg() {
        // Sized from the names array so index i of both arrays refers to the same row; every slot
        // gets the same icon.
        int[] img = new int[uomini.length];
        Arrays.fill(img, R.mipmap.maschio);
        return img;
    }

    public static int[] getdonneimg() {
        int[] img = new int[donne.length];
        Arrays.fill(img, R.mipmap.femmina);
        return img;
    }
}
