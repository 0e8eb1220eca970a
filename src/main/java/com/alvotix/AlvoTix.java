/*
 * Common entrypoint: on initialization it triggers the sound registrations, then logs one line
 * through a logger named by MOD_ID.
 */
package com.alvotix;

import com.alvotix.audio.ModSounds;

import net.fabricmc.api.ModInitializer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AlvoTix implements ModInitializer {
    public static final String MOD_ID = "chasesounds";
    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

    @Override
    public void onInitialize() {
        ModSounds.registerSounds();
        LOGGER.info("AlvoTix initialized");
    }
}
