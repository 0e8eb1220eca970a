/*
 * Client entrypoint that binds a key to open the config screen, drives the proximity audio on
 * every client tick, and at startup makes sure the custom-sound resource pack is enabled. A folder
 * left under the legacy name is first moved or merged into the current one. The pack manager then
 * rescans, so a folder just moved is found in the same launch. The options are written and
 * resources reloaded only when the pack was not already enabled.
 */
package com.alvotix;

import com.alvotix.audio.AudioHandler;
import com.alvotix.screen.ModernConfigScreen;

import java.io.IOException;
import java.nio.file.DirectoryStream;
import java.nio.file.FileVisitResult;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.SimpleFileVisitor;
import java.nio.file.StandardCopyOption;
import java.nio.file.attribute.BasicFileAttributes;
import java.util.ArrayList;
import java.util.Collection;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientLifecycleEvents;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_3283;
import net.minecraft.class_3675;

@Environment(EnvType.CLIENT)
public class AlvoTixClient implements ClientModInitializer {
    /**
     * Assigned once in onInitializeClient before the tick listener is registered, so the lambda
     * never reads it unset.
     */
    private static class_304 configKeyBinding;
    private static final String PACK_FOLDER = "AlvoTix_Custom_Sounds";
    /**
     * Packs found in the resourcepacks folder are listed with a "file/" prefix, so this is the id
     * the manager reports for PACK_FOLDER.
     */
    private static final String PACK_ID = "file/" + PACK_FOLDER;
    private static final String LEGACY_PACK_FOLDER = "ChaseSounds_Custom_Sounds";

    @Override
    public void onInitializeClient() {
        // Register Key (79 = O)
        configKeyBinding = KeyBindingHelper.registerKeyBinding(new class_304(
                "key.alvotix.config",
                class_3675.class_307.field_1668,
                79,
                class_304.class_11900.field_62558));

        // Tick Handler
        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            // The loop consumes one queued press per call, so every press since the last tick is
            // drained and each one opens a new screen.
            while (configKeyBinding.method_1436()) {
                client.method_1507(new ModernConfigScreen());
            }

            // AudioHandler returns at once while the client has no player or world, so calling it
            // every tick is harmless.
            AudioHandler.tick(client);
        });

        ClientLifecycleEvents.CLIENT_STARTED.register(client -> {
            // This must run before the rescan below, or a folder renamed here would not appear
            // under PACK_ID until the next launch.
            migrateLegacyPack(client);

            class_3283 manager = client.method_1520();
            // The rescan picks up packs added on disk since the list was last built.
            manager.method_14445();

            // If the folder is absent or is not recognized as a pack, there is nothing to enable.
            if (!manager.method_29206().contains(PACK_ID)) {
                return;
            }

            // A new ArrayList lets PACK_ID be appended without touching the manager's own
            // collection.
            Collection<String> enabledIds = new ArrayList<>(manager.method_29210());
            // Once the pack is enabled, later launches skip the options write and the resource
            // reload.
            if (!enabledIds.contains(PACK_ID)) {
                enabledIds.add(PACK_ID);
                manager.method_14447(enabledIds);

                // The options' pack list is replaced with the same ids and saved, so the enabled
                // state persists across restarts. The reload then loads the pack's sounds in this
                // session.
                client.field_1690.field_1887.clear();
                client.field_1690.field_1887.addAll(enabledIds);
                client.field_1690.method_1640();
                client.method_1521();
            }
        });
    }

    /**
     * There are three outcomes. With no legacy folder nothing happens. With no current folder the
     * whole legacy folder is renamed in a single move. When both exist, files are merged and the
     * legacy folder is removed only if it ends up empty.
     */
    private static void migrateLegacyPack(class_310 client) {
        Path resourcepacks = client.field_1697.toPath().resolve("resourcepacks");
        Path legacy = resourcepacks.resolve(LEGACY_PACK_FOLDER);
        Path target = resourcepacks.resolve(PACK_FOLDER);

        if (!Files.exists(legacy)) {
            return;
        }

        try {
            if (!Files.exists(target)) {
                // This creates only the parent directory; the move itself creates the target
                // folder.
                Files.createDirectories(resourcepacks);
                Files.move(legacy, target);
                return;
            }

            mergeDirectory(legacy, target);
            deleteIfEmpty(legacy);
        } catch (IOException ignored) {
            // 移行に失敗しても起動は止めない。
        }
    }

    /**
     * Each file is moved to the same relative path under targetRoot unless a file already exists
     * there, in which case the target copy wins. For example, if legacy holds a.ogg and sub/b.ogg
     * and the target already holds a.ogg, then sub/b.ogg moves and the emptied sub folder is
     * deleted, while legacy/a.ogg stays and keeps legacy alive.
     */
    private static void mergeDirectory(Path sourceRoot, Path targetRoot) throws IOException {
        Files.walkFileTree(sourceRoot, new SimpleFileVisitor<>() {
            @Override
            public FileVisitResult visitFile(Path file, BasicFileAttributes attrs) throws IOException {
                Path relative = sourceRoot.relativize(file);
                Path destination = targetRoot.resolve(relative);
                // A skipped conflict leaves its file in place, which keeps its parent folders
                // non-empty and so undeleted.
                if (!Files.exists(destination)) {
                    Path parent = destination.getParent();
                    if (parent != null) {
                        Files.createDirectories(parent);
                    }
                    Files.move(file, destination, StandardCopyOption.REPLACE_EXISTING);
                }
                return FileVisitResult.CONTINUE;
            }

            @Override
            public FileVisitResult postVisitDirectory(Path dir, IOException exc) throws IOException {
                // The root is left to the caller, which runs deleteIfEmpty on it after the walk.
                if (!dir.equals(sourceRoot)) {
                    deleteIfEmpty(dir);
                }
                return FileVisitResult.CONTINUE;
            }
        });
    }

    /**
     * A missing path or a non-directory is ignored, and a directory with any entry is kept, so
     * only empty folders are deleted.
     */
    private static void deleteIfEmpty(Path dir) throws IOException {
        if (!Files.isDirectory(dir)) {
            return;
        }

        try (DirectoryStream<Path> stream = Files.newDirectoryStream(dir)) {
            if (stream.iterator().hasNext()) {
                return;
            }
        }

        Files.deleteIfExists(dir);
    }
}
