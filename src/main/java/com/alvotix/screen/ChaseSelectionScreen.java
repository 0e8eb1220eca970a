/*
 * Copies an .ogg chosen elsewhere into one of ten numbered slots of a resource pack folder under
 * the game's run directory, then makes sure that pack is enabled and reloads. The init method lays
 * out ten slot buttons in a two-column grid plus Cancel, and each slot button calls assignToChase
 * with its 1-based number. assignToChase first moves or merges a folder with the legacy name into
 * the current one, creates the sounds folder and pack.mcmeta if missing, and overwrites
 * chaseN.ogg. It then adds the pack id to the enabled list and saved options, reloads, and returns
 * to the parent screen. On IOException it sets errorMessage, which the render method draws under
 * the selected file name.
 */
package com.alvotix.screen;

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

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2561;
import net.minecraft.class_3283;
import net.minecraft.class_332;
import net.minecraft.class_4185;
import net.minecraft.class_437;

@Environment(EnvType.CLIENT)
public class ChaseSelectionScreen extends class_437 {
    private final class_437 parent;
    /**
     * Source audio file; it is copied, not moved, so the user's file stays where it was.
     */
    private final Path selectedFile;
    /** Set when an assignment fails; the screen then stays open and shows it. */
    private String errorMessage;

    private static final String PACK_FOLDER_NAME = "AlvoTix_Custom_Sounds";
    private static final String LEGACY_PACK_FOLDER_NAME = "ChaseSounds_Custom_Sounds";
    /**
     * assignToChase checks and adds this exact string in the enabled list, so it must stay in step
     * with PACK_FOLDER_NAME.
     */
    private static final String PACK_ID = "file/" + PACK_FOLDER_NAME;

    public ChaseSelectionScreen(class_437 parent, Path selectedFile) {
        super(class_2561.method_43470("Select Chase Target"));
        this.parent = parent;
        this.selectedFile = selectedFile;
    }

    protected void method_25426() {
        int centerX = this.field_22789 / 2;
        int centerY = this.field_22790 / 2;
        int btnWidth = 80;
        int btnHeight = 20;
        int padding = 10;

        int startY = centerY - 60;
        // The two 80-wide columns with a 10 gap span 170 px, so startX = centerX - 85 centres
        // them. Example: width 400 gives centerX 200, startX 115, and a second column at 205
        // ending at 285.
        int startX = centerX - (btnWidth + padding / 2);

        for (int i = 0; i < 10; i++) {
            // chaseNum is a fresh local on each pass, so each button's handler keeps its own slot
            // number from 1 to 10, matching chase1.ogg to chase10.ogg.
            int chaseNum = i + 1;
            int col = i % 2;
            int row = i / 2;
            
            int x = startX + col * (btnWidth + padding);
            // Ten slots fill five rows of 30 px, so with startY = centerY - 60 the fifth row
            // starts at centerY + 60.
            int y = startY + row * (btnHeight + padding);

            this.method_37063(class_4185.method_46430(class_2561.method_43470("Chase " + chaseNum), button -> {
                assignToChase(chaseNum);
            }).method_46434(x, y, btnWidth, btnHeight).method_46431());
        }

        this.method_37063(class_4185.method_46430(class_2561.method_43470("Cancel"), button -> {
            this.field_22787.method_1507(parent);
        }).method_46434(centerX - 50, this.field_22790 - 30, 100, 20).method_46431());
    }

