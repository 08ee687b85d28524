// Stand-in for Fabric API's key mapping registry: keeps the mapping among the game's own.
package net.fabricmc.fabric.api.client.keymapping.v1;

import net.minecraft.client.KeyMapping;

public class KeyMappingHelper {
    public static KeyMapping registerKeyMapping(KeyMapping keyMapping) {
        KeyMapping.ALL.put(keyMapping.name, keyMapping);
        return keyMapping;
    }
}
