/*
 * Shared driver for the test classes. start boots the client through Main.start and keeps it in
 * the static client field, which every other helper uses. run hands command lines to the client
 * through its input reader and then calls method_1514. The lookup helpers find widgets by their
 * visible label, on the screen or in list rows, and clickOn clicks their centre. Every helper
 * reads client.getScreen() afresh, so they follow screen changes.
 */
package com.alvotix;

import java.io.BufferedReader;
import java.io.StringReader;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.Widget;
import net.minecraft.class_310;
import net.minecraft.class_364;
import net.minecraft.class_4265;
import net.minecraft.client.main.Main;

/**
 * Drives the stand-in client the way the host launcher does: the mod is loaded from
 * fabric.mod.json and every line goes through the client's main loop.
 */
final class Host {
    /**
     * Null until start runs, so every other helper needs start to have been called first.
     */
    static class_310 client;

    private Host() {
    }

    static class_310 start(Path gameDir) throws Exception {
        client = Main.start(gameDir);
        return client;
    }

    /** Each line is a launcher command, followed by one tick and one frame. */
    static void run(String... lines) {
        // Joins all the lines into one reader, replacing any earlier input that method_1514 has
        // not read.
        client.input = new BufferedReader(new StringReader(String.join("\n", lines)));
        client.method_1514();
    }

    /** The widget with this label: on the screen, or else in a row of its list. */
    static Widget widget(String label) {
        List<Widget> widgets = new ArrayList<>();
        for (class_364 child : client.getScreen().children()) {
            widgets.add((Widget) child);
        }
        // A screen without a class_4265 contributes no rows. Screen children are gathered first,
        // so a label found both on the screen and in a row resolves to the screen's widget.
        int rows = list() == null ? 0 : list().method_25396().size();
        for (int row = 0; row < rows; row++) {
            widgets.addAll(rowWidgets(row));
        }
        // The first match wins. An AssertionError fails the test with the missing label.
        return widgets.stream().filter(w -> w.getMessage().getString().equals(label)).findFirst()
                .orElseThrow(() -> new AssertionError("no widget " + label));
    }

    static Widget rowWidget(int row, String label) {
        return rowWidgets(row).stream().filter(w -> w.getMessage().getString().equals(label)).findFirst()
                .orElseThrow(() -> new AssertionError("no widget " + label + " in row " + row));
    }

    private static List<Widget> rowWidgets(int row) {
        List<Widget> widgets = new ArrayList<>();
        list().method_25396().get(row).method_25396().forEach(w -> widgets.add((Widget) w));
        return widgets;
    }

    static void clickOn(Widget widget) {
        // Clicks the centre: a widget at 100 40, sized 200 by 20, is clicked at 200 50.
        run("click " + (widget.method_46426() + widget.field_22758 / 2) + " "
                + (widget.method_46427() + widget.method_25364() / 2));
    }

    static void clickOn(String label) {
        clickOn(widget(label));
    }

    /** Clicks the name in a row, which selects it. */
    static void clickRow(int row) {
        run("click " + (list().method_25342() + 60) + " " + (list().method_25337(row) + 10));
    }

    static class_4265<?> list() {
        for (class_364 child : client.getScreen().children()) {
            // The screen's first class_4265 child is taken as its list.
            if (child instanceof class_4265<?> list) {
                return list;
            }
        }
        return null;
    }

    /** The texts of a new frame, each as "x y text". */
    static List<String> frameTexts() {
        // Renders a fresh frame on every call rather than reusing the last one.
        return client.render().getTexts();
    }
}
