package org.jalvaza.brighter.client;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Properties;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keymapping.v1.KeyMappingHelper;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.OptionInstance;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.util.Mth;

import org.jalvaza.brighter.mixin.client.OptionInstanceAccessor;

/**
 * Client-side mod initializer
 * Handles keybinds and fullbright toggle
 */
public class BrighterClient implements ClientModInitializer {

    private static final String KEY_TOGGLE_FULLBRIGHT = "key.brighter.toggle_fullbright";
    private static final String KEY_INCREASE_BRIGHTNESS = "key.brighter.increase_brightness";
    private static final String KEY_DECREASE_BRIGHTNESS = "key.brighter.decrease_brightness";

    // Register custom category for keybinds
    private static final KeyMapping.Category KEY_CATEGORY = KeyMapping.Category.register(
            Identifier.fromNamespaceAndPath("brighter", "category")
    );

    private static KeyMapping toggleFullbrightKey;
    private static KeyMapping increaseBrightnessKey;
    private static KeyMapping decreaseBrightnessKey;
    private static boolean fullbrightEnabled = false;
    private static double previousGamma = 1.0;

    // Brightness levels
    private static double currentBrightness = 1.0;
    private static final double MAX_BRIGHTNESS = 10.0;
    private static final double MIN_BRIGHTNESS = 0.0;
    private static final double BRIGHTNESS_STEP = 0.5;

    // Config file
    private static final Path CONFIG_PATH = FabricLoader.getInstance()
            .getConfigDir()
            .resolve("brighter.properties");

    // Cached field for direct gamma manipulation
    private static Field gammaValueField = null;

    /**
     * Set gamma directly
     */
    private static void setGammaDirectly(Minecraft client, double gamma) {
        if (client.options == null) return;

        OptionInstance<Double> gammaOption = client.options.gamma();
        if (gammaOption == null) return;

        // First try set value through mixin
        try {
            // Use accessor to set value directly (bypassing validation)
            ((OptionInstanceAccessor<Double>) gammaOption).brighter$setValue(gamma);
            return;
        } catch (Throwable e) {
            // Accessor failed, fall through to reflection
        }

        // Fallback to reflection for setting value directly
        try {
            if (gammaValueField == null) {
                gammaValueField = OptionInstance.class.getDeclaredField("value");
                gammaValueField.setAccessible(true);
            }
            gammaValueField.set(gammaOption, gamma);
        } catch (Exception e) {
            // Output error if direct set fails
            System.err.println("BRIGHTNESS MOD: Direct gamma set failed: " + e.getMessage());
            // Last resort: use set() method
            gammaOption.set(gamma);
        }
    }

    public static double getBrightness() {
        return currentBrightness;
    }

    public static void setBrightness(double value) {
        Minecraft client = Minecraft.getInstance();

        // Clamp value
        currentBrightness = Mth.clamp(value, MIN_BRIGHTNESS, MAX_BRIGHTNESS);

        // Directly set gamma
        setGammaDirectly(client, currentBrightness);

        // Update fullbright state
        fullbrightEnabled = currentBrightness > 1.0;

        // Show current brightness in action bar
        if (client.player != null) {
            int brightnessPercent = (int) Math.round(currentBrightness * 100);
            String status = fullbrightEnabled ? "§a[ON]" : "§c[OFF]";
            client.player.sendOverlayMessage(Component.literal(
                    String.format("Brighter: §6%d%% %s", brightnessPercent, status)
            ));
        }

        // Save setting
        saveConfig();
    }

    /**
     * Save current brightness to config file
     */
    private static void saveConfig() {
        try {
            // Create config directory if it doesn't exist
            if (CONFIG_PATH.getParent() != null && !Files.exists(CONFIG_PATH.getParent())) {
                Files.createDirectories(CONFIG_PATH.getParent());
            }

            Properties props = new Properties();
            props.setProperty("brightness", String.valueOf(currentBrightness));
            props.setProperty("fullbrightEnabled", String.valueOf(fullbrightEnabled));
            props.setProperty("previousGamma", String.valueOf(previousGamma));

            try (FileOutputStream fos = new FileOutputStream(CONFIG_PATH.toFile())) {
                props.store(fos, "Brighter Mod Configuration");
            }
        } catch (Exception e) {
            System.err.println("BRIGHTNESS MOD: Failed to save config: " + e.getMessage());
        }
    }

