/*
 * getConfig lazily fills one static ModConfig from the config folder's <MOD_ID>.json file and
 * hands every caller that same object, which callers edit in place and persist with saveConfig.
 * Reading never throws. A missing file yields defaults that are written straight away. An empty,
 * malformed or unreadable file yields defaults and is left untouched on disk.
 */
package com.alvotix.config;

import com.alvotix.AlvoTix;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;

import java.io.IOException;
import java.io.Reader;
import java.nio.file.Files;
import java.nio.file.Path;

import net.fabricmc.loader.api.FabricLoader;

/**
 * Keeps the one ModConfig instance, stored as pretty-printed JSON in the config folder.
 */
public class ConfigManager {
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    /**
     * Null until the first getConfig call and never reset afterwards, so later changes to the file
     * on disk are not reread.
     */
    private static ModConfig config;

    /**
     * Loads the file on the first call and returns that same instance afterwards. A missing file
     * gives the defaults and is written; a malformed or unreadable one gives the defaults.
     */
    public static ModConfig getConfig() {
        if (config == null) {
            Path file = configFile();
            if (!Files.exists(file)) {
                config = new ModConfig();
                // config is assigned before this call because saveConfig calls getConfig; with the
                // order swapped, the two would call each other without end.
                saveConfig();
            } else {
                config = load(file);
            }
        }
        return config;
    }

    /**
     * Writes the current instance. A failure is logged, not thrown.
     */
    public static void saveConfig() {
        Path file = configFile();
        try {
            Files.createDirectories(file.getParent());
            // Because this calls getConfig, a save before any load still writes a real instance.
            // writeString replaces the whole file, and createDirectories above lets the first save
            // work in a new game folder.
            Files.writeString(file, GSON.toJson(getConfig()));
        } catch (IOException e) {
            AlvoTix.LOGGER.error("Could not save the config to {}", file, e);
        }
    }

    private static ModConfig load(Path file) {
        try (Reader reader = Files.newBufferedReader(file)) {
            // Gson returns null for an empty file, which is handled below. It builds ModConfig
            // through its no-argument constructor, so keys absent from the JSON keep their default
            // values.
            ModConfig loaded = GSON.fromJson(reader, ModConfig.class);
            if (loaded != null) {
                return loaded;
            }
            AlvoTix.LOGGER.warn("The config {} is empty, using the defaults", file);
        } catch (IOException | JsonParseException e) {
            AlvoTix.LOGGER.warn("Could not read the config {}, using the defaults: {}", file, e.toString());
        }
        return new ModConfig();
    }

    private static Path configFile() {
        return FabricLoader.getInstance().getConfigDir().resolve(AlvoTix.MOD_ID + ".json");
    }
}
