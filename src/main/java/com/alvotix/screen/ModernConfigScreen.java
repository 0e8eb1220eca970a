/*
 * Lets the user edit the per-player sound map in config.targets and the detection range, writing
 * every change to disk at once through ConfigManager.saveConfig. The init method computes a
 * centred panel and places all widgets from fixed offsets, and the background and render methods
 * recompute the same offsets, so those three places must change together. Each tick compares the
 * search text with lastSearch and, on a change, rebuilds the list from a sorted and filtered copy
 * of the targets. At most one preview sound is tracked, and it is stopped before any rebuild,
 * sound change or close. Import runs a file picker on a daemon thread and opens
 * ChaseSelectionScreen back on the client thread.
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
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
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
public class ModernConfigScreen extends class_437 {

  /**
   * The panel width is clamped to these two values and then shrunk further on narrow windows by
   * PANEL_MARGIN on each side.
   */
  private static final int PANEL_MAX_WIDTH = 440;
  private static final int PANEL_MIN_WIDTH = 340;
  private static final int PANEL_MARGIN = 14;
  private static final int PADDING = 12;
  private static final int ROW_HEIGHT = 20;
  private static final int GAP = 6;

  /**
   * Shared config object: the screen edits it in place and saves after each edit, with no separate
   * undo copy.
   */
  private final ModConfig config = ConfigManager.getConfig();
  /**
   * Filled by rebuildSoundsList with chase1 through chase10; its order is the cycling order used
   * by getNextSound.
   */
  private final List<String> availableSounds = new ArrayList<>();

  // Computed layout
  private int panelX, panelY, panelW, panelH;

  private class_342 searchField;
  private class_342 nameField;
  private class_4185 clearSearchButton;
  private class_4185 soundSelectButton;
  private class_4185 addButton;
  private class_4185 chasesButton;
  private class_4185 doneButton;

  private class_4185 resetButton;

  private RangeSlider rangeSlider;

  /**
   * Sound id given to the next added player; the selector button in the add row cycles it.
   */
  private String currentNewSound = "chasesounds:chase1";
  /**
   * Search text seen on the previous tick, so the list is only rebuilt when the text actually
   * changes.
   */
  private String lastSearch = "";

  private TargetsListWidget targetsWidget;
  /**
   * Only one preview is tracked; playing a new one stops this one first.
   */
  private class_1113 currentPreviewSound;

  public ModernConfigScreen() {
    super(class_2561.method_43470("AlvoTix"));
  }

  @Override
  public boolean method_25421() {
    return false;
  }

  @Override
  protected void method_25426() {
    // Stops any preview still tracked from an earlier run of this method before the widgets are
    // rebuilt.
    stopPreviewSound();
    rebuildSoundsList();
    computePanelBounds();
    int headerY = panelY + PADDING;

    // Import button (top-right)
    this.chasesButton =
        this.method_37063(
            class_4185.method_46430(class_2561.method_43470("Import"), b -> openChaseFileSelector())
                .method_46434(panelX + panelW - PADDING - 88, headerY - 2, 88, ROW_HEIGHT)
                .method_46431());

    // Search row
    int searchY = headerY + 22;
    int clearW = 22;
    // With panelW 440 the search field is 440 - 24 - 22 - 6 = 388 wide, leaving room for the clear
    // button at the right.
    int searchW = (panelW - PADDING * 2) - clearW - GAP;
    searchField =
        new class_342(this.field_22793, panelX + PADDING, searchY, searchW, ROW_HEIGHT, class_2561.method_43470("Search"));
    searchField.method_1880(32);
    searchField.method_47404(class_2561.method_43470("Search player..."));
    method_37063(searchField);

    clearSearchButton =
        this.method_37063(
            class_4185.method_46430(class_2561.method_43470("✕"), b -> {
                  if (searchField != null) {
                    searchField.method_1852("");
                  }
                })
                .method_46434(panelX + panelW - PADDING - clearW, searchY, clearW, ROW_HEIGHT)
                .method_46431());
    // Starts off; the tick method switches it on only while the search text is non-empty.
    clearSearchButton.field_22763 = false;

    // Add row: sound selector + name input + Add
    int addRowY = searchY + ROW_HEIGHT + GAP;
    // For "chasesounds:chase1" the label reads "♪ chase1".
    String btnText = "♪ " + simplifySoundName(currentNewSound);
    this.soundSelectButton =
        this.method_37063(
            class_4185.method_46430(class_2561.method_43470(btnText), b -> {
                  // Advances through availableSounds and wraps, so chase10 goes back to chase1.
                  currentNewSound = getNextSound(currentNewSound);
                  b.method_25355(class_2561.method_43470("♪ " + simplifySoundName(currentNewSound)));
                })
                .method_46434(panelX + PADDING, addRowY, 84, ROW_HEIGHT)
                .method_46431());

    int nameX = panelX + PADDING + 84 + GAP;
    int addButtonW = 64;
    // With panelW 440 the name field is 440 - 24 - 84 - 6 - 64 - 6 = 256 wide, filling the gap
    // between the selector and Add.
    int nameW = (panelW - (PADDING * 2)) - 84 - GAP - addButtonW - GAP;
    nameField =
        new class_342(this.field_22793, nameX, addRowY, nameW, ROW_HEIGHT, class_2561.method_43470("Name"));
    nameField.method_1880(32);
    nameField.method_47404(class_2561.method_43470("Player name"));
    method_37063(nameField);

    addButton =
        this.method_37063(
            class_4185.method_46430(class_2561.method_43470("+ Add"), b -> addPlayer())
                .method_46434(panelX + panelW - PADDING - addButtonW, addRowY, addButtonW, ROW_HEIGHT)
                .method_46431());

    // Footer buttons
    int footerY = panelY + panelH - PADDING - ROW_HEIGHT;
    this.doneButton =
        this.method_37063(
            class_4185.method_46430(class_2561.method_43470("Close"), b -> this.method_25419())
                .method_46434(panelX + panelW - PADDING - 88, footerY, 88, ROW_HEIGHT)
                .method_46431());

    // Range slider above footer
    int sliderY = footerY - ROW_HEIGHT - GAP;
    // Maps the range 10..100 onto 0..1; a range of 55 gives (55 - 10) / 90 = 0.5, and RangeSlider
    // applies the inverse mapping.
    double sliderValue = (config.detectionRange - 10f) / 90.0;
    // The slider takes the row minus the 56-wide reset button and one gap, 354 with panelW 440.
    int sliderW = (panelW - (PADDING * 2)) - 56 - GAP;
    this.rangeSlider =
        method_37063(
            new RangeSlider(panelX + PADDING, sliderY, sliderW, ROW_HEIGHT, class_2561.method_43470("Range"), sliderValue));
    this.resetButton =
        this.method_37063(
            class_4185.method_46430(class_2561.method_43470("↺"), b -> {
                  // Reset to default
                  config.detectionRange = 15.0f;
                  // The value is saved before syncFromConfig so the slider label and the stored
                  // value agree.
                  ConfigManager.saveConfig();
                  rangeSlider.syncFromConfig();
                })
                .method_46434(panelX + PADDING + sliderW + GAP, sliderY, 56, ROW_HEIGHT)
                .method_46431());

    // List
    int listY = addRowY + ROW_HEIGHT + GAP + 10; // extra space for headers
    // With panelH 300 the list starts at panelY + 96 and ends 8 above the slider row at panelY +
    // 242, so listH is 138, about five and a half rows of 24.
    int listH = sliderY - listY - 8;
    int listW = panelW - (PADDING * 2);
    this.targetsWidget = new TargetsListWidget(this.field_22787, listW, listH, listY, 24);
    this.targetsWidget.method_46421(panelX + PADDING);

    method_37063(targetsWidget);

    // Must run after targetsWidget is created, because updateLists returns early while it is null.
    updateLists();
    method_48265(searchField);
  }

  @Override
  public void method_25393() {
    super.method_25393();

    if (searchField == null) {
      return;
    }

    String now = searchField.method_1882();
    if (clearSearchButton != null) {
      clearSearchButton.field_22763 = !now.isEmpty();
    }
    // Rebuilding only on change matters because refreshList stops the preview, so a rebuild on
    // every tick would cut previews short.
    if (!now.equals(lastSearch)) {
      lastSearch = now;
      updateLists();
    }
  }

  @Override
  public boolean method_25404(class_11908 input) {
    // Enter while the name field is focused adds the player.
    int keyCode = input.comp_4795();
    // When the name field is not focused, the key goes on to the default handling, which lets an
    // entry receive its own Enter.
    if (keyCode == 257) {
      if (nameField != null && nameField.method_25370()) {
        addPlayer();
        return true;
      }
    }
    return super.method_25404(input);
  }

  @Override
  public void method_25420(class_332 context, int mouseX, int mouseY, float delta) {
    method_52752(context);

    // Modern, semi-transparent panel with subtle elevation + gradient
    // "Fake" shadow
    for (int i = 4; i >= 1; i--) {
      int alpha = 0x08 + (i * 0x06);
      int shadow = (alpha << 24);
      context.method_25294(panelX - i, panelY - i, panelX + panelW + i, panelY + panelH + i, shadow);
    }

    // Gradient fill (vertical): mimics flat linear gradient using stacked fills
    int steps = 10;
    for (int i = 0; i < steps; i++) {
      // Integer division makes each band's y1 equal the next band's y0, so the ten bands tile the
      // panel with no gaps even when panelH is not a multiple of ten.
      int y0 = panelY + (panelH * i / steps);
      int y1 = panelY + (panelH * (i + 1) / steps);
      // Alpha rises from 0x38 on the top band to 0x38 + 0x16 = 0x4E on the bottom one; Math.max
      // keeps the divisor at least 1 if steps were 1.
      int alpha = 0x38 + (0x16 * i / Math.max(1, steps - 1));
      int tint = 0x000B1420;
      // Puts the alpha into the top byte over a fixed dark tint.
      int bg = (alpha << 24) | tint;
      context.method_25294(panelX, y0, panelX + panelW, y1, bg);
    }

    // Border
    int border = 0x26FFFFFF;
    // Four 1-pixel strips form the top, bottom, left and right edges.
    context.method_25294(panelX, panelY, panelX + panelW, panelY + 1, border);
    context.method_25294(panelX, panelY + panelH - 1, panelX + panelW, panelY + panelH, border);
    context.method_25294(panelX, panelY, panelX + 1, panelY + panelH, border);
    context.method_25294(panelX + panelW - 1, panelY, panelX + panelW, panelY + panelH, border);

    // Top highlight and bottom shade
    context.method_25294(panelX + 1, panelY + 1, panelX + panelW - 1, panelY + 2, 0x22FFFFFF);
    context.method_25294(
        panelX + 1,
        panelY + panelH - 2,
        panelX + panelW - 1,
        panelY + panelH - 1,
        0x18000000);

    // Header divider
    int dividerY = panelY + PADDING + 16;
    context.method_25294(
        panelX + PADDING,
        dividerY,
        panelX + panelW - PADDING,
        dividerY + 1,
        0x1AFFFFFF);

    // Layout bands for subtle row grouping
    int headerY = panelY + PADDING;
    // Same offsets as in the init method; they must match or the row bands will sit off the
    // widgets.
    int searchY = headerY + 22;
    int addRowY = searchY + ROW_HEIGHT + GAP;
    int footerY = panelY + panelH - PADDING - ROW_HEIGHT;
    int sliderY = footerY - ROW_HEIGHT - GAP;

    // Row backgrounds
    context.method_25294(
        panelX + PADDING - 2,
        searchY - 2,
        panelX + panelW - PADDING + 2,
        searchY + ROW_HEIGHT + 2,
        0x10121A22);
    context.method_25294(
        panelX + PADDING - 2,
        addRowY - 2,
        panelX + panelW - PADDING + 2,
        addRowY + ROW_HEIGHT + 2,
        0x10121A22);
    context.method_25294(
        panelX + PADDING - 2,
        sliderY - 2,
        panelX + panelW - PADDING + 2,
        sliderY + ROW_HEIGHT + 2,
        0x10121A22);
  }

  @Override
  public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
    // The panel is drawn first so the widgets drawn by super and the text drawn after it appear on
    // top.
    this.method_25420(context, mouseX, mouseY, delta);
    super.method_25394(context, mouseX, mouseY, delta);

    // Header
    int headerY = panelY + PADDING;
    context.method_27535(
        this.field_22793,
        class_2561.method_43470("AlvoTix"),
        panelX + PADDING,
        headerY,
        0xEFFFFFFF);

    // Target list header
    int listLabelY = headerY + 22 + ROW_HEIGHT + GAP + ROW_HEIGHT + GAP + 2;
    // Counts every stored target, not only those passing the current search.
    int count = config.targets.size();
    String label = "Targets (" + count + ")";
    context.method_27535(
        this.field_22793,
        class_2561.method_43470(label),
        panelX + PADDING,
        listLabelY,
        0xB8D8F8FF);

    // Empty state
    if (targetsWidget != null && targetsWidget.isEmptyList()) {
      int searchY = headerY + 22;
      int addRowY = searchY + ROW_HEIGHT + GAP;
      int footerY = panelY + panelH - PADDING - ROW_HEIGHT;
      int sliderY = footerY - ROW_HEIGHT - GAP;
      int listY = addRowY + ROW_HEIGHT + GAP + 10;
      int listH = sliderY - listY - 8;

      // Trimmed like the filter needle, so a search of only spaces counts as no search and shows
      // "No targets yet".
      boolean searching = (searchField != null && !searchField.method_1882().trim().isEmpty());
      class_2561 empty =
          searching
              ? class_2561.method_43470("No matches")
              : class_2561.method_43470("No targets yet");
      context.method_27534(this.field_22793, empty, panelX + panelW / 2, listY + listH / 2 - 4, 0x90FFFFFF);
    }

    // Hint row (small)
    int footerY = panelY + panelH - PADDING - ROW_HEIGHT;
    class_2561 hint = class_2561.method_43470("Enter to add • Delete to remove • Click ▶ to preview");
    context.method_27535(this.field_22793, hint, panelX + PADDING, footerY + 6, 0x80FFFFFF);
  }

  @Override
  public void method_25419() {
    // Stopping here and in the removal hook keeps a preview from playing on after the screen is
    // gone.
    stopPreviewSound();
    super.method_25419();
  }

  @Override
  public void method_25432() {
    stopPreviewSound();
    super.method_25432();
  }

  private void rebuildSoundsList() {
    availableSounds.clear();

    for (int i = 1; i <= 10; i++) {
      availableSounds.add("chasesounds:chase" + i);
    }
  }

  private void computePanelBounds() {
    // Because min(340, a) is never more than min(440, a), panelW ends up as the smaller of 440 and
    // the window width minus 28; a 854-wide window gives 440 and a 300-wide one gives 272.
    int maxW = Math.min(PANEL_MAX_WIDTH, this.field_22789 - (PANEL_MARGIN * 2));
    int minW = Math.min(PANEL_MIN_WIDTH, this.field_22789 - (PANEL_MARGIN * 2));
    this.panelW = Math.max(minW, maxW);
    // Height is capped at 300 and reduced by the margins on short windows, then the panel is
    // centred on both axes.
    this.panelH = Math.min(300, this.field_22790 - (PANEL_MARGIN * 2));
    this.panelX = (this.field_22789 - this.panelW) / 2;
    this.panelY = (this.field_22790 - this.panelH) / 2;
  }

  private void stopPreviewSound() {
    // Does nothing without a tracked preview or a client, and clears the reference so a second
    // call is harmless.
    if (currentPreviewSound != null && this.field_22787 != null) {
      this.field_22787.method_1483().method_4870(currentPreviewSound);
      currentPreviewSound = null;
    }
  }

  private void playPreviewSound(String soundId) {
    stopPreviewSound();
    if (this.field_22787 == null) {
      return;
    }

    class_3414 event = ModSounds.getSound(soundId);
    // An id unknown to ModSounds plays nothing, and the earlier preview has already been stopped.
    if (event == null) {
      return;
    }

    currentPreviewSound = class_1109.method_4758(event, 1.0f);
    this.field_22787.method_1483().method_4873(currentPreviewSound);
  }

  private void addPlayer() {
    if (nameField == null) {
      return;
    }

    // Trimmed so that blank or space-only input adds nothing.
    String name = nameField.method_1882().trim();
    if (name.isEmpty()) {
      return;
    }

    String sound = currentNewSound;

    // Falls back to chase1 when no sound is set.
    if (sound == null || sound.isEmpty()) {
      sound = "chasesounds:chase1";
    }

    // Names already in the list are left unchanged.
    if (config.targets.containsKey(name)) {
      return;
    }

    // The name field is cleared and the list rebuilt only after a successful add, so a rejected
    // duplicate keeps the typed text.
    config.targets.put(name, sound);
    ConfigManager.saveConfig();
    nameField.method_1852("");
    updateLists();
  }

  private void updateLists() {
    if (targetsWidget == null) {
      return;
    }

    targetsWidget.refreshList(filteredTargets());
  }

  private Map<String, String> filteredTargets() {
    // The needle is lowercased with Locale.ROOT, like each name below, so matching ignores case
    // the same way on every system locale.
    String needle = searchField != null ? searchField.method_1882().trim().toLowerCase(Locale.ROOT) : "";
    List<Map.Entry<String, String>> sorted = new ArrayList<>(config.targets.entrySet());
    // Entries are sorted case-insensitively and copied into a LinkedHashMap, which keeps that
    // order for the list.
    sorted.sort(Map.Entry.comparingByKey(String.CASE_INSENSITIVE_ORDER));

    Map<String, String> out = new LinkedHashMap<>();
    for (var e : sorted) {
      String name = e.getKey();
      // Substring match: the needle "al" keeps both "Alvo" and "Sal"; an empty needle keeps every
      // entry.
      if (!needle.isEmpty() && !name.toLowerCase(Locale.ROOT).contains(needle)) {
        continue;
      }
      out.put(name, e.getValue());
    }
    return out;
  }

  private String getNextSound(String current) {
    if (current == null || availableSounds.isEmpty()) {
      return "chasesounds:chase1";
    }

    // For chase10 the index is 9 and (9 + 1) % 10 = 0, so the result wraps to chase1; an id not in
    // the list restarts at the first entry.
    int index = availableSounds.indexOf(current);
    if (index == -1) {
      return availableSounds.get(0);
    }

    return availableSounds.get((index + 1) % availableSounds.size());
  }

  private String simplifySoundName(String s) {
    // Keeps the part after the first colon: "chasesounds:chase3" becomes "chase3", and a string
    // without a colon is returned unchanged.
    return s.contains(":") ? s.split(":")[1] : s;
  }

  private void openChaseFileSelector() {
    class_310 client = this.field_22787;
    if (client == null) {
      return;
    }

    // The dialogs block until the user picks or cancels, so they run off the render thread; the
    // daemon flag keeps this thread from holding the JVM open.
    Thread t =
        new Thread(
            () -> {
              String selectedPath = null;
              boolean windowsDialogShown = false;

              // Windows: PowerShell file dialog
              if (System.getProperty("os.name").toLowerCase().contains("win")) {
                try {
                  String command =
                      "Add-Type -AssemblyName System.Windows.Forms; "
                          + "$f = New-Object System.Windows.Forms.OpenFileDialog; "
                          + "$f.Filter = 'OGG Files (*.ogg)|*.ogg'; "
                          + "if($f.ShowDialog() -eq 'OK'){Write-Host $f.FileName}";
                  // The script prints the chosen path only when the dialog returns OK, so the
                  // first output line is taken as the path; the existence and .ogg checks below
                  // reject any other line.
                  ProcessBuilder pb = new ProcessBuilder("powershell", "-Command", command);
                  pb.redirectErrorStream(true);
                  Process p = pb.start();

                  try (BufferedReader reader =
                      new BufferedReader(new InputStreamReader(p.getInputStream()))) {
                    String line = reader.readLine();
                    if (line != null && !line.trim().isEmpty()) {
                      selectedPath = line.trim();
                    }
                  }

                  p.waitFor();
                  // Set only when the PowerShell run finishes without an exception, so cancelling
                  // that dialog does not open the AWT fallback as well.
                  windowsDialogShown = true;
                } catch (Exception e) {
                  e.printStackTrace();
                }
              }

              // Fallback: Java AWT, only when the Windows dialog could not be shown
              if (selectedPath == null && !windowsDialogShown) {
                try {
                  // Clears the headless flag before the AWT dialog is created, on the first
                  // platform path and on the Windows failure path.
                  System.setProperty("java.awt.headless", "false");
                  FileDialog fd = new FileDialog((Frame) null, "Select OGG Audio", FileDialog.LOAD);
                  fd.setFile("*.ogg");
                  fd.setVisible(true);

                  // The file name is null when the dialog is cancelled, leaving selectedPath null.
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
                // Only an existing file whose name ends in .ogg, ignoring case, is passed on.
                if (selected.exists() && selected.getName().toLowerCase(Locale.ROOT).endsWith(".ogg")) {
                  // The screen change is queued onto the client thread, with this screen passed as
                  // the parent of the new screen.
                  client.execute(
                      () -> client.method_1507(new ChaseSelectionScreen(ModernConfigScreen.this, selected.toPath())));
                }
              }
            },
            "alvotix-file-picker");
    t.setDaemon(true);
    t.start();
  }

  /**
   * Maps its 0..1 value field_22753 to a detection range of 10..100: 0.5 shows "Range: 55" and
   * stores 55.0.
   */
  @Environment(EnvType.CLIENT)
  private class RangeSlider extends class_357 {

    public RangeSlider(int x, int y, int width, int height, class_2561 text, double value) {
      super(x, y, width, height, text, value);
      // Sets the label once at construction so it shows the starting range before any drag.
      method_25346();
    }

    public void syncFromConfig() {
      // Reverses the mapping so the slider shows a range that was changed outside it, as the reset
      // button does.
      this.field_22753 = (config.detectionRange - 10f) / 90.0;
      method_25346();
    }

    @Override
    protected void method_25346() {
      // The label truncates to an int, while the stored range keeps the fractional float.
      int range = (int) (this.field_22753 * 90.0 + 10.0);
      this.method_25355(class_2561.method_43470("Range: " + range));
    }

    @Override
    protected void method_25344() {
      // Writes and saves on every apply of the value, so a drag can save many times.
      config.detectionRange = (float) (this.field_22753 * 90.0 + 10.0);
      ConfigManager.saveConfig();
    }
  }

  /**
   * Shows one PlayerEntry per filtered target; refreshList is the only place that fills it, and it
   * discards the old entries each time.
   */
  @Environment(EnvType.CLIENT)
  private class TargetsListWidget extends class_4265<TargetsListWidget.PlayerEntry> {

    public TargetsListWidget(class_310 client, int width, int height, int y, int itemHeight) {
      super(client, width, height, y, itemHeight);
      this.field_22744 = false;
    }

    public boolean isEmptyList() {
      // True when the current filter leaves no entries, which triggers the empty-state text in
      // render.
      return this.method_25396().isEmpty();
    }

    @Override
    public boolean method_25403(class_11909 click, double deltaX, double deltaY) {
      // Only drags that start on the scrollbar are handled.
      if (click.comp_4798() >= this.method_65507() && click.comp_4798() <= this.method_65507() + 6) {
        return super.method_25403(click, deltaX, deltaY);
      }
      return false;
    }

    @Override
    public int method_25322() {
      // Reserve wide content so buttons don't overlap; scrollbar sits inside the right padding.
      return this.field_22758 - 20;
    }

    @Override
    protected int method_65507() {
      // Right-aligned: keep it inside the padding on the right side.
      return this.method_46426() + this.field_22758 - 6;
    }

    @Override
    protected void method_57715(class_332 context) {
      // none
    }

    @Override
    protected void method_57713(class_332 context) {
      // none (we draw zebra rows per entry)
    }

    @Override
    public void method_48579(class_332 context, int mouseX, int mouseY, float delta) {
      super.method_48579(context, mouseX, mouseY, delta);

      // Custom scrollbar drawn over the list.
      int max = this.method_44390();
      if (max > 0) {
        int sbX = this.method_65507();
        int sbW = 6;
        int h = this.method_25364();
        int contentHeight = this.method_25340() * this.field_62109;

        // The thumb is h²/contentHeight, with a minimum of 28; for h 138 and a content height of
        // 240 that gives 19044 / 240 = 79.
        int thumbH = (int) ((float) (h * h) / contentHeight);
        thumbH = Math.max(28, thumbH);
        // When the thumb would be as tall as the track, nothing is drawn.
        if (thumbH < h) {
          double scroll = this.method_44387();
          // Clamps the scroll to 0..max so the thumb never leaves the track.
          if (scroll < 0.0d) scroll = 0.0d;
          if (scroll > max) scroll = max;
          // The scroll fraction moves the thumb across h - thumbH; halfway through 138 with thumb
          // 79 puts it about 29 below the top.
          int thumbY = this.method_46427() + (int) ((float) scroll / max * (h - thumbH));

          // Track
          context.method_25294(sbX, this.method_46427(), sbX + sbW, this.method_46427() + h, 0x22121A22);
          // Thumb
          context.method_25294(sbX, thumbY, sbX + sbW, thumbY + thumbH, 0xA0CFE8FF);
        }
      }
    }

    public void refreshList(Map<String, String> players) {
      // Old entries and their buttons are dropped here, so any preview they started is stopped
      // first.
      stopPreviewSound();

      this.method_25339();

      for (var entry : players.entrySet()) {
        this.method_25321(new PlayerEntry(entry.getKey(), entry.getValue()));
      }

      // Clears the selected entry, since it belonged to the old entries.
      this.method_25313(null);
      double max = this.method_44390();
      // After the list shrinks, the scroll is pulled back to the new maximum so the view does not
      // sit past the end.
      if (this.method_44387() > max) {
        this.method_44382(max);
      }
    }

    @Override
    public @Nullable class_364 method_25399() {
      // Expose the focused entry as a plain element.
      return super.method_25336();
    }

    @Environment(EnvType.CLIENT)
    public class PlayerEntry extends class_4265.class_4266<PlayerEntry> {
      private final String name;
      /**
       * Mutable because cycling changes it, and the config map is updated to match.
       */
      private String sound;
      private final class_4185 removeButton;
      private final class_4185 changeSoundButton;
      private final class_4185 playButton;

      public PlayerEntry(String name, String sound) {
        this.name = name;
        this.sound = sound;

        this.playButton =
            class_4185.method_46430(class_2561.method_43470("▶"), b -> playPreviewSound(this.sound))
                .method_46434(0, 0, 22, ROW_HEIGHT)
                .method_46431();

        this.changeSoundButton =
            class_4185.method_46430(
                    class_2561.method_43470("♪ " + simplifySoundName(sound)),
                    b -> {
                      // Stops the preview, advances the sound, stores and saves it, then updates
                      // this button's label.
                      stopPreviewSound();
                      this.sound = getNextSound(this.sound);
                      config.targets.put(this.name, this.sound);
                      ConfigManager.saveConfig();
                      b.method_25355(class_2561.method_43470("♪ " + simplifySoundName(this.sound)));
                    })
                .method_46434(0, 0, 88, ROW_HEIGHT)
                .method_46431();

        this.removeButton =
            class_4185.method_46430(
                    class_2561.method_43470("✕"),
                    b -> {
                      removePlayer();
                    })
                .method_46434(0, 0, 22, ROW_HEIGHT)
                .method_46431();
      }

      @Override
      public boolean method_25404(class_11908 input) {
        int keyCode = input.comp_4795();
        // Enter: cycle to the next sound and preview it
        if (keyCode == 257) {
          stopPreviewSound();
          sound = getNextSound(sound);
          config.targets.put(name, sound);
          ConfigManager.saveConfig();
          changeSoundButton.method_25355(class_2561.method_43470("♪ " + simplifySoundName(sound)));
          playPreviewSound(sound);
          return true;
        }

        // Delete: remove the entry
        if (keyCode == 261) {
          removePlayer();
          return true;
        }

        return super.method_25404(input);
      }

      /**
       * After updateLists rebuilds the list, this entry is no longer shown.
       */
      private void removePlayer() {
        stopPreviewSound();
        config.targets.remove(name);
        ConfigManager.saveConfig();
        updateLists();
      }

      @Override
      public List<? extends class_364> method_25396() {
        // Both lists hold the same three buttons in left-to-right order: play, sound, remove.
        return ImmutableList.of(playButton, changeSoundButton, removeButton);
      }

      @Override
      public List<? extends class_6379> method_37025() {
        return ImmutableList.of(playButton, changeSoundButton, removeButton);
      }

      @Override
      public void method_25343(
          class_332 context,
          int mouseX,
          int mouseY,
          boolean hovered,
          float delta) {
        // The index is looked up on each render; its parity picks the zebra shade, so stripes
        // follow the filtered order.
        int index = TargetsListWidget.this.method_25396().indexOf(this);
        int y = TargetsListWidget.this.method_25337(index);
        // Align rows to the row left edge.
        int x = TargetsListWidget.this.method_25342();
        int w = TargetsListWidget.this.method_25322();
        // Rows are 4 shorter than the item height, leaving a 4-pixel gap; with height 24 the row
        // is 20, and cy equals y.
        int h = TargetsListWidget.this.field_62109 - 4;

        boolean selected = TargetsListWidget.this.method_25334() == this;

        // Row background (zebra + hover + selected)
        int bg =
            selected
                ? 0x2A1E2C3A
                : hovered
                    ? 0x241E2C3A
                    : (index % 2 == 0)
                        ? 0x14121A22
                        : 0x0E121A22;
        context.method_25294(x, y, x + w, y + h, bg);

        // Layout inside row
        int pad = 2;
        int cy = y + (h - ROW_HEIGHT) / 2;

        int playX = x + pad;
        // Row ends where the row content ends (we already shrank width for scrollbar reserve)
        int rightEdge = x + w;

        playButton.method_46421(playX);
        playButton.method_46419(cy);
        playButton.method_25394(context, mouseX, mouseY, delta);

        int nameX = playX + 22 + GAP;

        // Remove button at far right (before scrollbar)
        int removeX = rightEdge - pad - 22;
        removeButton.method_46421(removeX);
        removeButton.method_46419(cy);
        removeButton.method_25394(context, mouseX, mouseY, delta);

        // Sound selector to the left of remove
        int soundW = 88;
        int soundX = removeX - GAP - soundW;
        changeSoundButton.method_46421(soundX);
        changeSoundButton.method_46419(cy);
        changeSoundButton.method_25394(context, mouseX, mouseY, delta);

        // Name text (ellipsize if needed)
        String displayName = name;
        // With row width 396 this is 396 - 30 - 136 = 230; a wider name is trimmed to 225 pixels
        // and then gets "...".
        int maxNameW = w - (nameX - x) - (soundW + 22 + GAP * 3 + pad * 4);
        if (ModernConfigScreen.this.field_22793.method_1727(displayName) > maxNameW) {
          displayName = ModernConfigScreen.this.field_22793.method_27523(displayName, maxNameW - 5) + "...";
        }
        context.method_25303(ModernConfigScreen.this.field_22793, displayName, nameX, cy + 6, 0xEFFFFFFF);
      }
    }
  }
}
