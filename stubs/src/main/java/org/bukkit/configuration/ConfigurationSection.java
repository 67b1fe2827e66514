// Stand-in for the Bukkit API.
package org.bukkit.configuration;

import java.util.Set;

public interface ConfigurationSection {

    Object get(String path);

    Set<String> getKeys(boolean deep);
}
