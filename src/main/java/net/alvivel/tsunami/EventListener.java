/*
 * Reacts to Votifier vote events and to player joins. A vote for an online player with
 * tsunami.vote raises their count in votes.yml and runs the reward commands. It also sends the
 * configured reward and broadcast messages when those options are on. A vote for an offline op is
 * added to queue.yml instead. On join the player gets a zero count entry if new, and any queued
 * votes are paid out through Methods.
 */
package net.alvivel.tsunami;

import com.vexsoftware.votifier.model.Vote;
import com.vexsoftware.votifier.model.VotifierEvent;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.OfflinePlayer;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;

public class EventListener implements Listener {

    public EventListener(Tsunami plugin) {
        plugin.getServer().getPluginManager().registerEvents(this, plugin);
    }

    public void bc(String msg){
        Bukkit.broadcastMessage(ChatColor.translateAlternateColorCodes('&', msg));
    }

    public void msg(CommandSender sender, String msg){
        sender.sendMessage(ChatColor.translateAlternateColorCodes('&', msg));
    }


    /**
     * Called by Votifier for each incoming vote. The vote only carries a username, so it is
     * matched to a player by name, online or not.
     */
    @EventHandler
    public void onPlayerVote(VotifierEvent e){
        Vote v = e.getVote();
        // getOfflinePlayer returns a player object for any name, even one that has never been on
        // the server.
        OfflinePlayer o = Bukkit.getOfflinePlayer(v.getUsername());
        if(o != null) {
            if (o.isOnline()) {
                Player p = o.getPlayer();
                // Without tsunami.vote the vote is dropped entirely, with no count, no reward and
                // no message.
                if (!p.hasPermission(Tsunami.getInstance().pVote)) {
                    return;
                } else {
                    Methods.addVoteToPlayer(p);
                    Methods.giveRewards(p);
                    if(Tsunami.getInstance().getConfig().getBoolean("options.rm")){
                        // replaceAll treats %name% as a regular expression, which matches it
                        // literally here, and puts the player's name in its place.
                        msg(p, Tsunami.getInstance().getConfig().getString("options.reward-message").replaceAll("%name%", p.getName()));
                    }
                    if (Tsunami.getInstance().getConfig().getBoolean("options.bm-online")) {
                        bc(Tsunami.getInstance().getConfig().getString("options.broadcast-message-online").replaceAll("%name%", p.getName()));
                    }
                }
            } else {
                // An offline player's permissions can't be read, so tsunami.offline-queue's
                // default, ops only, stands for them.
                if (!o.isOp()) {
                    return;
                } else {
                    Methods.addPlayerToOfflineQueue(o);
                    if (Tsunami.getInstance().getConfig().getBoolean("options.bm-offline")) {
                        bc(Tsunami.getInstance().getConfig().getString("options.broadcast-message-offline").replaceAll("%name%", o.getName()));
                    }
                }
            }
        }
    }

    @EventHandler
    public void onPlayerJoin(PlayerJoinEvent e) {
        Player p = e.getPlayer();
        // Ensures the player has a votes.yml entry starting at 0 before any queued votes are
        // counted on top of it.
        Methods.addPlayerToVoteFile(p);
        Methods.getVotesFromOfflineQueue(p);
    }


}
