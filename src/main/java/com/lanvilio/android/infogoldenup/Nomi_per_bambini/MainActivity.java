/*
 * Shows the saved favourite names and three buttons that switch screens. It also keeps the
 * MusicaIntro music service running only while the app is in front. Every switch goes through
 * apri, which sets the static musicasensorea to 1 before finishing this screen. The onPause that
 * follows then leaves the music on, and an onResume that sees 1 does not restart it and clears the
 * flag. Any other pause stops the service, and the next onResume restarts it unless the saved
 * volume setting mutes it.
 */
package com.lanvilio.android.infogoldenup.Nomi_per_bambini;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.res.ResourcesCompat;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Objects;

/**
 * Launcher screen: lists the names saved as favourites by Uomini and Donne, and opens the other
 * screens.
 */
public class MainActivity extends AppCompatActivity {

    /**
     * 1 while the app switches from one screen to the next, so that the background music keeps
     * playing across the switch; 0 otherwise, so that leaving the app stops it.
     */
    public static int musicasensorea = 0;
    /**
     * Releases a click sound's player once it has played.
     */
    public static final MediaPlayer.OnCompletionListener rilascia = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mp) {
            // Releasing on completion lets the sound play out; one listener serves every click
            // player, as it acts only on the player passed in.
            mp.release();
        }
    };
    /**
     * File name and key are both the decimal resource id of R.string.salvataggiosuono, not its
     * text; "0" or unset means sound on.
     */
    SharedPreferences SettingVolume;
    int checksound = 0;

    /**
     * Opens schermata with the click sound and finishes this screen, keeping the music on.
     */
    public void apri(Class<?> schermata) {
        MediaPlayer mp = MediaPlayer.create(getApplicationContext(), R.raw.tastogenerico);
        // When muted the player is still created, then released at once, so no click player stays
        // open.
        if (checksound==0) {
            mp.setOnCompletionListener(rilascia);
            mp.start();
        } else {
            mp.release();
        }
        // Set before finish triggers onPause, so that pause leaves the music playing.
        musicasensorea = 1;
        startActivity(new Intent(this, schermata));
        overridePendingTransition(R.anim.nav_default_pop_enter_anim, R.anim.nav_default_pop_exit_anim);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.preferiti);
        TextView tv = new TextView(getApplicationContext());
        tv.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        tv.setText(R.string.app_name);
        tv.setTextSize(20);
        tv.setTextColor(Color.parseColor("#FFFFFF"));
        tv.setTypeface(ResourcesCompat.getFont(this, R.font.font));
        Objects.requireNonNull(getSupportActionBar()).setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setCustomView(tv);
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#DAA520")));

        SettingVolume = getSharedPreferences(String.valueOf(R.string.salvataggiosuono), MODE_PRIVATE);

        findViewById(R.id.menupreferiti).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                apri(MainActivity.class);
            }
        });
        findViewById(R.id.menumaschi).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                apri(Uomini.class);
            }
        });
        findViewById(R.id.menufemmine).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                apri(Donne.class);
            }
        });

        // The names that Uomini and Donne save, one list under key myPref in the file myPref.
        ArrayList<String> preferiti = null;
        // An unset value reads as "", which deserialize turns into null, so a first launch shows
        // an empty list.
        try {
            preferiti = (ArrayList<String>) ObjectSerializer.deserialize(getSharedPreferences("myPref", MODE_PRIVATE).getString("myPref", ""));
        } catch (IOException | ClassNotFoundException e) {
            e.printStackTrace();
        }
        ArrayList<SingleRow> mylist = new ArrayList<>();
        if (preferiti != null) {
            for (String nome : preferiti) {
                // Every row gets the favourite icon, since this list holds favourites only.
                mylist.add(new SingleRow(nome, R.mipmap.preferito));
            }
        }
        ListView listView = findViewById(R.id.listview);
        listView.setAdapter(new MyAdapter(this, mylist));
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (musicasensorea==0) {
            stopService(new Intent(this, MusicaIntro.class));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A missing setting reads as "0", sound on; a stored value that is not a number makes
        // parseInt throw.
        checksound = Integer.parseInt(Objects.requireNonNull(SettingVolume.getString(String.valueOf(R.string.salvataggiosuono), "0")));
        if (musicasensorea==0 && checksound==0) {
            startService(new Intent(this, MusicaIntro.class));
        }
        // Cleared so that the next pause not caused by apri stops the music.
        musicasensorea = 0;
    }
}
