/*
 * Handles the vote command for players. The console is turned away, and so are senders without
 * tsunami.cmd. Everyone else is sent each line of the configured options.vote-command-message
 * list, with & colour codes translated.
 */
package net.alvivel.tsunami;

import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.event.Listener;

public class Commands implements Listener, CommandExecutor {

    public Commands(Tsunami plugin) {
        plugin.getServer().getPluginManager().registerEvents(this, plugin);
    }

    public void bc(String msg){
        Bukkit.broadcastMessage(ChatColor.translateAlternateColorCodes('&', msg));
    }

    /**
     * Turns &-prefixed colour codes into chat colours before sending, so config text can carry
     * them.
     */
    public void msg(CommandSender sender, String msg){
        sender.sendMessage(ChatColor.translateAlternateColorCodes('&', msg));
    }


    @SuppressWarnings("unchecked")
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
        if (cmd.getName().equalsIgnoreCase("vote")) {
            if (sender instanceof ConsoleCommandSender) {
                msg(sender, "&cThis is an in-game command.");
                return true;
            } else if (!sender.hasPermission(Tsunami.getInstance().pCmd)) {
                msg(sender, "&cYou do not have access to that command.");
                return true;
            } else {
                List<String> list = (List<String>) Tsunami.getInstance().getConfig().getList("options.vote-command-message");
                for (int i = 0; i < list.size(); i ++){
                    msg(sender, list.get(i));
                }
                return true;
            }
        }
        // Returning false for any other command name makes Bukkit show that command's usage
        // message.
        return false;
    }

}
