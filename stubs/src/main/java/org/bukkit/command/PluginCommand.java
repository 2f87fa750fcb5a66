package org.bukkit.command;

/** Stand-in for a command that a plugin declares in its plugin.yml. */
public class PluginCommand extends Command {
    private CommandExecutor executor;
    private TabCompleter completer;

    public CommandExecutor getExecutor() {
        return executor;
    }

    /**
     * Null until set here; in Bukkit the executor starts as the owning plugin.
     */
    public void setExecutor(CommandExecutor executor) {
        this.executor = executor;
    }

    public TabCompleter getTabCompleter() {
        return completer;
    }

    public void setTabCompleter(TabCompleter completer) {
        this.completer = completer;
    }
}
