// Stand-in for the game's player: the action bar prints its text and keeps the last one.
package net.minecraft.client.player;

import net.minecraft.network.chat.Component;

public class LocalPlayer {
    public Component overlayMessage;

    public void sendOverlayMessage(Component message) {
        overlayMessage = message;
        System.out.println(message.getString());
    }
}
