/*
 * Fabric entry point that loads every config file and then hooks command registration so the mod's
 * command tree is added to the server dispatcher.
 */
package com.dalratra.cobbleqol;

import com.dalratra.cobbleqol.command.CobbleQOLCommands;
import com.dalratra.cobbleqol.config.CobbleQOLConfigManager;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CobbleQOLFabric implements ModInitializer {
    public static final String MOD_ID = "cobbleqol";

    public static final Logger LOGGER = LoggerFactory.getLogger("CobbleQOL");

    @Override
    public void onInitialize() {
        LOGGER.info("CobbleQOL has started! Created by ExampleAuthor | Example Studio");
        // Config is loaded at startup, before the registration callback can fire.
        CobbleQOLConfigManager.loadAll();
        // The callback runs whenever the server builds its dispatcher, and each time it registers
        // the tree that CobbleQOLCommands.register() returns.
        CommandRegistrationCallback.EVENT.register(
                (dispatcher, registryAccess, environment) -> dispatcher.register(CobbleQOLCommands.register())
        );
    }
}
