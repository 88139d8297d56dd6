/*
 * Shows a searchable list of the names from listanomi.getuomininomi() and lets a tap on a row add
 * or remove that name from a favourites list, which is serialized into SharedPreferences and
 * restored in onCreate to choose each row's icon. Typing in editText runs the adapter's filter
 * through the TextWatcher methods. The menu's first item toggles the sound flag checksound, which
 * is persisted as "0" or "1" and also starts or stops the MusicaIntro service. The static
 * MainActivity.musicasensorea is set to 1 before each screen switch so that onPause keeps the
 * music running, and onResume sets it back to 0.
 */
package com.lanvilio.android.infogoldenup.Nomi_per_bambini;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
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

/**
 * The activity is its own TextWatcher for editText, and only onTextChanged does any work.
 */
public class Uomini extends AppCompatActivity implements TextWatcher {

    /**
     * Holds one row per entry of nomi, in the same order, so an index returned by find on nomi
     * addresses the matching row here.
     */
    ArrayList<SingleRow> mylist;
    ListView listView;
    MyAdapter myAdapter;
    EditText editText;
    /**
     * sharedPref stores the serialized favourites under the key mypref, while SettingVolume stores
     * the sound flag under String.valueOf(R.string.salvataggiosuono), which is the resource id as
     * decimal text rather than the string's contents.
     */
    SharedPreferences sharedPref;
    SharedPreferences SettingVolume;
    /**
     * Starts non-null so the list is still usable if deserialization in onCreate throws before
     * assigning it.
     */
    ArrayList<String> preferiti= new ArrayList<>();
    String mypref="myPref";
    /**
     * 0 means sounds and music are on and 1 means they are muted; it is read from SettingVolume in
     * onCreate and onResume and flipped by setsound.
     */
    int checksound=0;
    /**
     * Stays null until onCreateOptionsMenu runs, and setsound dereferences it.
     */
    public Menu optionsMenu;
    final Context context = this;

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        Log.e("TAGGG","CREO MENU QUI");
        getMenuInflater().inflate(R.menu.menu,menu);
        optionsMenu=menu;
        Log.e("TAGGG","checksound:"+checksound);
        // Item 0 is taken to be the volume item, and its icon is chosen from the current value of
        // checksound.
        if(checksound==1){
            optionsMenu.getItem(0).setIcon(getResources().getDrawable(R.drawable.volumeno));
        }else{
            optionsMenu.getItem(0).setIcon(getResources().getDrawable(R.drawable.volumesi));
        }

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId()==R.id.volume){
            // A new player is created on every press; when sound is muted it is released at once
            // without playing.
            MediaPlayer mp = MediaPlayer.create(getApplicationContext(), R.raw.tastogenerico);
            if(checksound==0) {
                mp.setOnCompletionListener(MainActivity.rilascia);
                mp.start();
            } else {
                mp.release();
            }
            // The click sound is decided before the toggle, so muting still plays one last click
            // and unmuting plays none.
            setsound();
        }
        return super.onOptionsItemSelected(item);
    }



    /**
     * Reopens this same activity. musicasensorea is set to 1 first, so this activity's onPause
     * leaves MusicaIntro running during the switch.
     */
    public void uomini() {
        MediaPlayer mp = MediaPlayer.create(getApplicationContext(), R.raw.tastogenerico);
        if(checksound==0) {
            mp.setOnCompletionListener(MainActivity.rilascia);
            mp.start();
        } else {
            mp.release();
        }
        MainActivity.musicasensorea = 1;
        Intent intent = new Intent(this, Uomini.class);
        startActivity(intent);
        overridePendingTransition(R.anim.nav_default_pop_enter_anim,R.anim.nav_default_pop_exit_anim);
        finish();
    }

    /**
     * Same sequence as uomini, but opens Donne.
     */
    public void donne() {
        MediaPlayer mp = MediaPlayer.create(getApplicationContext(), R.raw.tastogenerico);
        if(checksound==0) {
            mp.setOnCompletionListener(MainActivity.rilascia);
            mp.start();
        } else {
            mp.release();
        }
        MainActivity.musicasensorea = 1;
        Intent intent = new Intent(this, Donne.class);
        startActivity(intent);
        overridePendingTransition(R.anim.nav_default_pop_enter_anim,R.anim.nav_default_pop_exit_anim);
        finish();
    }

    /**
     * Same sequence as uomini, but returns to MainActivity.
     */
    public void preferiti() {
        MediaPlayer mp = MediaPlayer.create(getApplicationContext(), R.raw.tastogenerico);
        if(checksound==0) {
            mp.setOnCompletionListener(MainActivity.rilascia);
            mp.start();
        } else {
            mp.release();
        }
        MainActivity.musicasensorea = 1;
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        overridePendingTransition(R.anim.nav_default_pop_enter_anim,R.anim.nav_default_pop_exit_anim);
        finish();
    }


                            @Override
                            protected void onCreate(Bundle savedInstanceState) {
                                super.onCreate(savedInstanceState);
                                setContentView(R.layout.uomo);

        // Builds a white, fixed-size title in the custom font and shows it as the action bar's
        // custom view.
        TextView textView = new TextView(getApplicationContext());
        textView.setLayoutParams(new RelativeLayout.LayoutParams
                (RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
        textView.setText(R.string.app_name);
        textView.setTextSize(20);
        textView.setTextColor(Color.parseColor("#FFFFFF"));
        textView.setTypeface(ResourcesCompat.getFont(context, R.font.font));
        Objects.requireNonNull(getSupportActionBar()).setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setCustomView(textView);
        ColorDrawable colorDrawable = new ColorDrawable(Color.parseColor("#ABCDEF"));
        getSupportActionBar().setBackgroundDrawable(colorDrawable);
        SettingVolume=getSharedPreferences(String.valueOf(R.string.salvataggiosuono),MODE_PRIVATE);

        // Defaults to "0", so sound is on when nothing has been saved yet; a stored value that is
        // not an integer would throw NumberFormatException here.
        checksound= Integer.parseInt(Objects.requireNonNull(SettingVolume.getString(String.valueOf(R.string.salvataggiosuono), "0")));
                            MobileAds.initialize(this, new OnInitializationCompleteListener() {
                                @Override
                                public void onInitializationComplete(InitializationStatus initializationStatus) {
                                }
                            });
                            AdView mAdView = findViewById(R.id.adView);
                            AdRequest adRequest = new AdRequest.Builder().build();
                            mAdView.loadAd(adRequest);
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
                            //------ Caricamento preferiti-----//
                            sharedPref = getSharedPreferences(mypref, MODE_PRIVATE);
                            try {
                                // On an IOException or ClassNotFoundException the trace is printed
                                // and the earlier empty list is kept; a null result is replaced by
                                // an empty list just below.
                                preferiti = (ArrayList<String>) ObjectSerializer.deserialize(sharedPref.getString(mypref, ""));
                            } catch (IOException | ClassNotFoundException e) {
                                e.printStackTrace();
                            }
                            if (preferiti == null) {
                                preferiti = new ArrayList<>();
                            }
        // nomi and images are parallel arrays, and images must be at least as long as nomi or the
        // loop below goes out of bounds.
        final String nomi[] = listanomi.getuomininomi();
        final int images[] = listanomi.getuominiimg();
        listView = findViewById(R.id.listview);
        editText = findViewById(R.id.editText);
        mylist = new ArrayList<>();
                                //Printo nomi
                            editText.addTextChangedListener(this);
                            // Each name shows its own image unless it is already a favourite. For
                            // example, if preferiti contains nomi[3], row 3 gets
                            // R.mipmap.preferito instead of images[3].
                            for (int i = 0; i < nomi.length; i++) {
                                int curr_image = images[i];
                                if (preferiti != null && preferiti.contains(nomi[i])) {
                                    curr_image = R.mipmap.preferito;
                                }
                                SingleRow row = new SingleRow(nomi[i], curr_image);
                                mylist.add(row);
                            }
         myAdapter = new MyAdapter(Uomini.this, mylist);
         listView.setAdapter(myAdapter);
         listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    MediaPlayer mp = MediaPlayer.create(getApplicationContext(), R.raw.tastogenerico);
                    if(checksound==0) {
                           mp.setOnCompletionListener(MainActivity.rilascia);
                           mp.start();
                    } else {
                           mp.release();
                    }
                     // While a filter is active, position refers to the filtered list, so the row
                     // is fetched from the adapter and mapped back to its index in mylist by name.
                     // For example, if the filter shows one match at position 0 whose name is
                     // nomi[12], find returns 12; with duplicate names the first match wins.
                     SingleRow s = (SingleRow) parent.getItemAtPosition(position);
                    int index = find(nomi, s.getName());
                    // A name that is already a favourite is removed and its icon becomes
                    // R.mipmap.maschio; otherwise the else branch adds it and shows
                    // R.mipmap.preferito.
                    if (preferiti != null && preferiti.contains(mylist.get(index).getName())) {
                    mylist.get(index).setImage(R.mipmap.maschio);
                    // The icon is set on both the clicked item and the row in mylist before
                    // notifyDataSetChanged redraws the list.
                    s.setImage(R.mipmap.maschio);
                    myAdapter.notifyDataSetChanged();
                    String name = mylist.get(index).getName();
                    preferiti.remove(name);
                    try {
                    // The whole list is serialized again on every toggle, and apply writes it in
                    // the background.
                    sharedPref.edit().putString(mypref, ObjectSerializer.serialize(preferiti)).apply();
                    } catch (IOException e) {
                    e.printStackTrace();
                    }
                    Toast.makeText(getApplicationContext(), "Rimosso " + mylist.get(index).getName() + " dai preferiti.", Toast.LENGTH_SHORT).show();
                    } else {
                    mylist.get(index).setImage(R.mipmap.preferito);
                    s.setImage(R.mipmap.preferito);
                    myAdapter.notifyDataSetChanged();
                    String name = mylist.get(index).getName();
                    // ArrayList.add does not check for duplicates, but this branch runs only when
                    // contains returned false.
                    preferiti.add(name);
                    try {
                     sharedPref.edit().putString(mypref, ObjectSerializer.serialize(preferiti)).apply();
                     } catch (IOException e) {
                     e.printStackTrace();
                     }
                     Toast.makeText(getApplicationContext(), "Aggiunto " + s.getName()+ " ai preferiti.", Toast.LENGTH_SHORT).show();
                    }
                }});
    }

    /**
     * Flips between muted and on. It updates the menu icon, persists the new value, and stops or
     * starts MusicaIntro, then stores the new checksound last.
     */
    private void setsound() {
        if(checksound==0){
            optionsMenu.getItem(0).setIcon(getResources().getDrawable(R.drawable.volumeno));
            SettingVolume.edit().putString(String.valueOf(R.string.salvataggiosuono),
                    String.valueOf(1)).apply();
            stopService(new Intent(this, MusicaIntro.class));
            checksound=1;
        }else{
            optionsMenu.getItem(0).setIcon(getResources().getDrawable(R.drawable.volumesi));
            SettingVolume.edit().putString(String.valueOf(R.string.salvataggiosuono),
                    String.valueOf(0)).apply();
            startService(new Intent(this, MusicaIntro.class));
            checksound=0;
        }
    }

                        /**
                         * Linear search that returns the first index whose entry equals target, or
                         * -1 if none does; a null entry in a would throw.
                         */
                        public static int find(String[] a, String target) {
                            for (int i = 0; i < a.length; i++)
                                if (a[i].equals(target))
                                    return i;
                            return -1;
                        }

                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                        }

                        public void onTextChanged(CharSequence s, int start, int before, int count) {
                            // Each edit passes the full current text to the adapter's filter,
                            // which narrows the rows the list shows.
                            myAdapter.getFilter().filter(s);
                        }

                        public void afterTextChanged(Editable s) {

                        }
                        @Override
                        protected void onPause() {
                            super.onPause();
                            // The music stops whenever the activity is paused, unless a navigation
                            // method set musicasensorea to 1 just before leaving.
                            if (MainActivity.musicasensorea==0){
                            stopService(new Intent(this, MusicaIntro.class));}
                        }
                       protected void onResume() {
                           super.onResume();
                           // The flag is read again because another screen may have changed the
                           // stored sound setting while this one was in the background.
                           checksound= Integer.parseInt(Objects.requireNonNull(SettingVolume.getString(String.valueOf(R.string.salvataggiosuono), "0")));
                           // Music restarts only after a plain resume with sound on. After a
                           // switch between screens, musicasensorea is still 1, so the service
                           // that is already running is not started again.
                           if (MainActivity.musicasensorea==0&&checksound==0) {
                               startService(new Intent(this, MusicaIntro.class));
                           };
                           // Resetting the flag lets the next ordinary pause stop the music again.
                           MainActivity.musicasensorea = 0;
                   }

}
