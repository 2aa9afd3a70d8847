// Stand-in for the host: a console server that loads the plugin from plugin.yml as a Bukkit server
// would, then takes one player's commands and actions from standard input.
package host;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class ConsoleServer
{
    /**
     * Creates plugins/, makes the server current, registers the commands that plugin.yml
     * declares, creates its main class and enables it.
     */
    @SuppressWarnings("unchecked")
    public static JavaPlugin enable(Server server) throws Exception
    {
        new File("plugins").mkdirs();
        Bukkit.setServer(server);
        Map<String, Object> description = new Yaml().load(ConsoleServer.class.getResourceAsStream("/plugin.yml"));
        Map<String, Object> commands = (Map<String, Object>) description.get("commands");
        if(commands != null)
        {
            // Only the names are registered. Unlike Bukkit, this ignores the aliases, usage and
            // permissions that plugin.yml gives.
            for(String name : commands.keySet()) server.registerCommand(new PluginCommand(name));
        }
        // Bukkit loads the plugin through its own class loader, which sets its description and
        // data folder, and calls onLoad before onEnable. Here only the no-argument constructor and
        // onEnable run.
        JavaPlugin plugin = (JavaPlugin) Class.forName((String) description.get("main")).getDeclaredConstructor().newInstance();
        plugin.onEnable();
        return plugin;
    }

    public static void main(String[] args) throws Exception
    {
        Server server = new Server();
        World world = server.createWorld("world");
        Player player = new Player(System.out::println);
        enable(server);

        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for(String line; (line = in.readLine()) != null; )
        {
            String[] words = line.trim().split(" +");
            try
            {
                if(line.startsWith("/"))
                {
                    if(!server.dispatchCommand(player, line.substring(1))) player.sendMessage("Unknown command. Type \"/help\" for help.");
                }
                else if(words[0].equals("tick"))
                {
                    for(int i = Integer.parseInt(words[1]); i > 0; i--) server.getScheduler().tick();
                }
                else
                {
                    Block block = world.getBlockAt(Integer.parseInt(words[1]), Integer.parseInt(words[2]), Integer.parseInt(words[3]));
                    if(words[0].equals("sign")) block.setType(Material.WALL_SIGN);
                    else if(words[0].equals("look")) player.setTarget(block);
                    else if(words[0].equals("click")) server.getPluginManager().callEvent(new PlayerInteractEvent(player, Action.RIGHT_CLICK_BLOCK, block));
                    else if(words[0].equals("show")) for(String text : block.getLines()) System.out.println(text);
                    else throw new IllegalArgumentException(words[0]);
                }
            }
            catch (Exception e)
            {
                if(line.startsWith("/"))
                {
                    player.sendMessage("An internal error occurred while attempting to perform this command");
                    e.printStackTrace();
                }
                else System.out.println("Lines: /command args | sign|look|click|show X Y Z | tick N");
            }
        }
    }
}
