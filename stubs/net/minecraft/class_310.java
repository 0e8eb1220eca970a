// Stand-in for the Minecraft client: screens, ticks, sounds, resource packs and a frame drawn after each tick.
package net.minecraft;

import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.function.Consumer;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class class_310 {
    public static final int GUI_WIDTH = 427;
    public static final int GUI_HEIGHT = 240;
    public static final int GUI_SCALE = 2;
    private static final Logger LOGGER = LoggerFactory.getLogger("Client");

    public final File field_1697;
    public final class_315 field_1690;
    public class_742 field_1724;
    public ClientWorld field_1687;
    final TextRenderer textRenderer = new TextRenderer();
    private final class_1144 soundManager = new class_1144();
    private final class_3283 packManager;
    private final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();
    private class_437 screen;
    private int mouseX;
    private int mouseY;

    /** Where the main loop reads its input lines, and what it does with each. */
    public BufferedReader input = new BufferedReader(new InputStreamReader(System.in));
    public Consumer<String> inputHandler = line -> { };

    /** Reads options.txt back, scans the packs and enables those it lists. */
    public class_310(File runDir) {
        this.field_1697 = runDir;
        this.field_1690 = new class_315(runDir);
        this.packManager = new class_3283(runDir.toPath().resolve("resourcepacks"));
        packManager.method_14445();
        packManager.method_14447(field_1690.field_1887);
    }

    public class_1144 method_1483() {
        return soundManager;
    }

    public class_3283 method_1520() {
        return packManager;
    }

    /**
     * This only logs the enabled pack ids, whereas the game's reloadResources reloads the assets
     * and returns a future.
     */
    public void method_1521() {
        LOGGER.info("Reloading resources: {}", packManager.method_29210());
    }

    public class_437 getScreen() {
        return screen;
    }

    /**
     * Null always just closes the screen here, whereas the game's setScreen opens the title screen
     * instead when no world is loaded.
     */
    public void method_1507(class_437 screen) {
        if (this.screen != null) {
            this.screen.method_25432();
        }
        this.screen = screen;
        if (screen != null) {
            screen.open(this, GUI_WIDTH, GUI_HEIGHT);
        }
    }

    /** Queues a task for the client thread. */
    public void execute(Runnable task) {
        tasks.add(task);
    }

    /** The main loop: one tick and one frame after each input line, until "quit" or the end. */
    public void method_1514() {
        try {
            for (String line; (line = input.readLine()) != null && !line.trim().equals("quit"); ) {
                inputHandler.accept(line.trim());
                tick();
                render();
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public void tick() {
        for (Runnable task; (task = tasks.poll()) != null; ) {
            task.run();
        }
        if (screen != null) {
            screen.method_25393();
        }
        ClientTickEvents.END_CLIENT_TICK.invoke(this);
        soundManager.tick();
    }

    public void setMouse(int x, int y) {
        mouseX = x;
        mouseY = y;
    }

    /** Draws the open screen over a plain backdrop at the GUI scale. */
    public class_332 render() {
        BufferedImage image = new BufferedImage(GUI_WIDTH * GUI_SCALE, GUI_HEIGHT * GUI_SCALE, BufferedImage.TYPE_INT_ARGB);
        class_332 context = new class_332(image, GUI_SCALE);
        context.method_25294(0, 0, GUI_WIDTH, GUI_HEIGHT, 0xFF4A6B3A);
        if (screen != null) {
            screen.method_25394(context, mouseX, mouseY, 0f);
        }
        return context;
    }
}
