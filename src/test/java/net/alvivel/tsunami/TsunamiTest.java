/*
 * Runs the plug-in built into target/classes on the Server class from the stubs, feeding it
 * console lines such as join, op, quit, as and votifier through type. The tests check both the
 * captured output and the YAML files the plug-in writes under the temporary folder. start creates
 * the server, its output buffer and the plug-in's files once, and every test shares them. data
 * rereads a file from disk on each call, so it sees only what the plug-in has saved.
 */
package net.alvivel.tsunami;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

// Methods keeps static state, so the tests share one server, each with player names of its own.
class TsunamiTest {

    @TempDir
    static File folder;
    static ByteArrayOutputStream out = new ByteArrayOutputStream();
    static Server server;
    static String firstJoin;

    @BeforeAll
    static void start() throws Exception {
        server = new Server(folder, new PrintStream(out, true));
        // queue.yml starts without its offline-votes section, which the first join must cope with.
        new File(folder, "plugins/Tsunami").mkdirs();
        new File(folder, "plugins/Tsunami/queue.yml").createNewFile();
        server.load(new File("target/classes"));
        // The output is kept here because any later type call resets the buffer; Ann is the player
        // of the first test.
        firstJoin = type("join Ann");
    }

    static String type(String... lines) {
        // Clearing first means the returned text holds only the output of these lines, so an empty
        // string means they printed nothing.
        out.reset();
        for (String line : lines) {
            server.console(line);
        }
        return out.toString();
    }

    static FileConfiguration data(String name) {
        return YamlConfiguration.loadConfiguration(new File(folder, "plugins/Tsunami/" + name));
    }

    static String uuid(String name) {
        return Bukkit.getOfflinePlayer(name).getUniqueId().toString();
    }

    /**
     * For each configured command, checks that the dispatch echo with %name% filled in appears
     * exactly n times; with n = 2, name Cat and a command "give %name% 1", the line "CONSOLE
     * issued server command: /give Cat 1" must appear twice.
     */
    static void assertRewards(int n, String printed, String name) {
        for (Object cmd : data("config.yml").getList("vote-commands")) {
            String line = "CONSOLE issued server command: /" + ((String) cmd).replace("%name%", name);
            assertEquals(n, printed.lines().filter(line::equals).count(), line);
        }
    }

    @Test
    void enableWritesTheDataFilesAndTheFirstJoinWorks() {
        for (String name : List.of("config.yml", "votes.yml", "queue.yml")) {
            assertTrue(new File(folder, "plugins/Tsunami/" + name).isFile(), name);
        }
        // The join printed nothing, so no handler failure was reported even though queue.yml had
        // no offline-votes section.
        assertEquals("", firstJoin);
        // get is used because getInt would also give 0 for a missing key; this checks that the
        // join stored a 0 entry.
        assertEquals(0, data("votes.yml").get(uuid("Ann")));
    }

    @Test
    void voteCommandListsTheConfiguredLinesToOpsOnly() {
        // Bea is made an op first, since the server's players hold a permission only as ops.
        String printed = type("op Bea", "as Bea vote");
        for (Object line : data("config.yml").getList("options.vote-command-message")) {
            assertTrue(printed.contains("[to Bea] " + ((String) line).replace('&', '\u00a7') + "\n"), printed);
        }
        // From the console, only the echo of the command and the in-game-only message may be
        // printed.
        assertEquals("CONSOLE issued server command: /vote\n\u00a7cThis is an in-game command.\n", type("vote"));
        assertTrue(type("join Bob", "as Bob vote").contains("[to Bob] \u00a7cYou do not have access to that command."));
    }

    @Test
    void voteForAnOnlineOpCountsAndRewards() {
        String printed = type("join Cat", "op Cat", "votifier Cat", "votifier Cat");
        assertEquals(2, data("votes.yml").getInt(uuid("Cat")));
        assertRewards(2, printed, "Cat");
        assertTrue(printed.contains("[to Cat] \u00a7aThanks for voting, Cat!"));
        assertTrue(printed.contains("[Broadcast] \u00a7bCat voted for the server!"));
        // A vote for a non-op online player, or for a name that never joined, prints nothing at
        // all.
        assertEquals("", type("join Cid", "votifier Cid", "votifier Nobody"));
        // getInt gives 0 whether Cid has a 0 entry or none, so this checks only that the vote was
        // not counted.
        assertEquals(0, data("votes.yml").getInt(uuid("Cid")));
    }

    @Test
    void voteForAnOfflineOpIsQueued() {
        String printed = type("join Dan", "op Dan", "quit Dan", "votifier Dan", "votifier Dan");
        assertEquals(2, data("queue.yml").getInt("offline-votes." + uuid("Dan")));
        // The whole output is the two broadcasts, so no reward command ran and no message went to
        // Dan.
        assertEquals("[Broadcast] \u00a7bDan voted and gets the reward on joining.\n".repeat(2), printed);
        assertEquals(0, data("votes.yml").getInt(uuid("Dan")));
    }

    @Test
    void joinHandsOutTheQueuedVotes() {
        // Eve gets two queued votes and Eli one, so each join can be shown to hand out only that
        // player's own queue.
        type("join Eve", "join Eli", "op Eve", "op Eli", "quit Eve", "quit Eli", "votifier Eve", "votifier Eve", "votifier Eli");
        assertRewards(2, type("join Eve"), "Eve");
        assertEquals(2, data("votes.yml").getInt(uuid("Eve")));
        // Eve's handed-out entry must no longer read as present, while Eli's stays at 1 until Eli
        // joins.
        assertFalse(data("queue.yml").contains("offline-votes." + uuid("Eve")));
        assertEquals(1, data("queue.yml").getInt("offline-votes." + uuid("Eli")));
        assertRewards(1, type("join Eli"), "Eli");
    }

    @Test
    void stopDisablesThePlugin() {
        List<String> logged = new ArrayList<>();
        // The logger is the one the plug-in gets, named after plugin.yml's name, so the list fills
        // only if onDisable logs; the filter returns add's true, so records still get published.
        Logger.getLogger("Tsunami").setFilter(record -> logged.add(record.getMessage()));
        server.stop();
        assertFalse(logged.isEmpty());
    }
}
