/*
 * Covers importing a chosen audio file into the custom resource pack. Each test opens
 * ChaseSelectionScreen over the config screen, as the file picker would, with a file holding the
 * text song, then clicks a slot. The assertions pin down several behaviours. The pack goes under
 * resourcepacks, pack.mcmeta is written only when absent, and the pack id is added once to the
 * enabled list and options.txt. The legacy ChaseSounds_Custom_Sounds folder is renamed or merged,
 * and the same migration runs from CLIENT_STARTED. openTheSlotScreen deletes resourcepacks first
 * so no pack survives from an earlier test.
 */
package com.alvotix;

import static com.alvotix.Host.clickOn;
import static com.alvotix.Host.run;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alvotix.screen.ChaseSelectionScreen;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Stream;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientLifecycleEvents;
import net.minecraft.class_310;
import net.minecraft.class_437;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class CustomSoundPackTest {
    static final String SOUNDS = "assets/chasesounds/sounds/";
    /**
     * The id used in the enabled-pack list: the pack's folder name prefixed with file/.
     */
    static final String PACK_ID = "file/AlvoTix_Custom_Sounds";

    @TempDir
    static Path gameDir;
    static Path packs;
    Path song;
    class_437 parent;

    @BeforeAll
    static void start() throws Exception {
        Host.start(gameDir);
        packs = gameDir.resolve("resourcepacks");
    }

    @BeforeEach
    void openTheSlotScreen(@TempDir Path songs) throws IOException {
        if (Files.exists(packs)) {
            try (Stream<Path> files = Files.walk(packs)) {
                // Reverse order puts the deepest paths first, so files go before their folders;
                // File.delete does not remove a folder that still has content.
                files.sorted(Comparator.reverseOrder()).forEach(p -> p.toFile().delete());
            }
        }
        song = Files.writeString(songs.resolve("song.ogg"), "song");
        run("key 256", "key 79");
        // parent is the config screen, which a finished or cancelled import must return to.
        parent = Host.client.getScreen();
        // As the file picker hands the chosen file on.
        Host.client.execute(() -> Host.client.method_1507(new ChaseSelectionScreen(parent, song)));
        run("tick");
    }

    static void write(Path file, String text) throws IOException {
        Files.createDirectories(file.getParent());
        Files.writeString(file, text);
    }

    @Test
    void importCopiesIntoTheCustomPackAndEnablesItOnce() throws IOException {
        // Slot Chase 3 writes chase3.ogg into the pack's sounds folder.
        clickOn("Chase 3");
        Path pack = packs.resolve("AlvoTix_Custom_Sounds");
        assertEquals("song", Files.readString(pack.resolve(SOUNDS + "chase3.ogg")));
        assertTrue(Files.readString(pack.resolve("pack.mcmeta")).contains("pack_format"));
        // options.txt consists of that single line: vanilla first, then the custom pack.
        assertEquals("resourcePacks:[\"vanilla\",\"" + PACK_ID + "\"]\n", Files.readString(gameDir.resolve("options.txt")));
        assertSame(parent, Host.client.getScreen());

        // A pack.mcmeta that is already present is left alone, and a second import must not add
        // the pack id again.
        write(pack.resolve("pack.mcmeta"), "own");
        Host.client.method_1507(new ChaseSelectionScreen(parent, song));
        clickOn("Chase 4");
        assertEquals("own", Files.readString(pack.resolve("pack.mcmeta")));
        assertEquals(List.of("vanilla", PACK_ID), Host.client.method_1520().method_29210());
        assertEquals(List.of("vanilla", PACK_ID), Host.client.field_1690.field_1887);
    }

    @Test
    void cancelReturnsWithoutWriting() {
        clickOn("Cancel");
        assertSame(parent, Host.client.getScreen());
        // Cancel writes nothing, not even the resourcepacks folder.
        assertFalse(Files.exists(packs));
    }

    @Test
    void legacyPackIsRenamedOrMergedWithTheNewFilesWinning() throws IOException {
        write(packs.resolve("ChaseSounds_Custom_Sounds/" + SOUNDS + "chase1.ogg"), "old1");
        // With only the legacy folder present, importing renames it: its chase1 stays and the old
        // folder is gone.
        clickOn("Chase 2");
        assertEquals("old1", Files.readString(packs.resolve("AlvoTix_Custom_Sounds/" + SOUNDS + "chase1.ogg")));
        assertFalse(Files.exists(packs.resolve("ChaseSounds_Custom_Sounds")));

        write(packs.resolve("ChaseSounds_Custom_Sounds/" + SOUNDS + "chase1.ogg"), "older1");
        write(packs.resolve("ChaseSounds_Custom_Sounds/" + SOUNDS + "chase5.ogg"), "old5");
        Host.client.method_1507(new ChaseSelectionScreen(parent, song));
        // With both folders present, the files are merged. chase5, missing from the new folder, is
        // moved over. chase1 already there wins, and the legacy copy older1 stays where it was.
        clickOn("Chase 2");
        assertEquals("old1", Files.readString(packs.resolve("AlvoTix_Custom_Sounds/" + SOUNDS + "chase1.ogg")));
        assertEquals("old5", Files.readString(packs.resolve("AlvoTix_Custom_Sounds/" + SOUNDS + "chase5.ogg")));
        assertEquals("older1", Files.readString(packs.resolve("ChaseSounds_Custom_Sounds/" + SOUNDS + "chase1.ogg")));
        assertFalse(Files.exists(packs.resolve("ChaseSounds_Custom_Sounds/" + SOUNDS + "chase5.ogg")));
    }

    @Test
    void clientStartMigratesAndEnablesTheCustomPackOnlyWhenNeeded(@TempDir Path dir) throws IOException {
        write(dir.resolve("resourcepacks/ChaseSounds_Custom_Sounds/pack.mcmeta"), "{}");
        // A second client with its own game folder, so the start-up path runs apart from the
        // shared client.
        class_310 client = new class_310(dir.toFile());
        ClientLifecycleEvents.CLIENT_STARTED.invoke(client);
        assertTrue(Files.exists(dir.resolve("resourcepacks/AlvoTix_Custom_Sounds/pack.mcmeta")));
        assertEquals(List.of("vanilla", PACK_ID), client.method_1520().method_29210());
        assertEquals("resourcePacks:[\"vanilla\",\"" + PACK_ID + "\"]\n", Files.readString(dir.resolve("options.txt")));

        // The pack is already enabled here, so a second start must leave options.txt alone,
        // kept:true included.
        write(dir.resolve("options.txt"), "resourcePacks:[\"vanilla\",\"" + PACK_ID + "\"]\nkept:true\n");
        ClientLifecycleEvents.CLIENT_STARTED.invoke(new class_310(dir.toFile()));
        assertTrue(Files.readString(dir.resolve("options.txt")).contains("kept:true"));

        Path empty = dir.resolve("empty");
        // A game folder with no legacy pack gets nothing enabled and no options.txt written.
        client = new class_310(empty.toFile());
        ClientLifecycleEvents.CLIENT_STARTED.invoke(client);
        assertEquals(List.of("vanilla"), client.method_1520().method_29210());
        assertFalse(Files.exists(empty.resolve("options.txt")));
    }
}
