// Stand-in for the start of the game and Fabric Loader: runs the entry points in fabric.mod.json, joins a world,
// then for each argument presses a key code or moves the brightness slider (a decimal), ticks and prints the gamma.
package net.minecraft.client.main;

import java.io.InputStreamReader;
import java.io.Reader;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.player.LocalPlayer;

public class Main {
    public static void main(String[] args) throws Exception {
        Minecraft client = start();
        for (String arg : args) {
            step(client, arg);
            System.out.println("gamma " + client.options.gamma().get());
        }
    }

    public static Minecraft start() throws Exception {
        JsonObject entrypoints;
        try (Reader reader = new InputStreamReader(Main.class.getResourceAsStream("/fabric.mod.json"))) {
            entrypoints = JsonParser.parseReader(reader).getAsJsonObject().getAsJsonObject("entrypoints");
        }
        for (JsonElement entrypoint : entrypoints.getAsJsonArray("main")) {
            ((ModInitializer) create(entrypoint)).onInitialize();
        }
        for (JsonElement entrypoint : entrypoints.getAsJsonArray("client")) {
            ((ClientModInitializer) create(entrypoint)).onInitializeClient();
        }
        Minecraft client = new Minecraft();
        client.player = new LocalPlayer();
        // The join event gets a null packet sender, unlike Fabric, which passes a real sender to
        // JOIN listeners.
        ClientPlayConnectionEvents.JOIN.invoker().onPlayReady(new ClientPacketListener(), null, client);
        return client;
    }

    public static void step(Minecraft client, String arg) {
        if (arg.contains(".")) {
            client.options.gamma().set(Double.parseDouble(arg));
        } else {
            KeyMapping.click(Integer.parseInt(arg));
        }
        ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(client);
    }

    private static Object create(JsonElement entrypoint) throws Exception {
        return Class.forName(entrypoint.getAsString()).getConstructor().newInstance();
    }
}
