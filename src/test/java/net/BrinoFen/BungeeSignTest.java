/*
 * Drives the plugin end to end through the stub host, with no real server. Each test starts from
 * an empty plugins/BungeeSign folder, enables the plugin from plugin.yml and acts as one player:
 * it types bungeesign commands, fires interact events and advances the scheduler tick by tick. It
 * checks the replies collected in messages and what the YAML files hold on disk. Some tests start
 * a loopback GameServer, so that the sign timer and ServerPinger read real ping replies.
 */
package net.BrinoFen;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import host.ConsoleServer;
import host.GameServer;
import net.BrinoFen.Main.Main;
import net.BrinoFen.data.GroupConfig;
import net.BrinoFen.data.ServerConfig;
import net.BrinoFen.data.ServerField;
import net.BrinoFen.data.ServerPinger;

import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.junit.Before;
import org.junit.Test;

/**
 * Runs the plugin as the console server joins it: enabled from plugin.yml, commands typed by one
 * player, clicks through the plugin manager and the timer through game ticks.
 */
public class BungeeSignTest
{
    /**
     * Most plugin replies begin with this prefix, so the expected strings are built on it. Help
     * lines after the header do not begin with it, as help.get(8) shows.
     */
    private static final String P = Main.prefix;
    /**
     * Everything the player receives lands here through the Player's consumer. run and click clear
     * it first and return a copy, so a later action cannot change an earlier result.
     */
    private final List<String> messages = new ArrayList<String>();
    private Server server;
    private World world;
    private Player player;

    @Before
    public void enable() throws Exception
    {
        // listFiles is null when the folder does not exist yet, as on the first run. Deleting
        // before the reloads below matters: otherwise the previous test's files would be read
        // back.
        File[] files = new File("plugins/BungeeSign").listFiles();
        if(files != null) for(File file : files) file.delete();
        // The configurations live in static fields that outlive a test. Reloading them from the
        // now missing files gives empty ones, so no state carries over.
        GroupConfig.groupConfig = YamlConfiguration.loadConfiguration(GroupConfig.groupFile);
        ServerConfig.serverConfig = YamlConfiguration.loadConfiguration(ServerConfig.serverFile);
        ServerConfig.serverListConfig = YamlConfiguration.loadConfiguration(ServerConfig.serverListFile);

        // A fresh server per test drops the last test's commands, scheduled tasks and registered
        // channels. The world and player must exist before enable, because commands and events
        // below use them.
        server = new Server();
        world = server.createWorld("world");
        player = new Player(messages::add);
        ConsoleServer.enable(server);
    }

    private List<String> run(String commandLine)
    {
        messages.clear();
        server.dispatchCommand(player, commandLine);
        return new ArrayList<String>(messages);
    }

    /** A wall sign at x 64 0 that the player then looks at. */
    private Block sign(int x)
    {
        // A new Block starts as air in the stub world, so setting the type is what makes it a
        // sign.
        Block block = world.getBlockAt(x, 64, 0);
        block.setType(Material.WALL_SIGN);
        player.setTarget(block);
        return block;
    }

    /** Adds a server on a new wall sign at x 64 0, and gives that sign. */
    private Block addServer(String name, int x, int port)
    {
        // server add reads the block the player looks at, so sign must set the target before the
        // command runs. The port is what the timer later pings.
        Block block = sign(x);
        run("bungeesign server add " + name + " 127.0.0.1 " + port);
        return block;
    }

    /** Lets game ticks pass until the sign shows the lines, for at most two timer runs. */
    private void tickUntil(Block block, String... lines) throws InterruptedException
    {
        // Stops as soon as the lines match, so a quick update costs few ticks. The assertion
        // afterwards reports the last lines shown if they never matched.
        for(int i = 0; i < 40 && !Arrays.equals(lines, block.getLines()); i++) server.getScheduler().tick();
        assertArrayEquals(lines, block.getLines());
    }

    private List<String> click(Action action, Block block)
    {
        messages.clear();
        // The event goes through the plugin manager rather than to PluginListener directly, so
        // this also proves the listener was registered on enable.
        server.getPluginManager().callEvent(new PlayerInteractEvent(player, action, block));
        return new ArrayList<String>(messages);
    }

