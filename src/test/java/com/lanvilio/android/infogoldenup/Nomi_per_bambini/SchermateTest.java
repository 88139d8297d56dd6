/*
 * Robolectric tests of the three screens: switching between them, listing names with their icons,
 * and filtering by search text. They also add and remove a favourite that must survive into new
 * screen instances and into MainActivity's list. The static helpers drive a built activity as a
 * user would and read back what it shows; SuonoTest reuses premi and lista. Each test starts from
 * empty preferences, so MainActivity first shows no favourites.
 */
package com.lanvilio.android.infogoldenup.Nomi_per_bambini;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.google.android.gms.ads.AdView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SchermateTest {

    @Before
    public void setUp() {
        // Static, so it outlives activities; a switch left pending by another test would stop a
        // screen here from starting the music.
        MainActivity.musicasensorea = 0;
        Suoni.registra();
    }

    static Intent premi(Activity schermata, int pulsante, Class<?> attesa) {
        schermata.findViewById(pulsante).performClick();
        // Takes the next recorded start, so repeated calls see successive switches; the returned
        // intent is used to build the screen it names.
        Intent intent = shadowOf(schermata).getNextStartedActivity();
        assertEquals(attesa.getName(), intent.getComponent().getClassName());
        assertTrue(schermata.isFinishing());
        return intent;
    }

    static ListView lista(Activity schermata) {
        return schermata.findViewById(R.id.listview);
    }

    static ArrayList<String> nomi(Activity schermata) {
        ArrayList<String> nomi = new ArrayList<>();
        // Reads through the adapter, so the names follow the current filter.
        for (int i = 0; i < lista(schermata).getCount(); i++) {
            nomi.add(((SingleRow) lista(schermata).getItemAtPosition(i)).getName());
        }
        return nomi;
    }

    static int icona(Activity schermata, String nome) {
        ListView listView = lista(schermata);
        int i = nomi(schermata).indexOf(nome);
        // getView with no convertView inflates a new row, so the icon read is the adapter's
        // current choice for that name.
        ImageView immagine = listView.getAdapter().getView(i, null, listView).findViewById(R.id.immagine);
        return shadowOf(immagine.getDrawable()).getCreatedFromResId();
    }

    static void cerca(Activity schermata, String testo) {
        ((EditText) schermata.findViewById(R.id.editText)).setText(testo);
        // The filter's work runs on a background looper; running those first and the main looper
        // last lets performFiltering finish before publishResults swaps the shown list.
        for (Looper looper : ShadowLooper.getAllLoopers()) {
            if (looper != Looper.getMainLooper()) {
                shadowOf(looper).idle();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void lAvvioMostraIPreferitiEIPulsantiApronoLeSchermate() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(0, lista(main).getCount());
        Intent uomini = premi(main, R.id.menumaschi, Uomini.class);
        Intent donne = premi(Robolectric.buildActivity(Uomini.class, uomini).setup().get(), R.id.menufemmine, Donne.class);
        premi(Robolectric.buildActivity(Donne.class, donne).setup().get(), R.id.menupreferiti, MainActivity.class);
    }

    void elencaNomiConIcona(Class<? extends Activity> classe, String[] tutti, int propria) {
        Activity schermata = Robolectric.buildActivity(classe).setup().get();
        assertEquals(Arrays.asList(tutti), nomi(schermata));
        assertEquals(propria, icona(schermata, tutti[0]));
        // The AdView on this classpath shows this text once loadAd runs, so this checks that the
        // screen asks for an ad.
        assertEquals("Pubblicità", ((AdView) schermata.findViewById(R.id.adView)).getText().toString());
    }

    @Test
    public void uominiElencaINomiConIcona() {
        elencaNomiConIcona(Uomini.class, listanomi.getuomininomi(), R.mipmap.maschio);
    }

    @Test
    public void donneElencaINomiConIcona() {
        elencaNomiConIcona(Donne.class, listanomi.getdonnenomi(), R.mipmap.femmina);
    }

    void cercaFiltraERipristina(Class<? extends Activity> classe, String[] tutti) {
        Activity schermata = Robolectric.buildActivity(classe).setup().get();
        ArrayList<String> attesi = new ArrayList<>();
        for (String nome : tutti) {
            if (nome.toLowerCase().contains("ma")) {
                attesi.add(nome);
            }
        }
        // Upper case checks that matching ignores case; "zzz" matches nothing, and empty text
        // matches every name, so the full list returns in its order.
        cerca(schermata, "MA");
        assertEquals(attesi, nomi(schermata));
        cerca(schermata, "zzz");
        assertEquals(0, nomi(schermata).size());
        cerca(schermata, "");
        assertEquals(Arrays.asList(tutti), nomi(schermata));
    }

    @Test
    public void uominiCercaFiltraERipristina() {
        cercaFiltraERipristina(Uomini.class, listanomi.getuomininomi());
    }

    @Test
    public void donneCercaFiltraERipristina() {
        cercaFiltraERipristina(Donne.class, listanomi.getdonnenomi());
    }

    void toccareUnNomeLoSalvaTraIPreferiti(Class<? extends Activity> classe, String nome, int propria) {
        Activity schermata = Robolectric.buildActivity(classe).setup().get();
        // Searching without the first letter, e.g. "icolò" for Nicolò, leaves one row at position
        // 0 instead of 24, so the click must act on the shown row.
        cerca(schermata, nome.substring(1));
        shadowOf(lista(schermata)).performItemClick(nomi(schermata).indexOf(nome));
        assertEquals("Aggiunto " + nome + " ai preferiti.", ShadowToast.getTextOfLatestToast());
        assertEquals(R.mipmap.preferito, icona(schermata, nome));

        // A new instance reads the favourite back from preferences, and MainActivity lists only
        // that name.
        schermata = Robolectric.buildActivity(classe).setup().get();
        assertEquals(R.mipmap.preferito, icona(schermata, nome));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(Collections.singletonList(nome), nomi(main));
        assertEquals(R.mipmap.preferito, icona(main, nome));

        // A second click on the same name removes it, restoring its own icon and emptying
        // MainActivity's list.
        shadowOf(lista(schermata)).performItemClick(nomi(schermata).indexOf(nome));
        assertEquals("Rimosso " + nome + " dai preferiti.", ShadowToast.getTextOfLatestToast());
        assertEquals(propria, icona(schermata, nome));
        assertEquals(0, nomi(Robolectric.buildActivity(MainActivity.class).setup().get()).size());
    }

    @Test
    public void uominiToccareUnNomeLoSalvaTraIPreferiti() {
        toccareUnNomeLoSalvaTraIPreferiti(Uomini.class, "Nicolò", R.mipmap.maschio);
    }

    @Test
    public void donneToccareUnNomeLoSalvaTraIPreferiti() {
        toccareUnNomeLoSalvaTraIPreferiti(Donne.class, "Matilde", R.mipmap.femmina);
    }
}
