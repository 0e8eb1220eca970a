/*
 * Edits the mod's config: a detection range slider and a map from player names to chase sound ids,
 * and ConfigManager saves each change at once. Sound ids come from a fixed cycle,
 * chasesounds:chase1 to chase10, that getNextSound steps through; the new-entry button, each row's
 * sound button and the Enter key all advance it. The Chases button opens a native file picker on a
 * background thread and, for an existing .ogg, switches to ChaseSelectionScreen through
 * client.execute. PlayerListWidget rebuilds its rows from config.targets, sorted
 * case-insensitively, whenever updateLists runs, and each row can preview, cycle or remove its
 * sound. A single preview is tracked in currentPreviewSound and stopped before a new preview, a
 * list rebuild, init, and in both overridden lifecycle hooks.
 */
package com.alvotix.screen;

import com.alvotix.audio.ModSounds;
import com.alvotix.config.ConfigManager;
import com.alvotix.config.ModConfig;
import com.google.common.collect.ImmutableList;

import java.awt.FileDialog;
import java.awt.Frame;
import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1109;
import net.minecraft.class_1113;
import net.minecraft.class_11908;
import net.minecraft.class_11909;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_3414;
import net.minecraft.class_342;
import net.minecraft.class_357;
import net.minecraft.class_364;
import net.minecraft.class_4185;
import net.minecraft.class_4265;
import net.minecraft.class_437;
import net.minecraft.class_6379;

import org.jspecify.annotations.Nullable;

@Environment(EnvType.CLIENT)
public class ConfigScreen extends class_437 {
    private class_342 nameField;
    private class_4185 soundSelectButton;
    /**
     * Sound for the next added player; as a field it survives init reruns, so the selector label
     * shows the last choice after a rebuild.
     */
    private String currentNewSound = "chasesounds:chase1";
    private ModConfig config;
    private PlayerListWidget targetsWidget;
    /**
     * Only one preview is tracked; starting another stops this one first.
     */
    private class_1113 currentPreviewSound;

    /**
     * Filled with chase1 to chase10 in init; getNextSound cycles through it by position.
     */
    private final List<String> availableSounds = new ArrayList<>();

    public ConfigScreen() {
        super(class_2561.method_43470("AlvoTix"));
        this.config = ConfigManager.getConfig();
    }

    /**
     * Does nothing without a tracked sound or client; otherwise stops it and clears the field, so
     * a second call does nothing.
     */
    public void stopPreviewSound() {
        if (currentPreviewSound != null && this.field_22787 != null) {
            this.field_22787.method_1483().method_4870(currentPreviewSound);
            currentPreviewSound = null;
        }
    }

    public void playPreviewSound(String soundId) {
        stopPreviewSound();
        if (this.field_22787 == null)
            return;

        // When ModSounds.getSound gives null, nothing plays and currentPreviewSound stays null
        // after the stop above.
        class_3414 event = ModSounds.getSound(soundId);
        if (event != null) {
            currentPreviewSound = class_1109.method_4758(event, 1.0f);
            this.field_22787.method_1483().method_4873(currentPreviewSound);
        }
    }