    /**
     * Load saved brightness from config file
     */
    private static void loadConfig() {
        try {
            if (!Files.exists(CONFIG_PATH)) {
                return; // No config file yet, use defaults
            }

            Properties props = new Properties();
            try (FileInputStream fis = new FileInputStream(CONFIG_PATH.toFile())) {
                props.load(fis);
            }

            currentBrightness = Double.parseDouble(props.getProperty("brightness", "1.0"));
            fullbrightEnabled = Boolean.parseBoolean(props.getProperty("fullbrightEnabled", "false"));
            previousGamma = Double.parseDouble(props.getProperty("previousGamma", "1.0"));

            // Clamp loaded values
            currentBrightness = Mth.clamp(currentBrightness, MIN_BRIGHTNESS, MAX_BRIGHTNESS);
            previousGamma = Mth.clamp(previousGamma, 0.0, 1.0);

        } catch (Exception e) {
            System.err.println("BRIGHTNESS MOD: Failed to load config: " + e.getMessage());
            // Use defaults on error
            currentBrightness = 1.0;
            fullbrightEnabled = false;
            previousGamma = 1.0;
        }
    }

    /**
     * Increase brightness by one step
     */
    public static void increaseBrightness() {
        setBrightness(currentBrightness + BRIGHTNESS_STEP);
    }

    /**
     * Decrease brightness by one step
     */
    public static void decreaseBrightness() {
        setBrightness(currentBrightness - BRIGHTNESS_STEP);
    }

    @Override
    public void onInitializeClient() {
        // Load saved config first
        loadConfig();

        // Register keybinds
        toggleFullbrightKey = KeyMappingHelper.registerKeyMapping(new KeyMapping(
                KEY_TOGGLE_FULLBRIGHT,
                66, // GLFW key B
                KEY_CATEGORY
        ));

        increaseBrightnessKey = KeyMappingHelper.registerKeyMapping(new KeyMapping(
                KEY_INCREASE_BRIGHTNESS,
                82, // GLFW key R
                KEY_CATEGORY
        ));

        decreaseBrightnessKey = KeyMappingHelper.registerKeyMapping(new KeyMapping(
                KEY_DECREASE_BRIGHTNESS,
                86, // GLFW key V
                KEY_CATEGORY
        ));

        // Apply saved brightness when joining a world
        ClientPlayConnectionEvents.JOIN.register((handler, sender, client) -> {
            setGammaDirectly(client, currentBrightness);
        });

        // Register tick event and handle keybinds
        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            if (client.player == null) {
                return;
            }

            // Handle Toggle keybind
            while (toggleFullbrightKey.consumeClick()) {
                toggleFullbright();
            }

            // Handle Increase keybind
            while (increaseBrightnessKey.consumeClick()) {
                increaseBrightness();
            }

            // Handle Decrease keybind
            while (decreaseBrightnessKey.consumeClick()) {
                decreaseBrightness();
            }

            // Sync with vanilla gamma changes (but not when fullbright is active)
            if (!fullbrightEnabled && client.options != null) {
                double vanillaGamma = client.options.gamma().get();
                if (Math.abs(vanillaGamma - currentBrightness) > 0.01 && vanillaGamma <= 1.0) {
                    currentBrightness = vanillaGamma;
                    previousGamma = vanillaGamma;
                    // Save the synced value
                    saveConfig();
                }
            } else if (fullbrightEnabled && client.options != null) {
                // When fullbright is active, make sure our gamma value is still set
                double currentGamma = client.options.gamma().get();
                if (Math.abs(currentGamma - currentBrightness) > 0.01) {
                    // Gamma was changed, re-apply our value directly
                    setGammaDirectly(client, currentBrightness);
                }
            }
        });
    }

    private static void toggleFullbright() {
        Minecraft client = Minecraft.getInstance();

        if (fullbrightEnabled) {
            // Restore previous brightness
            setBrightness(previousGamma);
        } else {
            // Store current gamma and set to maximum
            double cur = (client.options != null) ? client.options.gamma().get() : currentBrightness;
            previousGamma = Mth.clamp(cur <= 1.0 ? cur : 1.0, 0.0, 1.0);
            setBrightness(MAX_BRIGHTNESS);
        }
    }
}
