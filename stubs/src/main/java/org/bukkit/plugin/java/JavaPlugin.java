// Stand-in for the Bukkit API.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.Map;
import java.util.logging.Logger;

import org.bukkit.Server;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

public abstract class JavaPlugin {

    private Server server;
    private Logger logger;
    private File dataFolder;
    private Map<String, PluginCommand> commands;
    private FileConfiguration config;

    // Called by the stand-in server once it has created the plug-in's main class.
    public final void init(Server server, String name, File dataFolder, Map<String, PluginCommand> commands) {
        this.server = server;
        this.logger = Logger.getLogger(name);
        this.dataFolder = dataFolder;
        this.commands = commands;
    }

    public Server getServer() {
        return server;
    }

    public Logger getLogger() {
        return logger;
    }

    public File getDataFolder() {
        return dataFolder;
    }

    public PluginCommand getCommand(String name) {
        return commands.get(name);
    }

    public InputStream getResource(String filename) {
        return getClass().getClassLoader().getResourceAsStream(filename);
    }

    public void saveDefaultConfig() {
        dataFolder.mkdirs();
        try (InputStream in = getResource("config.yml")) {
            // An existing config.yml makes Files.copy throw, which is printed; Bukkit skips the
            // copy silently.
            Files.copy(in, new File(dataFolder, "config.yml").toPath());
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public FileConfiguration getConfig() {
        if (config == null) {
            // Bukkit also attaches the jar's config.yml as defaults; this does not, so absent keys
            // read as null.
            config = YamlConfiguration.loadConfiguration(new File(dataFolder, "config.yml"));
        }
        return config;
    }

    public abstract void onEnable();

    public abstract void onDisable();
}