    protected void method_25426() {
        stopPreviewSound();
        // Clearing first keeps the list at ten entries when init runs again.
        availableSounds.clear();
        for (int i = 1; i <= 10; i++) {
            availableSounds.add("chasesounds:chase" + i);
        }

        int midX = this.field_22789 / 2;
        int topY = 18;

        this.method_37063(class_4185.method_46430(class_2561.method_43470("Chases"), button -> openChaseFileSelector())
                .method_46434(5, 5, 80, 20).method_46431());

        // Maps detectionRange 10 to 100 onto 0 to 1; RangeSlider reverses it with value * 90 + 10.
        // Example: 15 gives (15 - 10) / 90, about 0.056.
        double sliderValue = (config.detectionRange - 10.0f) / 90.0;
        this.method_37063(new RangeSlider(midX - 98, topY, 150, 20, class_2561.method_43470("Range"), sliderValue));

        this.method_37063(class_4185.method_46430(class_2561.method_43470("Reset"), button -> {
            // Reset writes 15 and saves right away; the slider shows it only once it is built
            // again from config in init.
            config.detectionRange = 15.0f;
            ConfigManager.saveConfig();
            this.method_41843();
        }).method_46434(midX + 57, topY, 40, 20).method_46431());

        // Row 2
        int inputY = topY + 25;

        String btnText = currentNewSound;
        // Labels show only the part after the colon: chasesounds:chase3 becomes chase3.
        if (btnText.contains(":"))
            btnText = btnText.split(":")[1];

        soundSelectButton = class_4185.method_46430(class_2561.method_43470(btnText), button -> {
            // Cycling here only changes the pending choice; nothing reaches config until Add.
            currentNewSound = getNextSound(currentNewSound);
            String newName = currentNewSound;
            if (newName.contains(":"))
                newName = newName.split(":")[1];
            button.method_25355(class_2561.method_43470(newName));
        }).method_46434(midX - 150, inputY, 70, 20).method_46431();
        this.method_37063(soundSelectButton);

        nameField = new class_342(this.field_22793, midX - 75, inputY, 150, 20, class_2561.method_43470("Name"));
        nameField.method_1880(32);
        nameField.method_47404(class_2561.method_43470("Player Name"));
        this.method_37063(nameField);

        this.method_37063(class_4185.method_46430(class_2561.method_43470("Add"), button -> addPlayer())
                .method_46434(midX + 80, inputY, 70, 20).method_46431());

        int listY = inputY + 24;
        // The list fills the space from below the input row to 10 px above the bottom; listY is 18
        // + 25 + 24 = 67, so at height 240 the list is 240 - 67 - 10 = 163 tall.
        int listHeight = this.field_22790 - listY - 10;

        int listWidth = 300;
        this.targetsWidget = new PlayerListWidget(this.field_22787, listWidth, listHeight, listY, 24);
        this.targetsWidget.method_46421(midX - 150);
        this.method_37063(targetsWidget);

        this.method_48265(this.targetsWidget);

        updateLists();
    }

    private void addPlayer() {
        // Names are trimmed and an empty name is ignored; a name already in targets keeps its
        // existing sound and is not overwritten.
        String name = nameField.method_1882().trim();
        String sound = currentNewSound;

        if (name.isEmpty())
            return;
        if (sound.isEmpty())
            sound = "chasesounds:chase1";

        if (!config.targets.containsKey(name)) {
            config.targets.put(name, sound);
            ConfigManager.saveConfig();
            // The box is cleared only on a successful add, so a duplicate name stays in it.
            nameField.method_1852("");
            // soundSelectButton stays as is (sticky), just update list
            updateLists();
        }
    }

    private void updateLists() {
        // targetsWidget is null before the first init, so a call before then does nothing.
        if (targetsWidget != null) {
            targetsWidget.refreshList(config.targets);
        }
    }

    public void method_25420(class_332 context, int mouseX, int mouseY, float delta) {
        this.method_52752(context);
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        method_25420(context, mouseX, mouseY, delta);

        super.method_25394(context, mouseX, mouseY, delta);
        // Drawn after super so the title sits on top of the widgets.
        context.method_27534(this.field_22793, class_2561.method_43470("AlvoTix"), this.field_22789 / 2, 5, 0xFFFFFFFF);
    }

    public boolean method_25421() {
        return false;
    }

    @Override
    public void method_25419() {
        stopPreviewSound();
        super.method_25419();
    }

    @Override
    public void method_25432() {
        stopPreviewSound();
        super.method_25432();
    }

    /**
     * Steps to the next id, wrapping chase10 back to chase1. An id not in the list restarts at the
     * first entry, and a null id or empty list falls back to chasesounds:chase1.
     */
    private String getNextSound(String current) {
        if (current == null || availableSounds.isEmpty())
            return "chasesounds:chase1";

        int index = availableSounds.indexOf(current);
        if (index == -1)
            return availableSounds.get(0);

        int nextIndex = (index + 1) % availableSounds.size();
        return availableSounds.get(nextIndex);
    }