    private void assignToChase(int chaseNum) {
       
        // Every later step reads the run directory, pack manager and options from field_22787, so
        // with it null the click does nothing.
        if (this.field_22787 == null) return;

        try {
            Path runDir = this.field_22787.field_1697.toPath();
            // Migration runs before packDir is used, so legacy chase files are already in the
            // current folder when the new sound is written there.
            migrateLegacyPack(runDir);

            Path packDir = runDir.resolve("resourcepacks").resolve(PACK_FOLDER_NAME);
            Path assetsDir = packDir.resolve("assets/chasesounds/sounds");

            if (!Files.exists(assetsDir)) {
                Files.createDirectories(assetsDir);
            }

            Path packMeta = packDir.resolve("pack.mcmeta");
            // Written only when missing, so an existing pack.mcmeta, including one carried over by
            // migration, is left unchanged.
            if (!Files.exists(packMeta)) {
                String metaContent = """
                        {
                          "pack": {
                            "pack_format": 34,
                            "description": "Custom sounds for AlvoTix"
                          }
                        }""";
                Files.writeString(packMeta, metaContent);
            }

            Path target = assetsDir.resolve("chase" + chaseNum + ".ogg");
            // REPLACE_EXISTING lets reassigning a slot overwrite the previous chaseN.ogg instead
            // of throwing.
            Files.copy(selectedFile, target, StandardCopyOption.REPLACE_EXISTING);

            class_3283 manager = this.field_22787.method_1520();
            
            manager.method_14445();
            // Copying into a new ArrayList lets the pack id be appended locally before it is
            // handed back through method_14447.
            Collection<String> enabledIds = new ArrayList<>(manager.method_29210());
            
            // The manager and the saved option list are updated only when the id is absent; if the
            // pack was already enabled, only the reload below runs.
            if (!enabledIds.contains(PACK_ID)) {
                enabledIds.add(PACK_ID);
                manager.method_14447(enabledIds);
                
                this.field_22787.field_1690.field_1887.clear();
                this.field_22787.field_1690.field_1887.addAll(enabledIds);
                this.field_22787.field_1690.method_1640();
            }

            this.field_22787.method_1521(); 

            // Reached only after every step succeeded; any IOException skips the return to the
            // parent.
            this.field_22787.method_1507(parent);

        } catch (IOException e) {
            // Directories, pack.mcmeta or migrated files already written stay in place; the screen
            // stays open with the error, so another slot or Cancel can be chosen.
            e.printStackTrace();
            errorMessage = "Import failed, see the log";
        }
    }

    /**
     * Three cases: with no legacy folder it returns at once. With the legacy folder present and
     * the current one absent, the whole folder is renamed in one move. With both present, files
     * are merged one by one and the legacy folder is removed if nothing is left in it.
     */
    private static void migrateLegacyPack(Path runDir) throws IOException {
        Path resourcepacks = runDir.resolve("resourcepacks");
        Path legacy = resourcepacks.resolve(LEGACY_PACK_FOLDER_NAME);
        Path target = resourcepacks.resolve(PACK_FOLDER_NAME);
        if (!Files.exists(legacy)) {
            return;
        }

        Files.createDirectories(resourcepacks);
        if (!Files.exists(target)) {
            Files.move(legacy, target);
            return;
        }

        mergeDirectory(legacy, target);
        deleteIfEmpty(legacy);
    }

    /**
     * Moves each file to the same relative path under targetRoot only when nothing exists there,
     * so on a clash the target's copy wins and the source file stays. Example: legacy
     * assets/chasesounds/sounds/chase2.ogg moves only if the current pack has no chase2.ogg.
     */
    private static void mergeDirectory(Path sourceRoot, Path targetRoot) throws IOException {
        Files.walkFileTree(sourceRoot, new SimpleFileVisitor<>() {
            @Override
            public FileVisitResult visitFile(Path file, BasicFileAttributes attrs) throws IOException {
                Path relative = sourceRoot.relativize(file);
                Path destination = targetRoot.resolve(relative);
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
                // Subdirectories emptied by the moves are removed bottom-up as the walk leaves
                // them. The root is skipped because migrateLegacyPack checks it after the walk.
                if (!dir.equals(sourceRoot)) {
                    deleteIfEmpty(dir);
                }
                return FileVisitResult.CONTINUE;
            }
        });
    }

    /**
     * Non-directories and directories with any entry are left alone; the listing stream is closed
     * before the delete.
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

    public void method_25420(class_332 context, int mouseX, int mouseY, float delta) {
        this.method_52752(context);
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        method_25420(context, mouseX, mouseY, delta);
        context.method_27534(this.field_22793, this.field_22785, this.field_22789 / 2, 20, 0xFFFFFFFF);
        
        String fileName = selectedFile.getFileName().toString();
        context.method_27534(this.field_22793, class_2561.method_43470("Selected File: " + fileName), this.field_22789 / 2, 40, 0xFFAAAAAA);
        // Drawn only after a failed assignment, in red below the file name.
        if (errorMessage != null) {
            context.method_27534(this.field_22793, class_2561.method_43470(errorMessage), this.field_22789 / 2, 50, 0xFFFF5555);
        }

        // Called last so the buttons are drawn over the background and text.
        super.method_25394(context, mouseX, mouseY, delta);
    }
}
