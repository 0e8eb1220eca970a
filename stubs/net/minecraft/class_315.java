// Stand-in for Minecraft's options: only the enabled resource packs, kept in <run dir>/options.txt.
package net.minecraft;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

public class class_315 {
    private static final String KEY = "resourcePacks:";
    private static final Gson GSON = new Gson();

    public final List<String> field_1887 = new ArrayList<>();
    private final File file;

    /** Reads the packs back from options.txt; without the file only "vanilla" is enabled. */
    public class_315(File runDir) {
        this.file = new File(runDir, "options.txt");
        if (!file.exists()) {
            field_1887.add("vanilla");
            return;
        }
        try {
            for (String line : Files.readAllLines(file.toPath())) {
                if (line.startsWith(KEY)) {
                    field_1887.addAll(GSON.fromJson(line.substring(KEY.length()),
                            new TypeToken<List<String>>() { }.getType()));
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /**
     * This writes only the resourcePacks line and replaces the whole file, whereas the game's
     * options write keeps every option.
     */
    public void method_1640() {
        try {
            Files.writeString(file.toPath(), KEY + GSON.toJson(field_1887) + "\n");
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
