/*
 * Displays a filterable list of names with images from listanomi, and a tap on a row adds or
 * removes that name in a favourites list stored in shared preferences. A click sound plays on taps
 * unless the saved sound setting (checksound: 0 on, 1 muted) turns it off. The menu's volume item
 * flips that setting and starts or stops the MusicaIntro service. The three menu buttons open
 * another screen and finish this one, first setting MainActivity.musicasensorea to 1 so onPause
 * leaves the music running; onResume sets the flag back to 0 and reloads the sound setting.
 */
package com.lanvilio.android.infogoldenup.Nomi_per_bambini;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.res.ResourcesCompat;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Objects;

public class Donne extends AppCompatActivity implements TextWatcher {

    ListView listView;
    EditText editText;
    /**
     * Names marked as favourites; loaded in onCreate and saved again after every toggle.
     */
    ArrayList<String> preferiti = new ArrayList<>();
    /**
     * One row per entry of nomi, built in the same order, so an index into nomi is also an index
     * into this list.
     */
    ArrayList<SingleRow> mylist;
    MyAdapter myAdapter;
    SharedPreferences sharedPref;
    String mypref = "myPref";
    public Menu optionsMenu;
    SharedPreferences SettingVolume;
    /**
     * 0 means sound on and 1 means muted; the values "0" and "1" are what setsound writes to
     * SettingVolume.
     */
    int checksound = 0;
    final Context context = this;

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        Log.e("TAGGG","CREO MENU QUI");
        getMenuInflater().inflate(R.menu.menu,menu);
        // Kept so that setsound can swap the icon later; setsound only works after this method has
        // run.
        optionsMenu = menu;
        Log.e("TAGGG","checksound:"+checksound);
        if (checksound==1) {
            optionsMenu.getItem(0).setIcon(getResources().getDrawable(R.drawable.volumeno));
        } else {
            optionsMenu.getItem(0).setIcon(getResources().getDrawable(R.drawable.volumesi));
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == R.id.volume) {

            // When muted the player is still created but released at once; otherwise it is started
            // with MainActivity.rilascia as its completion listener.
            MediaPlayer mp = MediaPlayer.create(getApplicationContext(), R.raw.tastogenerico);
            if (checksound==0){
                mp.setOnCompletionListener(MainActivity.rilascia);
                mp.start();
            } else {
                mp.release();
            }
            // The click is decided before the toggle, so muting still plays this one click
            // (checksound is still 0 here), while unmuting plays none (checksound is still 1).
            setsound();
        }
        return super.onOptionsItemSelected(item);
    }

    public void uomini() {
        MediaPlayer mp = MediaPlayer.create(getApplicationContext(), R.raw.tastogenerico);
        if (checksound==0){
            mp.setOnCompletionListener(MainActivity.rilascia);
            mp.start();
        } else {
            mp.release();
        }
        // A value of 1 tells onPause that this is a move to another screen, so it does not stop
        // MusicaIntro.
        MainActivity.musicasensorea = 1;
        Intent intent = new Intent(this, Uomini.class);
        startActivity(intent);
        overridePendingTransition(R.anim.nav_default_pop_enter_anim, R.anim.nav_default_pop_exit_anim);
        finish();
    }

    public void donne() {
        MediaPlayer mp = MediaPlayer.create(getApplicationContext(), R.raw.tastogenerico);
        if (checksound==0){
            mp.setOnCompletionListener(MainActivity.rilascia);
            mp.start();
        } else {
            mp.release();
        }
        MainActivity.musicasensorea = 1;
        // Starts a new instance of this same activity and finishes the current one, which also
        // clears the search text.
        Intent intent = new Intent(this, Donne.class);
        startActivity(intent);
        overridePendingTransition(R.anim.nav_default_pop_enter_anim, R.anim.nav_default_pop_exit_anim);
        finish();
    }

    public void preferiti() {
        MediaPlayer mp = MediaPlayer.create(getApplicationContext(), R.raw.tastogenerico);
        if (checksound==0){
            mp.setOnCompletionListener(MainActivity.rilascia);
            mp.start();
        } else {
            mp.release();
        }
        MainActivity.musicasensorea = 1;
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        overridePendingTransition(R.anim.nav_default_pop_enter_anim, R.anim.nav_default_pop_exit_anim);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.donna);
        TextView tv = new TextView(getApplicationContext());
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        tv.setLayoutParams(lp);
        tv.setText(R.string.app_name);
        tv.setTextSize(20);
        tv.setTextColor(Color.parseColor("#FFFFFF"));
        Typeface typeface = ResourcesCompat.getFont(context, R.font.font);
        tv.setTypeface(typeface);
        Objects.requireNonNull(getSupportActionBar()).setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setCustomView(tv);
        ColorDrawable colorDrawable
                = new ColorDrawable(Color.parseColor("#FADADD"));
        getSupportActionBar().setBackgroundDrawable(colorDrawable);

        // The preference file name and key are both the decimal text of the resource id, not the
        // string resource's text. The default "0" means sound is on when nothing has been saved
        // yet.
        SettingVolume = getSharedPreferences(String.valueOf(R.string.salvataggiosuono), MODE_PRIVATE);
        checksound = Integer.parseInt(Objects.requireNonNull(SettingVolume.getString(String.valueOf(R.string.salvataggiosuono), "0")));

        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {}
        });

        AdView adView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();

        adView.loadAd(adRequest);

        LinearLayout preferitiBtn = findViewById(R.id.menupreferiti);
        preferitiBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                preferiti();
            }
        });

        LinearLayout uominiBtn = findViewById(R.id.menumaschi);
        uominiBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                uomini();
            }
        });

        LinearLayout donneBtn = findViewById(R.id.menufemmine);
        donneBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                donne();
            }
        });

        sharedPref = getSharedPreferences(mypref, Context.MODE_PRIVATE);
        try {
            // If deserializing throws, the exception is logged and preferiti keeps the empty list
            // from its field initializer.
            preferiti = (ArrayList<String>) ObjectSerializer.deserialize(sharedPref.getString(mypref, ""));
        } catch (IOException | ClassNotFoundException e) {
            e.printStackTrace();
        }

        // A null result from deserialization is replaced by an empty list, so later add and remove
        // calls have a list to work on.
        if (preferiti == null) {
            preferiti = new ArrayList<>();
        }

        final String[] nomi = listanomi.getdonnenomi();
        int[] img = listanomi.getdonneimg();

        listView = findViewById(R.id.listview);

        editText = findViewById(R.id.editText);
        mylist = new ArrayList<>();
        editText.addTextChangedListener(this);

        // Each name already in preferiti starts with the preferito image instead of its image from
        // img; img is read with the same index, so it must have at least as many entries as nomi.
        for (int i = 0; i < nomi.length; i++) {
            int curr_image = img[i];
            if (preferiti != null && preferiti.contains(nomi[i])) {
                curr_image = R.mipmap.preferito;
            }
            SingleRow s = new SingleRow(nomi[i], curr_image);
            mylist.add(s);
        }

        myAdapter = new MyAdapter(Donne.this, mylist);
        listView.setAdapter(myAdapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                MediaPlayer mp = MediaPlayer.create(getApplicationContext(), R.raw.tastogenerico);
                if (checksound==0){
                    mp.setOnCompletionListener(MainActivity.rilascia);
                    mp.start();
                } else {
                    mp.release();
                }
                // The position refers to the adapter's current rows, which the search filter may
                // have changed, so the row is matched by name.
                SingleRow row = (SingleRow) adapterView.getItemAtPosition(i);

                // Because mylist follows the order of nomi, the index of the name in nomi also
                // selects its entry in mylist.
                int index = Donne.find(nomi, row.getName());


                // A tap toggles the name: a favourite is removed, and any other name is added.
                if (preferiti != null && preferiti.contains(mylist.get(index).getName())) {
                    // A removed favourite gets the femmina image, not the image the name had in
                    // img. Both the mylist entry and the row from the adapter are updated before
                    // the adapter is notified.
                    mylist.get(index).setImage(R.mipmap.femmina);
                    row.setImage(R.mipmap.femmina);
                    myAdapter.notifyDataSetChanged();
                    String value = mylist.get(index).getName();
                    preferiti.remove(value);
                    try {
                        // The whole list is serialized and saved with apply after each change, so
                        // favourites persist across launches.
                        sharedPref.edit().putString(mypref, ObjectSerializer.serialize(preferiti)).apply();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    Toast.makeText(getApplicationContext(), "Rimosso " + mylist.get(index).getName() + " dai preferiti.", Toast.LENGTH_SHORT).show();
                } else {
                    mylist.get(index).setImage(R.mipmap.preferito);
                    row.setImage(R.mipmap.preferito);
                    myAdapter.notifyDataSetChanged();
                    String value = mylist.get(index).getName();
                    preferiti.add(value);
                    try {
                        sharedPref.edit().putString(mypref, ObjectSerializer.serialize(preferiti)).apply();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    Toast.makeText(getApplicationContext(), "Aggiunto " + row.getName() + " ai preferiti.", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private void setsound(){
        // Flips the sound state. Muting saves "1" and stops MusicaIntro; unmuting saves "0" and
        // starts it. Each branch also sets the matching menu icon.
        if (checksound == 0) {
            optionsMenu.getItem(0).setIcon(getResources().getDrawable(R.drawable.volumeno));
            SettingVolume.edit().putString(String.valueOf(R.string.salvataggiosuono), String.valueOf(1)).apply();
            Intent svc = new Intent(this, MusicaIntro.class);
            stopService(svc);
            checksound=1;
        } else {
            optionsMenu.getItem(0).setIcon(getResources().getDrawable(R.drawable.volumesi));
            SettingVolume.edit().putString(String.valueOf(R.string.salvataggiosuono), String.valueOf(0)).apply();
            Intent svc = new Intent(this, MusicaIntro.class);
            startService(svc);
            checksound=0;
        }
    }

    /**
     * Linear search that returns the index of the first element equal to target, or -1 if none
     * matches. With duplicate names the first one is always returned.
     */
    public static int find(String[] a, String target)
    {
        for (int i = 0; i < a.length; i++) {
            if (a[i].equals(target))
                return i;
        }
        return -1;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Each edit passes the full current text to the adapter's filter, which rebuilds the
        // visible rows.
        myAdapter.getFilter().filter(s);
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Music is stopped only when the screen is left by some other path than the three menu
        // buttons, for example when the app goes to the background.
        if (MainActivity.musicasensorea==0){
            Intent svc = new Intent(this, MusicaIntro.class);
            stopService(svc);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Read again because another screen may have changed the saved setting while this one was
        // paused.
        checksound = Integer.parseInt(Objects.requireNonNull(SettingVolume.getString(String.valueOf(R.string.salvataggiosuono), "0")));
        // Coming from a menu button the flag is 1 and the music was never stopped, so it is only
        // started again after an outside pause, and only while sound is on.
        if (MainActivity.musicasensorea==0 && checksound==0) {
            Intent svc = new Intent(this, MusicaIntro.class);
            startService(svc);
        }
        // Set back to 0 so the next pause that does not come from a menu button stops the music.
        MainActivity.musicasensorea = 0;
    }
}
