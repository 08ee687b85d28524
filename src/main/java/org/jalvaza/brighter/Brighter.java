/*
 * Common entry point for the mod loader; its initialize step does no work.
 */
package org.jalvaza.brighter;

import net.fabricmc.api.ModInitializer;

/**
 * Main mod initializer
 */
public class Brighter implements ModInitializer {
    @Override
    public void onInitialize() {
    }
}
