// Stand-in for Minecraft's client world: only the players in it.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class ClientWorld {
    private final List<class_742> players = new ArrayList<>();

    /** Every player, the local one included. */
    public List<class_742> method_18456() {
        return players;
    }

    public class_742 method_18470(UUID uuid) {
        return players.stream().filter(p -> p.method_5667().equals(uuid)).findFirst().orElse(null);
    }
}
