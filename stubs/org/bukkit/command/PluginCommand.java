// Stand-in for the Bukkit server API: a command that plugin.yml declares, run by its executor.
package org.bukkit.command;

public class PluginCommand extends Command
{
    private CommandExecutor executor;

    public PluginCommand(String name) { super(name); }

    public void setExecutor(CommandExecutor executor) { this.executor = executor; }

    /**
     * When the executor returns false the sender gets the usage line, which is "/<name>" for a
     * command whose plugin.yml gives no usage.
     */
    @Override
    public boolean execute(CommandSender sender, String label, String[] args)
    {
        boolean success = executor.onCommand(sender, this, label, args);
        if(!success) sender.sendMessage("/" + getName());
        return success;
    }
}
