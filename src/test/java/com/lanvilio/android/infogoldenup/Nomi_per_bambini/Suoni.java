/*
 * Lets tests count the click and music players the app creates. registra runs before each test. It
 * clears the record, gives each raw sound a known length and registers a listener that records
 * every new player. suonati and aperti then scan that record by source resource id.
 */
package com.lanvilio.android.infogoldenup.Nomi_per_bambini;

import android.media.MediaPlayer;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part: tells Robolectric's MediaPlayer the app's raw sounds, and keeps the players
 * that the app creates.
 */
public class Suoni {

    static final ArrayList<MediaPlayer> creati = new ArrayList<>();

    static void registra() {
        creati.clear();
        for (int suono : new int[]{R.raw.tastogenerico, R.raw.musica}) {
            // The URI is the data source MediaPlayer.create uses for a raw resource;
            // MediaInfo(100, 0) means 100 ms long and ready with no delay, so a click finishes
            // after 100 ms of looper time.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://"
                    + RuntimeEnvironment.getApplication().getPackageName() + "/" + suono),
                    new ShadowMediaPlayer.MediaInfo(100, 0));
        }
        ShadowMediaPlayer.setCreateListener(new ShadowMediaPlayer.CreateListener() {
            @Override
            public void onCreate(MediaPlayer player, ShadowMediaPlayer shadow) {
                creati.add(player);
            }
        });
    }

    /** How many players of the raw sound suono are playing. */
    static int suonati(int suono) {
        int n = 0;
        for (MediaPlayer player : creati) {
            if (shadowOf(player).getSourceResId() == suono && player.isPlaying()) {
                n++;
            }
        }
        return n;
    }

    /** How many players of the raw sound suono are not yet released. */
    static int aperti(int suono) {
        int n = 0;
        for (MediaPlayer player : creati) {
            if (shadowOf(player).getSourceResId() == suono && shadowOf(player).getState() != ShadowMediaPlayer.State.END) {
                n++;
            }
        }
        return n;
    }
}
