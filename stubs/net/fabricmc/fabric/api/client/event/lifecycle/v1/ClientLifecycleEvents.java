// Stand-in for Fabric API's client lifecycle events.
package net.fabricmc.fabric.api.client.event.lifecycle.v1;

public final class ClientLifecycleEvents {
    /** Fired with the client once, after it has started. */
    public static final ClientEvent CLIENT_STARTED = new ClientEvent();

    private ClientLifecycleEvents() {
    }
}
