/*
 * Serves as the plugin entry point. On enable it publishes itself through getInstance and wires up
 * the command executor and listeners. It then registers the three permissions and writes the
 * default config.yml if absent. Finally it copies the bundled votes.yml and queue.yml into the
 * data folder when they are missing.
 */
package net.alvivel.tsunami;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.event.Listener;
import org.bukkit.permissions.Permission;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public class Tsunami extends JavaPlugin implements Listener {

    public Permission pCmd = new Permission("tsunami.cmd");
    public Permission pOffline = new Permission("tsunami.offline-queue");
    public Permission pVote = new Permission("tsunami.vote");

    /**
     * Set in onEnable before the other classes are built, since they reach the plugin through
     * getInstance.
     */
    private static Tsunami instance;

    public static Tsunami getInstance(){
        return instance;
    }

    public void onEnable() {
        getLogger().info("#  TsunamiListener coded by: ExampleDev  #");
        getLogger().info("#     videos.example/ExampleChannel      #");
        instance = this;
        Commands commands = new Commands(this);
        new EventListener(this);
        getCommand("vote").setExecutor(commands);
        Bukkit.getServer().getPluginManager().registerEvents(this, this);
        PluginManager pm = getServer().getPluginManager();
        pm.addPermission(pCmd);
        pm.addPermission(pOffline);
        pm.addPermission(pVote);
        if(!new File(getDataFolder(), "config.yml").exists()){
            this.saveDefaultConfig();
        }
        // These instance fields are used only by firstRun; Methods keeps its own static File
        // fields for the same paths.
        voteFile = new File(getDataFolder(), "votes.yml");
        queueFile = new File(getDataFolder(), "queue.yml");
        try {
            firstRun();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Methods' static fields load votes.yml and queue.yml, so it comes once firstRun has
        // copied them.
        new Methods(this);
    }

    File voteFile, queueFile;
    FileConfiguration vote, queue;

    /**
     * Copies each bundled resource only when its target file is absent, so existing vote and queue
     * data is never overwritten.
     */
    private void firstRun() throws Exception {
        if(!voteFile.exists()){
            copy(this.getResource("votes.yml"), voteFile);
        }
        if(!queueFile.exists()){
            copy(this.getResource("queue.yml"), queueFile);
        }
    }

    private void copy(InputStream in, File file) {
        try {
            OutputStream out = new FileOutputStream(file);
            byte[] buf = new byte[1024];
            int len;
            // read returns -1 at end of stream, and each pass writes exactly the bytes read; a
            // 2500-byte resource goes out as 1024, 1024 and 452.
            while ((len = in.read(buf)) > 0) {
                out.write(buf, 0, len);
            }
            out.close();
            in.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onDisable() {
        getLogger().info("#  TsunamiListener coded by: ExampleDev  #");
        getLogger().info("#     videos.example/ExampleChannel      #");
    }

    public void bc(String msg){
        Bukkit.broadcastMessage(ChatColor.translateAlternateColorCodes('&', msg));
    }

    public void msg(CommandSender sender, String msg){
        sender.sendMessage(ChatColor.translateAlternateColorCodes('&', msg));
    }

}
