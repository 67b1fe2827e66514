/*
 * Keeps vote totals and offline vote queues in two YAML files in the plugin folder, and runs the
 * reward commands. votes.yml maps each player UUID to a vote count. queue.yml holds, under
 * offline-votes, the number of votes that arrived while each player was offline. Both files are
 * loaded once into static configurations and written back after each change. The static fields
 * call Tsunami.getInstance() when the class first loads, so that must happen after onEnable has
 * set the instance.
 */
package net.alvivel.tsunami;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.OfflinePlayer;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.Listener;

public class Methods implements Listener {

    public Methods(Tsunami plugin) {
        plugin.getServer().getPluginManager().registerEvents(this, plugin);
    }

    public void bc(String msg){
        Bukkit.broadcastMessage(ChatColor.translateAlternateColorCodes('&', msg));
    }

    public void msg(CommandSender sender, String msg){
        sender.sendMessage(ChatColor.translateAlternateColorCodes('&', msg));
    }

    /**
     * Loaded in the static initialiser; the in-memory configuration is the working copy and is
     * saved over the file after every change.
     */
    static File voteFile = new File(Tsunami.getInstance().getDataFolder(), "votes.yml");
    static FileConfiguration voteConfig = YamlConfiguration.loadConfiguration(voteFile);

    static File queueFile = new File(Tsunami.getInstance().getDataFolder(), "queue.yml");
    static FileConfiguration queueConfig = YamlConfiguration.loadConfiguration(queueFile);

    public static void addPlayerToVoteFile(Player p){
        if(!voteFile.exists()){
            try {
                voteFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        String uuid = p.getUniqueId().toString();
        // Only a missing UUID is set to 0, so rejoining never resets an existing count.
        if(!voteConfig.contains(uuid)){
            voteConfig.set(uuid, 0);
        }
        try {
            voteConfig.save(voteFile);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static void addVoteToPlayer(Player p){
        String uuid = p.getUniqueId().toString();
        // getInt yields 0 for an absent key, so a player without an entry starts at 1; a stored 4
        // becomes 5.
        voteConfig.set(uuid, voteConfig.getInt(uuid) + 1);
        try {
            voteConfig.save(voteFile);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @SuppressWarnings("unchecked")
    public static void giveRewards(Player p){
        // Each vote-commands entry runs as the console, with the player's name in place of %name%.
        List<String> cmds = (List<String>) Tsunami.getInstance().getConfig().getList("vote-commands");
        for(String cmd : cmds) {
            Bukkit.getServer().dispatchCommand(Bukkit.getConsoleSender(), cmd.replaceAll("%name%", p.getName()));
        }
    }

    public static void addPlayerToOfflineQueue(OfflinePlayer p){
        if(!queueFile.exists()){
            try {
                queueFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        String uuid = p.getUniqueId().toString();
        // Counts under offline-votes.<uuid> add up, so three votes while offline store 3.
        queueConfig.set("offline-votes." + uuid, queueConfig.getInt("offline-votes." +  uuid) + 1);
        try {
            queueConfig.save(queueFile);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    // Hands out the player's queued offline votes and removes them from the queue.
    public static void getVotesFromOfflineQueue(Player p){
        String uuid = p.getUniqueId().toString();
        HashMap<String, Integer> queued = new HashMap<>();
        // A player with nothing queued returns before the queue file is rewritten.
        if(queueConfig.get("offline-votes." + uuid) == null){
            return;
        }
        for(String key : queueConfig.getConfigurationSection("offline-votes").getKeys(false)){
            queued.put(key, (int)queueConfig.get("offline-votes." + key));
        }
        if(queued.containsKey(uuid)){
            int n = queued.get(uuid);
            queued.remove(uuid);
            // Each queued vote is counted and rewarded separately, so a stored 3 runs the reward
            // commands three times.
            for(int i = 0; i < n; i++) {
                addVoteToPlayer(p);
                giveRewards(p);
            }
        }
        // A section made from the map replaces the old one, leaving every other player's queued
        // count in place. A map set as a value would be no section to later lookups.
        queueConfig.createSection("offline-votes", queued);
        try {
            queueConfig.save(queueFile);
            voteConfig.save(voteFile);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