    @Test
    public void startCreatesTheFilesAndRegistersTheChannel()
    {
        // The three files exist right after enable, before any command has written them.
        for(String name : new String[] {"group.yml", "server.yml", "serverlist.yml"}) assertTrue(name, new File("plugins/BungeeSign", name).exists());
        assertTrue(server.getMessenger().isOutgoingChannelRegistered(Main.getInstance(), "BungeeCord"));
        // True only shows that plugin.yml declared the command. The replies are checked in other
        // tests.
        assertTrue(server.dispatchCommand(player, "bungeesign"));
    }

    @Test
    public void helpWithoutUsageLine()
    {
        List<String> help = run("bungeesign");
        // Nine lines: the header and eight command lines. The stub PluginCommand would append a
        // tenth, "/bungeesign", if the executor returned false, so the count also proves it
        // returned true.
        assertEquals(9, help.size());
        assertEquals(P + "§8Befehle für §eBungeeSign", help.get(0));
        assertEquals("§7/§ebungeesign group removeServer <Name> <Servername>", help.get(8));
    }

    @Test
    public void serverAddNeedsAWallSign()
    {
        // Block 0 0 0 was never set, so it is air and not a sign.
        player.setTarget(world.getBlockAt(0, 0, 0));
        assertEquals(Arrays.asList(P + "§cYou must look on a Sign!"), run("bungeesign server add Lobby 127.0.0.1 25565"));
        // A refused add saves nothing, and the list stays in its never-added null state.
        assertNull(ServerConfig.getServerList());

        sign(5);
        assertEquals(Arrays.asList(P + "§aServer §eLobby §acreate successfully"), run("bungeesign server add Lobby 127.0.0.1 25565"));
        assertEquals(Arrays.asList("Lobby"), ServerConfig.getServerList());
        // Reading the file again proves the entry was saved to disk, not only kept in memory.
        YamlConfiguration saved = YamlConfiguration.loadConfiguration(ServerConfig.serverFile);
        assertEquals("world", saved.getString("Lobby.world"));
        assertEquals(5, saved.getInt("Lobby.locX"));
        assertEquals(64, saved.getInt("Lobby.locY"));
        assertEquals(25565, saved.getInt("Lobby.port"));
    }

    @Test
    public void serverListShowsTheGroup()
    {
        addServer("Lobby", 1, 25565);
        addServer("Hub", 2, 25566);
        run("bungeesign group create A");
        run("bungeesign group addServer A Lobby");
        // Servers are listed in the order they were added. The group appears in brackets only for
        // a server that belongs to one.
        assertEquals(Arrays.asList(P + "§eLobby §7(§eA§7)", P + "§eHub"), run("bungeesign server list"));
    }

    @Test
    public void serverRemove()
    {
        addServer("Lobby", 1, 25565);
        assertEquals(Arrays.asList(P + "§aServer §eLobby §aremove successfully"), run("bungeesign server remove Lobby"));
        // After a removal the list is empty rather than null, unlike before any add.
        assertEquals(Collections.emptyList(), ServerConfig.getServerList());
        assertFalse(YamlConfiguration.loadConfiguration(ServerConfig.serverFile).contains("Lobby"));
    }

    @Test
    public void groupCreateStartsInMaintenance()
    {
        assertEquals(Arrays.asList(P + "§aGroup §eA §awas created successfully"), run("bungeesign group create A"));
        assertTrue(GroupConfig.isMaintenance("A"));
        // false is passed as the default, so true here can only come from a saved value.
        assertTrue(YamlConfiguration.loadConfiguration(GroupConfig.groupFile).getBoolean("A.maintenance", false));
    }

    @Test
    public void groupRemove()
    {
        run("bungeesign group create A");
        assertEquals(Arrays.asList(P + "§aGroup delete successfully"), run("bungeesign group remove A"));
        assertFalse(YamlConfiguration.loadConfiguration(GroupConfig.groupFile).contains("A"));
    }

    @Test
    public void groupMaintenance()
    {
        run("bungeesign group create A");
        assertEquals(Arrays.asList(P + "§aMaintenance set to §efalse"), run("bungeesign group maintenance A false"));
        assertFalse(GroupConfig.isMaintenance("A"));
        // A value that is neither true nor false gets no reply and no usage line, and changes
        // nothing. TRUE in capitals is still accepted.
        assertEquals(Collections.emptyList(), run("bungeesign group maintenance A maybe"));
        assertEquals(Arrays.asList(P + "§aMaintenance set to §etrue"), run("bungeesign group maintenance A TRUE"));
        assertTrue(GroupConfig.isMaintenance("A"));
    }

