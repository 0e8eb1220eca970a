// Stand-in for Minecraft's resource pack manager: finds the packs in <run dir>/resourcepacks.
package net.minecraft;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.stream.Stream;

public class class_3283 {
    private final Path packDir;
    private final List<String> available = new ArrayList<>();
    private final List<String> enabled = new ArrayList<>();

    public class_3283(Path packDir) {
        this.packDir = packDir;
    }

    /** "vanilla", then "file/NAME" for each folder holding pack.mcmeta and each .zip. */
    public void method_14445() {
        available.clear();
        available.add("vanilla");
        if (Files.isDirectory(packDir)) {
            try (Stream<Path> entries = Files.list(packDir)) {
                entries.filter(p -> Files.isRegularFile(p.resolve("pack.mcmeta"))
                                || (Files.isRegularFile(p) && p.toString().endsWith(".zip")))
                        .map(p -> "file/" + p.getFileName())
                        .sorted()
                        .forEach(available::add);
            } catch (IOException e) {
                // Minecraft logs a failed listing and goes on; this stub throws instead.
                throw new UncheckedIOException(e);
            }
        }
        enabled.retainAll(available);
    }

    public Collection<String> method_29206() {
        return List.copyOf(available);
    }

    public Collection<String> method_29210() {
        return List.copyOf(enabled);
    }

    /** Enables these ids in this order; unknown ones are dropped. */
    public void method_14447(Collection<String> ids) {
        // Minecraft also keeps required packs such as vanilla enabled; this stub drops any id not
        // passed in.
        enabled.clear();
        for (String id : ids) {
            if (available.contains(id) && !enabled.contains(id)) {
                enabled.add(id);
            }
        }
    }
}
