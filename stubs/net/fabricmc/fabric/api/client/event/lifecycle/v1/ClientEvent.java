// Stand-in for Fabric API's client event: listeners are called in registration order.
package net.fabricmc.fabric.api.client.event.lifecycle.v1;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import net.minecraft.class_310;

public final class ClientEvent {
    private final List<Consumer<class_310>> listeners = new ArrayList<>();

    public void register(Consumer<class_310> listener) {
        listeners.add(listener);
    }

    /** Called by the client. */
    public void invoke(class_310 client) {
        for (Consumer<class_310> listener : listeners) {
            listener.accept(client);
        }
    }
}
