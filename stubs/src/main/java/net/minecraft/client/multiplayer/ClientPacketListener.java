// Stand-in for the game's connection to a world; the mod only receives it.
package net.minecraft.client.multiplayer;

public class ClientPacketListener {
}
