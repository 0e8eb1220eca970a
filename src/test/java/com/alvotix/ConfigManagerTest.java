/*
 * Checks ConfigManager's save and load across what amounts to a restart of the game. ConfigManager
 * caches its instance in a static field, so freshConfig defines a second copy of ConfigManager and
 * FabricLoader from the class path in an isolated class loader. It points that FabricLoader at the
 * same game folder and calls getConfig by reflection. field reads the result by name because its
 * class differs from this test's ModConfig.
 */
package com.alvotix;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alvotix.config.ConfigManager;

import java.io.File;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;

import net.fabricmc.loader.api.FabricLoader;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ConfigManagerTest {
    /**
     * Loads the config as a new start of the game would: in a class loader of its own, with
     * FabricLoader pointed at the game folder.
     */
    static Object freshConfig(Path gameDir) throws Exception {
        // Rebuilds the class path as URLs so the new loader finds the same classes. Its parent,
        // the platform loader, does not see them, so FabricLoader and ConfigManager are defined
        // again with fresh static state.
        String[] paths = System.getProperty("java.class.path").split(File.pathSeparator);
        URL[] urls = new URL[paths.length];
        for (int i = 0; i < paths.length; i++) {
            urls[i] = Path.of(paths[i]).toUri().toURL();
        }
        try (URLClassLoader loader = new URLClassLoader(urls, ClassLoader.getPlatformClassLoader())) {
            Class<?> fabric = loader.loadClass(FabricLoader.class.getName());
            Object instance = fabric.getMethod("getInstance").invoke(null);
            fabric.getMethod("setGameDir", Path.class).invoke(instance, gameDir);
            // Reflection is needed because the returned object's class is the isolated loader's
            // ModConfig, not the one this test compiles against.
            return loader.loadClass(ConfigManager.class.getName()).getMethod("getConfig").invoke(null);
        }
    }

    static Object field(Object config, String name) throws Exception {
        // getField sees only public fields, so these reads need ModConfig's fields to be public.
        return config.getClass().getField(name).get(config);
    }

    @Test
    void savedValuesAreReadBackByAFreshLoad(@TempDir Path gameDir) throws Exception {
        FabricLoader.getInstance().setGameDir(gameDir);
        // With no file yet, this first call writes the defaults, which the next assertion checks.
        ConfigManager.getConfig();
        assertTrue(Files.exists(gameDir.resolve("config/chasesounds.json")));
        ConfigManager.getConfig().detectionRange = 42f;
        ConfigManager.getConfig().friends.put("Alex", "chase2");
        // The edits went into the cached instance; only this save puts them on disk for the fresh
        // load.
        ConfigManager.saveConfig();

        Object fresh = freshConfig(gameDir);
        assertEquals(42f, field(fresh, "detectionRange"));
        assertEquals(Map.of("Alex", "chase2"), field(fresh, "friends"));
    }

    @Test
    void malformedFileGivesTheDefaults(@TempDir Path gameDir) throws Exception {
        Files.createDirectories(gameDir.resolve("config"));
        // The JSON stops inside the targets array, so Gson throws. The fresh load then falls back
        // to defaults for every field, including detectionRange, which was valid before the break.
        Files.writeString(gameDir.resolve("config/chasesounds.json"), "{\"detectionRange\": 50, \"targets\": [");
        Object fresh = freshConfig(gameDir);
        assertEquals(30f, field(fresh, "detectionRange"));
        assertEquals(Map.of(), field(fresh, "targets"));
    }
}
