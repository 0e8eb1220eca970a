// Stand-in host launcher in place of the game: loads the mod's entrypoints from fabric.mod.json, starts the
// stand-in client and feeds it input read from standard input, one command a line.
package net.minecraft.client.main;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Locale;

import javax.imageio.ImageIO;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientLifecycleEvents;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.ClientWorld;
import net.minecraft.class_11908;
import net.minecraft.class_11909;
import net.minecraft.class_1113;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_437;
import net.minecraft.class_742;

public final class Main {
    private Main() {
    }

    /**
     * Unlike the game's launcher, which parses many options and opens a window, this main reads
     * only --gameDir (default run), then runs the client's line-driven loop until it ends and
     * exits with status 0.
     */
    public static void main(String[] args) throws Exception {
        Path gameDir = Path.of("run");
        for (int i = 0; i + 1 < args.length; i++) {
            if (args[i].equals("--gameDir")) {
                gameDir = Path.of(args[++i]);
            }
        }
        start(gameDir).method_1514();
        System.exit(0);
    }

    /** Initializes the mod, then creates the client with a world holding the local player and starts it. */
    public static class_310 start(Path gameDir) throws Exception {
        Files.createDirectories(gameDir);
        FabricLoader.getInstance().setGameDir(gameDir);
        JsonObject entrypoints;
        try (Reader reader = new InputStreamReader(Main.class.getResourceAsStream("/fabric.mod.json"), StandardCharsets.UTF_8)) {
            entrypoints = JsonParser.parseReader(reader).getAsJsonObject().getAsJsonObject("entrypoints");
        }
        // All main entrypoints run before any client one, in file order, each built through a
        // public no-argument constructor; in the game, Fabric Loader does this while the game
        // starts.
        for (JsonElement name : entrypoints.getAsJsonArray("main")) {
            ((ModInitializer) create(name.getAsString())).onInitialize();
        }
        for (JsonElement name : entrypoints.getAsJsonArray("client")) {
            ((ClientModInitializer) create(name.getAsString())).onInitializeClient();
        }

        class_310 client = new class_310(gameDir.toFile());
        client.field_1687 = new ClientWorld();
        client.field_1724 = new class_742("Player", 0, 0, 0);
        client.field_1687.method_18456().add(client.field_1724);
        client.inputHandler = line -> runCommand(client, line);
        ClientLifecycleEvents.CLIENT_STARTED.invoke(client);
        return client;
    }

    private static Object create(String className) throws Exception {
        return Class.forName(className).getDeclaredConstructor().newInstance();
    }

    public static void runCommand(class_310 client, String line) {
        String[] words = line.trim().split("\\s+", 2);
        String rest = words.length > 1 ? words[1] : "";
        try {
            run(client, words[0], rest);
        } catch (IllegalArgumentException e) {
            System.out.println("Malformed command: " + line + " (" + e.getMessage() + ")");
        } catch (IOException e) {
            System.out.println("Failed: " + line + " (" + e + ")");
        }
    }

    private static void run(class_310 client, String command, String rest) throws IOException {
        class_437 screen = client.getScreen();
        String[] args = rest.isEmpty() ? new String[0] : rest.split("\\s+");
        switch (command) {
            case "key" -> {
                int key = numbers(args, 1)[0];
                if (screen != null) {
                    screen.method_25404(new class_11908(key));
                } else {
                    class_304.onKeyPressed(key);
                }
            }
            case "type" -> {
                for (char character : rest.toCharArray()) {
                    if (screen != null) {
                        screen.charTyped(character);
                    }
                }
            }
            case "click", "drag" -> {
                int[] n = numbers(args, command.equals("click") ? 2 : 4);
                client.setMouse(n[0], n[1]);
                if (screen != null) {
                    screen.mouseClicked(new class_11909(n[0], n[1], 0));
                    if (n.length == 4) {
                        client.setMouse(n[0] + n[2], n[1] + n[3]);
                        screen.mouseDragged(new class_11909(n[0] + n[2], n[1] + n[3], 0), n[2], n[3]);
                    }
                    screen.mouseReleased();
                }
            }
            case "scroll" -> {
                int[] n = numbers(args, 3);
                if (screen != null) {
                    screen.mouseScrolled(n[0], n[1], n[2]);
                }
            }
            case "tick" -> {
                // The loop's own tick after this line is the last of the N.
                int count = args.length == 0 ? 1 : numbers(args, 1)[0];
                for (int i = 1; i < count; i++) {
                    client.tick();
                }
            }
            case "player" -> {
                if (args.length != 4) {
                    throw new IllegalArgumentException("expected NAME X Y Z");
                }
                double x = Double.parseDouble(args[1]);
                double y = Double.parseDouble(args[2]);
                double z = Double.parseDouble(args[3]);
                class_742 player = find(client, args[0]);
                if (player == null) {
                    client.field_1687.method_18456().add(new class_742(args[0], x, y, z));
                } else {
                    player.setPosition(x, y, z);
                }
            }
            case "kill" -> existing(client, args).kill();
            case "leave" -> client.field_1687.method_18456().remove(existing(client, args));
            case "sounds" -> {
                for (class_1113 sound : client.method_1483().getPlaying()) {
                    System.out.printf(Locale.ROOT, "%s %.2f %s%n", sound.getSound().id(), sound.getVolume(),
                            sound.isRepeating() ? "repeat" : "once");
                }
            }
            case "shot" -> {
                if (rest.isEmpty()) {
                    throw new IllegalArgumentException("expected FILE");
                }
                class_332 frame = client.render();
                ImageIO.write(frame.getImage(), "png", new File(rest));
                frame.getTexts().forEach(System.out::println);
            }
            default -> System.out.println("Unknown command: " + command);
        }
    }

    private static int[] numbers(String[] args, int count) {
        if (args.length != count) {
            throw new IllegalArgumentException("expected " + count + " numbers");
        }
        int[] numbers = new int[count];
        for (int i = 0; i < count; i++) {
            numbers[i] = Integer.parseInt(args[i]);
        }
        return numbers;
    }

    private static class_742 find(class_310 client, String name) {
        return client.field_1687.method_18456().stream()
                .filter(p -> p.method_5477().getString().equals(name)).findFirst().orElse(null);
    }

    private static class_742 existing(class_310 client, String[] args) {
        class_742 player = args.length == 1 ? find(client, args[0]) : null;
        if (player == null) {
            throw new IllegalArgumentException("expected the name of a player in the world");
        }
        return player;
    }
}