    @Test
    public void groupAddServer()
    {
        addServer("Lobby", 1, 25565);
        run("bungeesign group create A");
        assertEquals(Arrays.asList(P + "§aServer §eLobby §aaddet to group §eA"), run("bungeesign group addServer A Lobby"));
        assertEquals(Arrays.asList("Lobby"), GroupConfig.getGroupServers("A"));
        // Adding to a group also writes the group's name into the server's own entry.
        assertEquals("A", YamlConfiguration.loadConfiguration(ServerConfig.serverFile).getString("Lobby.group"));
    }

    @Test
    public void groupRemoveServer()
    {
        addServer("Lobby", 1, 25565);
        run("bungeesign group create A");
        run("bungeesign group addServer A Lobby");
        assertEquals(Arrays.asList(P + "§aServer §eLobby §asuccessfull remove from group §eA"), run("bungeesign group removeServer A Lobby"));
        assertEquals(Collections.emptyList(), GroupConfig.getGroupServers("A"));
        // Removing from the group deletes the server's group key rather than leaving it empty.
        assertFalse(YamlConfiguration.loadConfiguration(ServerConfig.serverFile).contains("Lobby.group"));
    }

    @Test
    public void removeServerFromAnotherGroupKeepsTheServersGroup()
    {
        addServer("Lobby", 1, 25565);
        addServer("Hub", 2, 25566);
        run("bungeesign group create A");
        run("bungeesign group create B");
        run("bungeesign group addServer A Lobby");
        run("bungeesign group addServer B Hub");
        assertEquals(Arrays.asList(P + "§cServer §eLobby §cnot found in group §eB"), run("bungeesign group removeServer B Lobby"));
        // A refused removal from B must leave the server's link to A in place.
        assertEquals("A", ServerConfig.serverConfig.getString("Lobby.group"));
    }

    @Test
    public void timerShowsThePingAndThenTheMaintenanceText() throws Exception
    {
        // Port 0 takes a free port. The pinged sign shows these as the MOTD and online/max
        // players.
        ServerSocket game = GameServer.listen(0, "1.8", "Hello", "3", "20");
        try
        {
            Block block = addServer("Lobby", 1, game.getLocalPort());
            // Outside a group the sign shows a header, the name, the MOTD and online/max. Joining
            // a group, which starts in maintenance, switches it to the maintenance text.
            tickUntil(block, "§7[§cBungeeSign§7]", "Lobby", "§aHello", "§03§7/§020");

            run("bungeesign group create A");
            run("bungeesign group addServer A Lobby");
            tickUntil(block, "§7---------", "§0Lobby", "§4§lWARTUNGEN", "§7---------");
        }
        finally
        {
            game.close();
        }
    }

    @Test
    public void timerDoesNotHoldUpTheGameWhileAServerDoesNotAnswer() throws Exception
    {
        // Takes connections and never answers, so each ping waits for its read timeout.
        ServerSocket silent = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        // The silent socket accepts connections but never replies, so every ping to it blocks.
        Block block = addServer("Lobby", 1, silent.getLocalPort());
        long start = System.nanoTime();
        server.getScheduler().tick();
        server.getScheduler().tick();
        // Two ticks must finish in under a second although the ping cannot have answered by then.
        // The game thread is therefore not held up while the ping waits.
        assertTrue(System.nanoTime() - start < 1000000000L);
        silent.close();
        // Once the socket is closed the ping fails. The sign then shows the text null in place of
        // the MOTD and both player counts.
        tickUntil(block, "§7[§cBungeeSign§7]", "Lobby", "§anull", "§0null§7/§0null");
    }

