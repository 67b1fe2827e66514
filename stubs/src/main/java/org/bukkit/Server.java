// Stand-in for a Bukkit server: loads plugins/*.jar and reads console lines.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import com.vexsoftware.votifier.model.Vote;
import com.vexsoftware.votifier.model.VotifierEvent;

import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.permissions.Permission;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class Server implements PluginManager, ConsoleCommandSender {

    private final File folder;
    private final PrintStream out;
    private final List<JavaPlugin> plugins = new ArrayList<>();
    private final List<Listener> listeners = new ArrayList<>();
    private final List<Permission> permissions = new ArrayList<>();
    private final Map<String, PluginCommand> commands = new HashMap<>();
    private final Map<String, StandInPlayer> players = new HashMap<>();

    public Server(File folder, PrintStream out) {
        this.folder = folder;
        this.out = out;
        Bukkit.setServer(this);
    }

    public static void main(String[] args) throws Exception {
        Server server = new Server(new File("."), System.out);
        File[] jars = new File("plugins").listFiles((dir, name) -> name.endsWith(".jar"));
        for (File jar : jars) {
            server.load(jar);
        }
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null && !line.equals("stop"); ) {
            server.console(line);
        }
        server.stop();
    }

    // Loads a plug-in jar or classes folder as its plugin.yml says, then enables it.
    public void load(File source) throws Exception {
        URLClassLoader loader = new URLClassLoader(new URL[] {source.toURI().toURL()}, getClass().getClassLoader());
        Map<String, Object> description;
        try (InputStream in = loader.findResource("plugin.yml").openStream()) {
            description = new Yaml().load(in);
        }
        if (description.get("commands") instanceof Map<?, ?> declared) {
            for (Object name : declared.keySet()) {
                commands.put((String) name, new PluginCommand((String) name));
            }
        }
        JavaPlugin plugin = (JavaPlugin) loader.loadClass((String) description.get("main")).getConstructor().newInstance();
        String name = (String) description.get("name");
        plugin.init(this, name, new File(folder, "plugins/" + name), commands);
        plugins.add(plugin);
        // Only onEnable is called; Bukkit calls onLoad on each plug-in before enabling it.
        plugin.onEnable();
    }

    public void console(String line) {
        String[] words = line.split(" ", 3);
        switch (words[0]) {
            case "join" -> {
                player(words[1]).online = true;
                callEvent(new PlayerJoinEvent(player(words[1])));
            }
            case "quit" -> player(words[1]).online = false;
            case "op" -> player(words[1]).op = true;
            case "as" -> dispatchCommand(player(words[1]), words[2]);
            case "votifier" -> {
                Vote vote = new Vote();
                vote.setUsername(words[1]);
                callEvent(new VotifierEvent(vote));
            }
            default -> dispatchCommand(this, line);
        }
    }

    public void stop() {
        for (JavaPlugin plugin : plugins) {
            plugin.onDisable();
        }
    }

    private StandInPlayer player(String name) {
        return players.computeIfAbsent(name, StandInPlayer::new);
    }

    public PluginManager getPluginManager() {
        return this;
    }

    public boolean dispatchCommand(CommandSender sender, String commandLine) {
        out.println(sender.getName() + " issued server command: /" + commandLine);
        String[] words = commandLine.split(" ");
        PluginCommand command = commands.get(words[0].toLowerCase());
        // When the executor returns false this just gives false; Bukkit then sends the sender the
        // command's usage message.
        return command != null && command.getExecutor().onCommand(sender, command, words[0], Arrays.copyOfRange(words, 1, words.length));
    }

    // Any name gives a player, offline until a join.
    public OfflinePlayer getOfflinePlayer(String name) {
        return player(name);
    }

    public ConsoleCommandSender getConsoleSender() {
        return this;
    }

    public void broadcastMessage(String message) {
        out.println("[Broadcast] " + message);
    }

    /**
     * The plugin argument is ignored and the listener stays registered; Bukkit ties each listener
     * to its plugin and throws if that plugin is not enabled.
     */
    public void registerEvents(Listener listener, JavaPlugin plugin) {
        listeners.add(listener);
    }

    /**
     * A duplicate is just added again here; Bukkit throws IllegalArgumentException when a
     * permission of that name is already defined.
     */
    public void addPermission(Permission perm) {
        permissions.add(perm);
    }

    // Calls each @EventHandler method that takes the event; a failure is printed.
    private void callEvent(Event event) {
        for (Listener listener : listeners) {
            for (Method method : listener.getClass().getMethods()) {
                if (method.isAnnotationPresent(EventHandler.class) && method.getParameterCount() == 1
                        && method.getParameterTypes()[0].isInstance(event)) {
                    try {
                        method.invoke(listener, event);
                    } catch (ReflectiveOperationException e) {
                        e.printStackTrace(out);
                    }
                }
            }
        }
    }

    public String getName() {
        return "CONSOLE";
    }

    public void sendMessage(String message) {
        out.println(message);
    }

    public boolean hasPermission(Permission perm) {
        return true;
    }

    private class StandInPlayer implements Player {

        private final String name;
        private boolean online, op;

        StandInPlayer(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }

        // Made from the name, so a player keeps its UUID on every run.
        public UUID getUniqueId() {
            // Bukkit's offline mode hashes "OfflinePlayer:" plus the name, and online mode uses
            // account UUIDs, so these differ from a real server's.
            return UUID.nameUUIDFromBytes(name.getBytes(StandardCharsets.UTF_8));
        }

        public boolean isOnline() {
            return online;
        }

        public boolean isOp() {
            return op;
        }

        public Player getPlayer() {
            return online ? this : null;
        }

        // As a node made with new Permission(name), every permission is held by ops only.
        public boolean hasPermission(Permission perm) {
            return op;
        }

        public void sendMessage(String message) {
            out.println("[to " + name + "] " + message);
        }
    }
}
