// Stand-in for the Bukkit API.
package org.bukkit;

import org.bukkit.command.ConsoleCommandSender;

public final class Bukkit {

    private static Server server;

    public static void setServer(Server s) {
        // Replaces any earlier server; Bukkit throws when one is already set.
        server = s;
    }

    public static Server getServer() {
        return server;
    }

    public static OfflinePlayer getOfflinePlayer(String name) {
        return server.getOfflinePlayer(name);
    }

    public static ConsoleCommandSender getConsoleSender() {
        return server.getConsoleSender();
    }

    public static void broadcastMessage(String message) {
        server.broadcastMessage(message);
    }
}
