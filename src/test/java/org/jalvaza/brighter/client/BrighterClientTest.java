/*
 * Drives the mod end to end through the stubbed game: each test feeds key codes or slider values
 * through Main.step and checks the resulting gamma, the action-bar text and the saved properties
 * file. The client is started once for the class, but several tests call Main.start again, which
 * reruns the entry points and replaces the shared client field, so later tests use whichever
 * client was started last. The config file also persists from test to test, and reset() only
 * restores the player and a brightness of 1.0.
 */
package org.jalvaza.brighter.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Properties;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.main.Main;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.resources.Identifier;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class BrighterClientTest {
    /**
     * Relative to the working directory, which is where the FabricLoader stub puts the config dir,
     * so saved() reads the file the mod writes there.
     */
    private static final Path CONFIG = Path.of("config", "brighter.properties");
    private static Minecraft client;

    @BeforeAll
    static void start() throws Exception {
        client = Main.start();
    }

    @BeforeEach
    void reset() {
        // A new player has no overlay message; decreaseShowsOff... reads the action bar before any
        // press, so it relies on setBrightness(1.0) below having shown one.
        client.player = new LocalPlayer();
        BrighterClient.setBrightness(1.0);
    }

    private static void press(String... args) {
        for (String arg : args) {
            // Each argument is one input followed by one client tick, so the mod sees every press
            // in its own tick.
            Main.step(client, arg);
        }
    }

    private static double gamma() {
        return client.options.gamma().get();
    }

    private static String actionBar() {
        return client.player.overlayMessage.getString();
    }

    private static String saved(String key) throws Exception {
        Properties props = new Properties();
        try (Reader reader = Files.newBufferedReader(CONFIG)) {
            props.load(reader);
        }
        return props.getProperty(key);
    }

    private static JsonObject resource(String name) throws Exception {
        // A missing resource makes getResourceAsStream return null, and the InputStreamReader
        // constructor then throws NullPointerException, which fails the test.
        try (Reader reader = new InputStreamReader(BrighterClientTest.class.getResourceAsStream(name))) {
            return JsonParser.parseReader(reader).getAsJsonObject();
        }
    }

    @Test
    void startRegistersNamedKeysAndMixinsAndAKeyChangesGamma() throws Exception {
        JsonObject lang = resource("/assets/brighter/lang/en_us.json");
        assertTrue(lang.has("key.category.brighter.category"));
        String[] names = {"toggle_fullbright", "increase_brightness", "decrease_brightness"};
        int[] keys = {66, 82, 86};
        for (int i = 0; i < 3; i++) {
            KeyMapping mapping = KeyMapping.ALL.get("key.brighter." + names[i]);
            assertEquals(keys[i], mapping.key);
            assertEquals(Identifier.fromNamespaceAndPath("brighter", "category"), mapping.category.id());
            assertTrue(lang.has(mapping.name));
        }
        JsonObject mixins = resource("/brighter.mixins.json");
        assertEquals(2, mixins.getAsJsonArray("client").size());
        for (JsonElement mixin : mixins.getAsJsonArray("client")) {
            Class.forName(mixins.get("package").getAsString() + "." + mixin.getAsString());
        }
        // One increase step takes gamma from 1.0 to 1.5.
        press("82");
        assertEquals(1.5, gamma());
    }

    @Test
    void increaseGoesPastTheSlidersRangeUpToTenAndIsSaved() throws Exception {
        press("82");
        assertEquals("Brighter: §6150% §a[ON]", actionBar());
        assertEquals("1.5", saved("brightness"));
        // From 1.5, seventeen more steps of 0.5 reach 10.0; the eighteenth would give 10.5 and
        // checks that the value is capped at 10.0.
        for (int i = 0; i < 18; i++) {
            press("82");
        }
        // The stub's OptionInstance.set rejects anything above 1.0, so a gamma of 10.0 cannot have
        // come through set().
        assertEquals(10.0, gamma());
        assertEquals("Brighter: §61000% §a[ON]", actionBar());
    }

    @Test
    void decreaseShowsOffAtOrBelowAHundredAndStopsAtZero() {
        assertEquals("Brighter: §6100% §c[OFF]", actionBar());
        // Code 81 is bound to none of the three mappings, so this only ticks and gamma stays at
        // 1.0.
        press("81");
        assertEquals(1.0, gamma());
        // 1.0 goes to 0.5, then 0.0, and the third press leaves it at 0.0.
        press("86", "86", "86");
        assertEquals(0.0, gamma());
        assertEquals("Brighter: §60% §c[OFF]", actionBar());
    }

    @Test
    void toggleSetsTheMaximumAndGoesBackToTheBrightnessBefore() {
        // The decrease first makes 0.5 the brightness to return to; the toggle then sets 10.0, and
        // toggling again restores the 0.5.
        press("86", "66");
        assertEquals(10.0, gamma());
        press("66");
        assertEquals(0.5, gamma());
    }

    @Test
    void startReadsTheSavedFileClampedOrElseTheDefaults() throws Exception {
        // Out-of-range values: brightness 50 is clamped to 10.0, and the saved previousGamma of 5
        // comes back as 1.0 once fullbright is toggled off.
        Files.writeString(CONFIG, "brightness=50\nfullbrightEnabled=true\npreviousGamma=5\n");
        client = Main.start();
        assertEquals(10.0, gamma());
        press("66");
        assertEquals(1.0, gamma());
        assertEquals("false", saved("fullbrightEnabled"));
        assertEquals("1.0", saved("previousGamma"));
        // The unparseable previousGamma makes the whole file fall back to the defaults, so the
        // valid brightness 2.0 is not used either.
        Files.writeString(CONFIG, "brightness=2.0\npreviousGamma=x\n");
        client = Main.start();
        assertEquals(1.0, BrighterClient.getBrightness());
    }

    @Test
    void joiningAWorldPutsTheSavedBrightnessIntoGamma() throws Exception {
        // Restarting reloads the saved file, and the join event in Main.start copies the 3.0 into
        // gamma.
        BrighterClient.setBrightness(3.0);
        client = Main.start();
        assertEquals(3.0, gamma());
    }

    @Test
    void sliderIsFollowedWithFullbrightOffAndUndoneWithItOn() throws Exception {
        // "0.3" contains a dot, so Main.step moves the slider instead of pressing a key; with
        // fullbright off, the mod takes that value as its brightness.
        press("0.3");
        assertEquals(0.3, BrighterClient.getBrightness());
        assertEquals("0.3", saved("brightness"));
        // With fullbright on, the slider move to 0.6 is overridden again within the same tick, so
        // gamma stays at 10.0.
        press("66", "0.6");
        assertEquals(10.0, gamma());
    }

    @Test
    void callsForOtherModsClampAndStep() {
        // 12 is clamped to 10.0, the decrease gives 9.5, and the increase goes back to the 10.0
        // cap.
        BrighterClient.setBrightness(12);
        BrighterClient.decreaseBrightness();
        assertEquals(9.5, BrighterClient.getBrightness());
        BrighterClient.increaseBrightness();
        assertEquals(10.0, gamma());
    }

    @Test
    void keysAreNotHandledBeforeAWorldIsJoined() {
        client.player = null;
        press("82");
        assertEquals(1.0, gamma());
        // The click is still queued, which shows that the mod did not consume it while there was
        // no player.
        assertTrue(KeyMapping.ALL.get("key.brighter.increase_brightness").consumeClick());
    }
}
