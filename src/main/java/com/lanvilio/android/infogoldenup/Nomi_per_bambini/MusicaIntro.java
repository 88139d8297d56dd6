/*
 * Owns one looping player of R.raw.musica for the service's lifetime: built in onCreate, started
 * by every start request, stopped and released in onDestroy, so stopService ends the music and
 * frees the player.
 */
package com.lanvilio.android.infogoldenup.Nomi_per_bambini;

import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.IBinder;

/**
 * Plays the background music in a loop while started, and releases it when stopped.
 */
public class MusicaIntro extends Service {

    MediaPlayer player;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        player = MediaPlayer.create(this, R.raw.musica);
        player.setLooping(true);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        player.start();
        // The system does not recreate the service after killing it.
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        player.stop();
        player.release();
        super.onDestroy();
    }
}
