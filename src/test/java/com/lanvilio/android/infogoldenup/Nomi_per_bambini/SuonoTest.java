/*
 * Robolectric tests of sound and music: the volume menu item on Uomini and Donne, and the music
 * service kept across switches and stopped on leaving. They also cover click sounds played and
 * released, silence when muted, and MusicaIntro's own player. Services are checked through the
 * application's records of started and stopped service intents, and click players through Suoni.
 */
package com.lanvilio.android.infogoldenup.Nomi_per_bambini;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.Menu;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SuonoTest {

    ShadowApplication app;

    @Before
    public void setUp() {
        MainActivity.musicasensorea = 0;
        Suoni.registra();
        app = shadowOf(RuntimeEnvironment.getApplication());
    }

    /**
     * Same preferences file name and key as the app, both the decimal id of
     * R.string.salvataggiosuono.
     */
    static final String chiave = String.valueOf(R.string.salvataggiosuono);

    static SharedPreferences volume() {
        return RuntimeEnvironment.getApplication().getSharedPreferences(chiave, Context.MODE_PRIVATE);
    }

    static String salvato() {
        // Null until a screen saves a volume setting.
        return volume().getString(chiave, null);
    }

    /** The class of the service that intent started or stopped, or null when there was none. */
    static String servizio(Intent intent) {
        return intent == null ? null : intent.getComponent().getClassName();
    }

    String avviato() {
        return servizio(app.getNextStartedService());
    }

    String fermato() {
        return servizio(app.getNextStoppedService());
    }

    <T extends Activity> T apri(Class<T> classe) {
        T schermata = Robolectric.buildActivity(classe).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // Dropping the starts made while the screen opened lets avviato see only what the action
        // under test starts.
        app.clearStartedServices();
        return schermata;
    }

    static int iconaVolume(Activity schermata) {
        // Reads the optionsMenu field of Uomini or Donne; any other activity class fails the cast
        // to Donne.
        Menu menu = schermata instanceof Uomini ? ((Uomini) schermata).optionsMenu : ((Donne) schermata).optionsMenu;
        return shadowOf(menu.getItem(0).getIcon()).getCreatedFromResId();
    }

    void ilVolumeSpegneERiaccendeLaMusica(Class<? extends Activity> classe) {
        Activity schermata = apri(classe);
        assertEquals(R.drawable.volumesi, iconaVolume(schermata));
        // Muting saves "1", stops the music and swaps the icon; the click itself still sounded, as
        // one click player is playing.
        shadowOf(schermata).clickMenuItem(R.id.volume);
        assertEquals("1", salvato());
        assertEquals(MusicaIntro.class.getName(), fermato());
        assertEquals(R.drawable.volumeno, iconaVolume(schermata));
        assertEquals(1, Suoni.suonati(R.raw.tastogenerico));

        // A new instance starts from the saved mute, then unmuting saves "0" and starts the music
        // again.
        Activity nuova = apri(classe);
        assertEquals(R.drawable.volumeno, iconaVolume(nuova));
        shadowOf(nuova).clickMenuItem(R.id.volume);
        assertEquals("0", salvato());
        assertEquals(MusicaIntro.class.getName(), avviato());
        assertEquals(R.drawable.volumesi, iconaVolume(nuova));
        assertEquals(1, Suoni.suonati(R.raw.tastogenerico));
    }

    @Test
    public void uominiIlVolumeSpegneERiaccendeLaMusica() {
        ilVolumeSpegneERiaccendeLaMusica(Uomini.class);
    }

    @Test
    public void donneIlVolumeSpegneERiaccendeLaMusica() {
        ilVolumeSpegneERiaccendeLaMusica(Donne.class);
    }

    @Test
    public void laMusicaRestaTraLeSchermateESiFermaUscendo() {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals(MusicaIntro.class.getName(), avviato());
        Intent intent = SchermateTest.premi(main.get(), R.id.menumaschi, Uomini.class);
        // Pausing the old screen before the new one resumes follows Android's order for a switch;
        // with the flag set, neither side stops or restarts the music.
        main.pause();
        ActivityController<Uomini> uomini = Robolectric.buildActivity(Uomini.class, intent).setup();
        main.stop().destroy();
        assertNull(fermato());
        assertNull(avviato());

        // Now the flag is 0, so leaving stops the music and returning starts it.
        uomini.pause();
        assertEquals(MusicaIntro.class.getName(), fermato());
        uomini.resume();
        assertEquals(MusicaIntro.class.getName(), avviato());
    }

    Uomini daPreferitiAUomini() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        return Robolectric.buildActivity(Uomini.class, SchermateTest.premi(main, R.id.menumaschi, Uomini.class)).setup().get();
    }

    @Test
    public void iTastiSuonanoColSuonoAcceso() {
        Uomini uomini = daPreferitiAUomini();
        // The click on the MainActivity button is still playing.
        assertEquals(1, Suoni.suonati(R.raw.tastogenerico));
        shadowOf(SchermateTest.lista(uomini)).performItemClick(0);
        assertEquals(2, Suoni.suonati(R.raw.tastogenerico));
        Donne donne = Robolectric.buildActivity(Donne.class, SchermateTest.premi(uomini, R.id.menufemmine, Donne.class)).setup().get();
        shadowOf(SchermateTest.lista(donne)).performItemClick(0);
        // Clicks so far: the button on MainActivity, a row on Uomini, the button to Donne and a
        // row on Donne, all four still playing since the clock has not moved.
        assertEquals(4, Suoni.suonati(R.raw.tastogenerico));
        // One second covers each 100 ms click, so every player completes and rilascia releases it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(0, Suoni.aperti(R.raw.tastogenerico));
    }

    @Test
    public void daMutoNonSuonaNullaENonParteLaMusica() {
        // Saving "1" before any screen opens mutes from the start: click players are released at
        // once and no music service starts.
        volume().edit().putString(chiave, "1").commit();
        Uomini uomini = daPreferitiAUomini();
        shadowOf(SchermateTest.lista(uomini)).performItemClick(0);
        Donne donne = Robolectric.buildActivity(Donne.class, SchermateTest.premi(uomini, R.id.menufemmine, Donne.class)).setup().get();
        shadowOf(SchermateTest.lista(donne)).performItemClick(0);
        assertEquals(0, Suoni.suonati(R.raw.tastogenerico));
        assertEquals(0, Suoni.aperti(R.raw.tastogenerico));
        assertNull(avviato());
    }

    @Test
    public void musicaIntroSuonaInGiroFinoAQuandoSiFerma() {
        // Start flags 0 and start id 1; onCreate builds the player before startCommand starts it.
        ServiceController<MusicaIntro> servizio = Robolectric.buildService(MusicaIntro.class).create().startCommand(0, 1);
        MediaPlayer player = servizio.get().player;
        assertTrue(player.isPlaying());
        assertTrue(player.isLooping());
        assertEquals(R.raw.musica, shadowOf(player).getSourceResId());
        // Destroying stops and releases the player, leaving it in the END state.
        servizio.destroy();
        assertFalse(player.isPlaying());
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
    }
}
