// Stand-in for Minecraft's registry: values stored under unique ids.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

public class class_2378<T> {
    private final Map<class_2960, T> values = new HashMap<>();

    /**
     * Unlike Minecraft's registries, this stub never freezes against registration.
     */
    public static <T> T method_10230(class_2378<T> registry, class_2960 id, T value) {
        if (registry.values.putIfAbsent(id, value) != null) {
            throw new IllegalStateException("Already registered: " + id);
        }
        return value;
    }

    public T get(class_2960 id) {
        return values.get(id);
    }
}