    @Test
    public void rightClickOnAServersSignConnects()
    {
        Block lobby = addServer("Lobby", 1, 25565);
        Block hub = addServer("Hub", 2, 25566);
        // The stub Player turns the BungeeCord plugin message into "channel: strings", so this
        // shows a Connect request naming the clicked sign's server.
        assertEquals(Arrays.asList("BungeeCord: Connect Lobby"), click(Action.RIGHT_CLICK_BLOCK, lobby));
        assertEquals(Arrays.asList("BungeeCord: Connect Hub"), click(Action.RIGHT_CLICK_BLOCK, hub));
        // Left clicks are ignored, and so is a wall sign at a position where no server was saved.
        assertEquals(Collections.emptyList(), click(Action.LEFT_CLICK_BLOCK, hub));
        assertEquals(Collections.emptyList(), click(Action.RIGHT_CLICK_BLOCK, sign(3)));
    }

    @Test
    public void pingerReadsEachFieldAndNullWhenNothingAnswers() throws Exception
    {
        ServerSocket game = GameServer.listen(0, "1.8", "Hello", "3", "20");
        // The instance is discarded, yet the static getStatus calls reach this port. The host and
        // port are therefore kept in static state.
        new ServerPinger("127.0.0.1", game.getLocalPort());
        assertEquals("1.8", ServerPinger.getStatus(ServerField.SERVER_VERSION));
        assertEquals("Hello", ServerPinger.getStatus(ServerField.MOTD));
        assertEquals("3", ServerPinger.getStatus(ServerField.PLAYERS_ONLINE));
        assertEquals("20", ServerPinger.getStatus(ServerField.MAX_PLAYER));
        // Counts the process's open file descriptors, which works only where /proc exists, as on
        // Linux. Twenty pings may add fewer than ten, so connections left open would show.
        int open = new File("/proc/self/fd").list().length;
        for(int i = 0; i < 20; i++) ServerPinger.getStatus(ServerField.MOTD);
        assertTrue("each ping closes its connection", new File("/proc/self/fd").list().length < open + 10);
        game.close();
        // With nothing listening, getStatus gives null instead of throwing.
        assertNull(ServerPinger.getStatus(ServerField.MOTD));
    }

    @Test
    public void senderThatIsNoPlayerGetsNoReply()
    {
        List<String> replies = new ArrayList<String>();
        // A sender that is not a Player gets no reply and not even the usage line, so the executor
        // still returns true for it.
        server.dispatchCommand(replies::add, "bungeesign");
        assertEquals(Collections.emptyList(), replies);
    }

    @Test
    public void refusals()
    {
        addServer("Lobby", 1, 25565);
        run("bungeesign group create A");
        assertEquals(Arrays.asList(P + "§cServer allready exist"), run("bungeesign server add Lobby 127.0.0.1 25566"));
        assertEquals(Arrays.asList(P + "§cServer don´t exist"), run("bungeesign server remove Hub"));
        assertEquals(Arrays.asList(P + "§cGroup allready exist"), run("bungeesign group create A"));
        assertEquals(Arrays.asList(P + "§cGroup don´t exist"), run("bungeesign group remove B"));
        assertEquals(Arrays.asList(P + "§cGroup don´t exist"), run("bungeesign group maintenance B true"));
        assertEquals(Arrays.asList(P + "§cGroup don´t exist"), run("bungeesign group addServer B Lobby"));
        assertEquals(Arrays.asList(P + "§cServer don´t exist"), run("bungeesign group addServer A Hub"));
        // Lobby exists but has not been added to A yet, so removing it from A is refused.
        assertEquals(Arrays.asList(P + "§cServer §eLobby §cnot found in group §eA"), run("bungeesign group removeServer A Lobby"));
        assertEquals(Arrays.asList(P + "§cGroup don´t exist"), run("bungeesign group removeServer B Lobby"));
        run("bungeesign group addServer A Lobby");
        assertEquals(Arrays.asList(P + "§cServer§e Lobby §callready exist on group §eA"), run("bungeesign group addServer A Lobby"));
    }

    @Test
    public void maintenanceAndServersOfMissingGroupsFlagsAndLists()
    {
        assertFalse(GroupConfig.isMaintenance("A"));
        assertNull(GroupConfig.getGroupServers("A"));
        // A group section that holds only a server list, with no maintenance key, still reads as
        // in maintenance.
        GroupConfig.groupConfig.set("A.server", new ArrayList<String>(Arrays.asList("Lobby")));
        assertTrue(GroupConfig.isMaintenance("A"));
        run("bungeesign group create B");
        // A new group without servers gives null, while one whose last server was removed gives an
        // empty list.
        assertNull(GroupConfig.getGroupServers("B"));
    }
}
