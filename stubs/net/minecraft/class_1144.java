// Stand-in for Minecraft's sound manager: keeps what plays; no audio is decoded or heard.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_1144 {
    private final List<class_1113> playing = new ArrayList<>();

    public void method_4873(class_1113 sound) {
        if (!playing.contains(sound)) {
            playing.add(sound);
        }
    }

    public void method_4870(class_1113 sound) {
        playing.remove(sound);
    }

    public boolean method_4877(class_1113 sound) {
        return playing.contains(sound);
    }

    /** Ticks every moving sound, then drops those that are done. */
    public void tick() {
        for (class_1113 sound : List.copyOf(playing)) {
            if (sound instanceof class_1101 moving) {
                moving.method_16896();
            }
        }
        // Plain sounds stay until stopped; Minecraft drops them when their audio ends.
        playing.removeIf(sound -> sound instanceof class_1101 moving && moving.method_4793());
    }

    public List<class_1113> getPlaying() {
        return List.copyOf(playing);
    }
}
