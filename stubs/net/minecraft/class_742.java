// Stand-in for Minecraft's player in the client world: a name, a position and whether it lives.
package net.minecraft;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class class_742 {
    private final String name;
    private final UUID uuid;
    private double x;
    private double y;
    private double z;
    private boolean alive = true;

    public class_742(String name, double x, double y, double z) {
        this.name = name;
        // The UUID is derived from the name alone, whereas the game's players take theirs from
        // their profile.
        this.uuid = UUID.nameUUIDFromBytes(name.getBytes(StandardCharsets.UTF_8));
        setPosition(x, y, z);
    }

    public void setPosition(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public void kill() {
        alive = false;
    }

    public UUID method_5667() {
        return uuid;
    }

    public class_2561 method_5477() {
        return class_2561.method_43470(name);
    }

    public boolean method_5805() {
        return alive;
    }

    public double method_5858(class_742 other) {
        double dx = x - other.x;
        double dy = y - other.y;
        double dz = z - other.z;
        return dx * dx + dy * dy + dz * dz;
    }
}