    private void openChaseFileSelector() {
        class_310 client = this.field_22787;
        if (client == null)
            return;

        // The dialogs block, so they run on a new thread, and the screen switch is handed to
        // client.execute instead of happening on this thread.
        Thread t = new Thread(() -> {
            String selectedPath = null;
            boolean windowsDialogShown = false;

            // On Windows, PowerShell shows an OpenFileDialog filtered to .ogg and prints the
            // chosen path only when OK is pressed, so a cancel yields no line.
            if (System.getProperty("os.name").toLowerCase().contains("win")) {
                try {
                    String command = "Add-Type -AssemblyName System.Windows.Forms; $f = New-Object System.Windows.Forms.OpenFileDialog; $f.Filter = 'OGG Files (*.ogg)|*.ogg'; if($f.ShowDialog() -eq 'OK'){Write-Host $f.FileName}";
                    ProcessBuilder pb = new ProcessBuilder("powershell", "-Command", command);
                    // Error text arrives on the same stream; the exists and .ogg checks below drop
                    // a first line that is not a real .ogg file.
                    pb.redirectErrorStream(true);
                    Process p = pb.start();

                    try (BufferedReader reader = new BufferedReader(
                            new InputStreamReader(p.getInputStream()))) {
                        String line = reader.readLine();
                        if (line != null && !line.trim().isEmpty()) {
                            selectedPath = line.trim();
                        }
                    }
                    // The output is read before waitFor, so the path is consumed while the process
                    // runs.
                    p.waitFor();
                    windowsDialogShown = true;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Only reached when the Windows dialog could not be shown; cancelling it ends here.
            if (selectedPath == null && !windowsDialogShown) {
                try {
                    // AWT throws HeadlessException in headless mode, so the property is set just
                    // before the first AWT use on this path.
                    System.setProperty("java.awt.headless", "false");
                    FileDialog fd = new FileDialog((Frame) null, "Select OGG Audio",
                            FileDialog.LOAD);
                    fd.setFile("*.ogg");
                    fd.setVisible(true);
                    if (fd.getFile() != null) {
                        selectedPath = new File(fd.getDirectory(), fd.getFile()).getAbsolutePath();
                    }
                    fd.dispose();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            if (selectedPath != null) {
                File selected = new File(selectedPath);
                // Accepts only an existing file whose name ends in .ogg, in any letter case, from
                // either dialog; other picks are dropped without a message.
                if (selected.exists() && selected.getName().toLowerCase().endsWith(".ogg")) {
                    // This screen is passed as parent, so Cancel or a finished assignment returns
                    // to it.
                    client.execute(() -> client.method_1507(new ChaseSelectionScreen(this, selected.toPath())));
                }
            }
        });
        t.start();
    }

    @Environment(EnvType.CLIENT)
    private class RangeSlider extends class_357 {
        public RangeSlider(int x, int y, int width, int height, class_2561 text, double value) {
            super(x, y, width, height, text, value);
            this.method_25346();
        }

        protected void method_25346() {
            // The 0 to 1 value maps to 10 to 100, truncated for the label: 0.5 gives 55.
            int range = (int) (this.field_22753 * 90.0 + 10.0);
            this.method_25355(class_2561.method_43470("Detection Range: " + range));
        }

        protected void method_25344() {
            // The untruncated float is stored and saved on each call, so config can hold 15.04
            // while the label reads 15.
            config.detectionRange = (float) (this.field_22753 * 90.0 + 10.0);
            ConfigManager.saveConfig();
        }
    }

    @Environment(EnvType.CLIENT)
    private class PlayerListWidget
            extends class_4265<PlayerListWidget.PlayerEntry> {
        public PlayerListWidget(class_310 client, int width, int height, int y, int itemHeight) {
            super(client, width, height, y, itemHeight);
            this.field_22744 = false;
        }

        @Override
        public boolean method_25401(double mouseX, double mouseY, double horizontalAmount, double verticalAmount) {
            return super.method_25401(mouseX, mouseY, horizontalAmount, verticalAmount);
        }

        @Override
        public boolean method_25403(class_11909 click, double deltaX, double deltaY) {
            // Only drags that start on the 6px scrollbar strip are handled
            double scrollbarStart = method_65507();
            double scrollbarEnd = scrollbarStart + 6;

            if (click.comp_4798() >= scrollbarStart && click.comp_4798() <= scrollbarEnd) {
                return super.method_25403(click, deltaX, deltaY);
            }

            return false;
        }

        /**
         * Each rebuild stops any preview, since the row that started it is discarded. It clears
         * all rows and re-adds one PlayerEntry per target in case-insensitive name order; the map
         * itself is not changed.
         */
        public void refreshList(Map<String, String> players) {
            stopPreviewSound();
            this.method_25339();
            List<Map.Entry<String, String>> sortedEntries = new ArrayList<>(players.entrySet());
            sortedEntries.sort(Map.Entry.comparingByKey(String.CASE_INSENSITIVE_ORDER));

            for (Map.Entry<String, String> entry : sortedEntries) {
                this.method_25321(new PlayerEntry(entry.getKey(), entry.getValue()));
            }
        }

        /**
         * At the 300 px width set in init, rows are 280 wide and end 14 px before the 6 px
         * scrollbar at x + 294.
         */
        public int method_25322() {
            // Leave room for the scrollbar on the right.
            return this.field_22758 - 20;
        }

        // Scrollbar sits at the right edge of the widget.
        protected int method_65507() {
            return this.method_46426() + this.field_22758 - 6;
        }

        protected void method_57715(class_332 context) {
            // Avoid the list's default outline line.
        }

        protected void method_57713(class_332 context) {
            // Avoid the list's default container background.
        }

        @Override
        public void method_48579(class_332 context, int mouseX, int mouseY, float delta) {
            super.method_48579(context, mouseX, mouseY, delta);

            // Nothing is drawn when there is nothing to scroll.
            int maxScroll = this.method_44390();
            if (maxScroll <= 0) {
                return;
            }

            int scrollbarX = this.method_65507();
            int scrollbarWidth = 6;
            int height = this.method_25364();
            int contentHeight = this.method_25340() * this.field_62109;
            // Thumb height is the visible share of the track, height squared over content height,
            // with a 32 px minimum. Example: height 163 and 20 rows of 24 px give 163 * 163 / 480
            // = 55. If the thumb would fill the whole track, no bar is drawn.
            int thumbHeight = (int) ((float) (height * height) / contentHeight);
            thumbHeight = Math.max(32, thumbHeight);
            if (thumbHeight >= height) {
                return;
            }

            // The offset is the scroll fraction times the free track: with height 163 and thumb
            // 55, scroll 150 of max 300 puts it 0.5 * 108 = 54 px below the top.
            int thumbY = this.method_46427() + (int) ((float) this.method_44387() / maxScroll * (height - thumbHeight));

            // Track (semi-transparent black)
            context.method_25294(scrollbarX, this.method_46427(), scrollbarX + scrollbarWidth,
                    this.method_46427() + height, 0x40000000);
            // Thumb (semi-transparent white)
            context.method_25294(scrollbarX, thumbY, scrollbarX + scrollbarWidth, thumbY + thumbHeight, 0xB0FFFFFF);
        }

        @Nullable
        public class_364 method_25399() {
            return super.method_25336();
        }

        @Environment(EnvType.CLIENT)
        public class PlayerEntry extends class_4265.class_4266<PlayerEntry> {
            private final String name;
            /**
             * Updated and saved together with config.targets on each cycle, so a preview plays the
             * stored id.
             */
            private String sound;
            private final class_4185 removeButton;
            private final class_4185 changeSoundButton;
            private final class_4185 playButton;

            public PlayerEntry(String name, String sound) {
                this.name = name;
                this.sound = sound;

                this.removeButton = class_4185.method_46430(class_2561.method_43470("X"), b -> removePlayer())
                        .method_46434(0, 0, 20, 20).method_46431();

                String soundName = simplifySoundName(sound);
                // Clicking cycles and saves the sound but, unlike Enter, plays no preview.
                this.changeSoundButton = class_4185.method_46430(class_2561.method_43470(soundName), b -> {
                    stopPreviewSound();
                    this.sound = getNextSound(this.sound);
                    config.targets.put(this.name, this.sound);
                    ConfigManager.saveConfig();
                    b.method_25355(class_2561.method_43470(simplifySoundName(this.sound)));
                }).method_46434(0, 0, 80, 20).method_46431();

                this.playButton = class_4185.method_46430(class_2561.method_43470("\u25b6"), b -> playPreviewSound(this.sound))
                        .method_46434(0, 0, 20, 20).method_46431();
            }

            private String simplifySoundName(String s) {
                return s.contains(":") ? s.split(":")[1] : s;
            }

            @Override
            public boolean method_25404(class_11908 input) {
                int keyCode = input.comp_4795();
                // Enter (257) -> Change Sound
                if (keyCode == 257) {
                    stopPreviewSound();
                    this.sound = getNextSound(this.sound);
                    config.targets.put(this.name, this.sound);
                    ConfigManager.saveConfig();
                    this.changeSoundButton.method_25355(class_2561.method_43470(simplifySoundName(this.sound)));
                    // Enter also previews the new sound right after saving it.
                    playPreviewSound(this.sound);
                    return true;
                }
                // Delete (261) -> Remove Player
                if (keyCode == 261) {
                    removePlayer();
                    return true;
                }
                return super.method_25404(input);
            }

            /**
             * updateLists rebuilds every row from config, so this entry is dropped after the
             * removal.
             */
            private void removePlayer() {
                stopPreviewSound();
                config.targets.remove(this.name);
                ConfigManager.saveConfig();
                updateLists();
            }

            public List<? extends class_364> method_25396() {
                // Both lists hold the same three buttons in their left-to-right drawing order.
                return ImmutableList.of(playButton, changeSoundButton, removeButton);
            }

            public List<? extends class_6379> method_37025() {
                return ImmutableList.of(playButton, changeSoundButton, removeButton);
            }

            public void method_25343(class_332 context, int mouseX, int mouseY, boolean hovered, float delta) {
                // The buttons are built at 0,0, so each frame the row position is recomputed from
                // this entry's index and the buttons are moved there before drawing.
                int index = PlayerListWidget.this.method_25396().indexOf(this);
                int y = PlayerListWidget.this.method_25337(index);
                int x = PlayerListWidget.this.method_25342();
                int entryWidth = PlayerListWidget.this.method_25322();
                int entryHeight = PlayerListWidget.this.field_62109 - 4;

                boolean selected = PlayerListWidget.this.method_25334() == this;
                // Hovered or selected rows get the brighter tint; other rows alternate two faint
                // tints by odd or even index.
                int backgroundColor = (hovered || selected)
                        ? 0x40FFFFFF
                        : ((index % 2 != 0) ? 0x15FFFFFF : 0x08FFFFFF);

                context.method_25294(x, y,
                        x + entryWidth, y + entryHeight, backgroundColor);
                // Centres the 20 px buttons in the row area; with 24 px rows that area is 20 tall,
                // so centerY equals y.
                int centerY = y + (entryHeight - 20) / 2;

                this.playButton.method_46421(x + 2);
                this.playButton.method_46419(centerY);
                this.playButton.method_25394(context, mouseX, mouseY, delta);

                int nameX = x + 26;
                String displayName = this.name;
                // The name gets the row width less 140 px, which is 140 at a 280 px row. Longer
                // names go through method_27523 with 5 px less and get "..." added.
                int availableWidth = entryWidth - 140;
                if (ConfigScreen.this.field_22793.method_1727(displayName) > availableWidth) {
                    displayName = ConfigScreen.this.field_22793.method_27523(displayName, availableWidth - 5) + "...";
                }
                context.method_25303(ConfigScreen.this.field_22793, displayName, nameX, centerY + 6, -1);

                int rightX = x + entryWidth;
                this.removeButton.method_46421(rightX - 22);
                this.removeButton.method_46419(centerY);
                this.removeButton.method_25394(context, mouseX, mouseY, delta);

                // The 80-wide sound button spans rightX - 105 to rightX - 25, leaving 3 px before
                // the remove button at rightX - 22.
                this.changeSoundButton.method_46421(rightX - 105);
                this.changeSoundButton.method_46419(centerY);
                this.changeSoundButton.method_25394(context, mouseX, mouseY, delta);
            }

        }
    }
}
