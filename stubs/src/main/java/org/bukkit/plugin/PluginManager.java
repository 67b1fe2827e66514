// Stand-in for the Bukkit API.
package org.bukkit.plugin;

import org.bukkit.event.Listener;
import org.bukkit.permissions.Permission;
import org.bukkit.plugin.java.JavaPlugin;

public interface PluginManager {

    /**
     * Bukkit accepts any Plugin here.
     */
    void registerEvents(Listener listener, JavaPlugin plugin);

    void addPermission(Permission perm);
}
