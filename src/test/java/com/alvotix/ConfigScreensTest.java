/*
 * Drives the config screens through the test client and checks both the live config and the JSON
 * on disk. start shares one client and config for the class. openConfigScreen clears targets,
 * resets the range to 30 and opens ModernConfigScreen with key 79, so each test starts from a
 * known list and a slider reading Range: 30. Tests click and type through Host, then compare
 * config with saved(), which rereads the file.
 */
package com.alvotix;

import static com.alvotix.Host.clickOn;
import static com.alvotix.Host.run;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alvotix.config.ConfigManager;
import com.alvotix.config.ModConfig;
import com.alvotix.screen.ConfigScreen;
import com.alvotix.screen.ModernConfigScreen;
import com.google.gson.Gson;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;

import net.minecraft.class_1113;
import net.minecraft.class_342;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ConfigScreensTest {
    @TempDir
    static Path gameDir;
    static ModConfig config;

    @BeforeAll
    static void start() throws Exception {
        Host.start(gameDir);
        config = ConfigManager.getConfig();
    }

    @BeforeEach
    void openConfigScreen() {
        // Clears any screen first, since ModInitTest covers key 79 opening the config screen when
        // none is open.
        Host.client.method_1507(null);
        config.targets.clear();
        config.detectionRange = 30;
        run("key 79");
        assertInstanceOf(ModernConfigScreen.class, Host.client.getScreen());
    }

    /** The config as it is on disk. */
    static ModConfig saved() throws IOException {
        // A separate Gson reads the file independently of ConfigManager's cached instance, so each
        // assertion on it shows that a save really happened.
        return new Gson().fromJson(Files.readString(gameDir.resolve("config/chasesounds.json")), ModConfig.class);
    }

    static String nameFieldText() {
        return ((class_342) Host.widget("Name")).method_1882();
    }

    @Test
    void addingTargetsByEnterAndByTheAddButton() throws IOException {
        clickOn("Name");
        // 257 is the GLFW code for Enter, which adds the typed name just as the Add button does.
        run("type Steve", "key 257");
        // Clicking the ♪ chase1 button moves the sound for new entries on, so Alex gets chase2
        // while Steve keeps chase1.
        clickOn("♪ chase1");
        clickOn("Name");
        run("type Alex");
        clickOn("+ Add");
        Map<String, String> expected = Map.of("Steve", "chasesounds:chase1", "Alex", "chasesounds:chase2");
        assertEquals(expected, config.targets);
        assertEquals(expected, saved().targets);
        // A successful add empties the name field.
        assertEquals("", nameFieldText());

        clickOn("Name");
        // Enter with an empty name adds nothing. Adding Steve again leaves the map as it was and
        // keeps his name in the field.
        run("key 257", "type Steve");
        clickOn("+ Add");
        assertEquals(expected, config.targets);
        assertEquals("Steve", nameFieldText());
    }

    @Test
    void targetRowsFilterCycleSoundsPreviewAndRemove() throws IOException {
        // Carol's short id chase3 is kept as written, as the final assertion shows.
        config.targets.putAll(Map.of("Alice", "chasesounds:chase10", "Bob", "chasesounds:chase1", "Carol", "chase3"));
        // 256 (Escape) and 79 reopen the screen so it lists the entries put in directly. The
        // filter bo matches Bob, so matching ignores case.
        run("key 256", "key 79", "type bo");
        assertEquals(1, Host.list().method_25396().size());
        run("type x");
        assertEquals(0, Host.list().method_25396().size());
        assertTrue(Host.frameTexts().stream().anyMatch(t -> t.endsWith(" No matches")));
        // With no rows listed, the only ✕ is the screen's own; it clears the filter and brings
        // back all three rows.
        clickOn("✕");
        assertEquals(3, Host.list().method_25396().size());

        // Cycling Alice's chase10 wraps round to chase1, and the change is saved at once.
        clickOn(Host.rowWidget(0, "♪ chase10"));
        assertEquals("chasesounds:chase1", config.targets.get("Alice"));
        assertEquals("chasesounds:chase1", saved().targets.get("Alice"));

        Host.clickRow(1);
        // With Bob's row selected, Enter moves his sound on to chase2 and previews it, so that
        // sound is first in the sound manager.
        run("key 257");
        assertEquals("chasesounds:chase2", config.targets.get("Bob"));
        List<class_1113> playing = Host.client.method_1483().getPlaying();
        assertEquals("chasesounds:chase2", playing.get(0).getSound().id().toString());

        clickOn(Host.rowWidget(0, "✕"));
        Host.clickRow(0);
        // Row 0's ✕ removes Alice. Bob then moves up to row 0, and 261 (Delete) removes the
        // selected row.
        run("key 261");
        assertEquals(Map.of("Carol", "chase3"), config.targets);
        assertEquals(Map.of("Carol", "chase3"), saved().targets);
    }

    @Test
    void rangeSliderSetsAndSavesTheRangeAndResetGivesFifteen() throws IOException {
        var slider = Host.widget("Range: 30");
        // A click at the slider's left edge gives 10 and a drag far past its right end gives 100,
        // so positions are clamped to the range 10 to 100.
        run("click " + slider.method_46426() + " " + (slider.method_46427() + 5));
        assertEquals(10f, config.detectionRange);
        run("drag " + slider.method_46426() + " " + (slider.method_46427() + 5) + " 1000 0");
        assertEquals(100f, config.detectionRange);
        assertEquals(100f, saved().detectionRange);
        // Reset gives 15, not the 30 set in openConfigScreen, and relabels the slider, which the
        // lookup below checks.
        clickOn("↺");
        assertEquals(15f, config.detectionRange);
        assertEquals(15f, saved().detectionRange);
        Host.widget("Range: 15");
    }

    @Test
    void olderConfigScreenAddsAndRemovesTargets() throws IOException {
        // The older ConfigScreen uses plain Add and X labels and saves each change in the same
        // way.
        Host.client.method_1507(new ConfigScreen());
        clickOn("Name");
        run("type Dave");
        clickOn("Add");
        assertEquals(Map.of("Dave", "chasesounds:chase1"), saved().targets);
        clickOn(Host.rowWidget(0, "X"));
        assertEquals(Map.of(), config.targets);
        assertEquals(Map.of(), saved().targets);
    }
}
