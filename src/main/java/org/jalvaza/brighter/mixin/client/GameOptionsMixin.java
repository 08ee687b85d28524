/*
 * Mixin on the game options class at priority 1500 that adds no members or changes.
 */
package org.jalvaza.brighter.mixin.client;

import net.minecraft.client.Options;

import org.spongepowered.asm.mixin.Mixin;

@Mixin(value = Options.class, priority = 1500)
public class GameOptionsMixin {
}
