package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.server.ServerListPingEvent;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Stand-in for a Minecraft server (none runs here): loads each plugin jar in plugins/, enables it,
 * and reads console lines: "join NAME", "as NAME command...", "ping", "tab command...", "stop",
 * or a command that the console runs. Started with "proxy", it is the proxy stand-in instead.
 */
public final class ServerConsole {
    private final Server server = new Server();
    private final List<JavaPlugin> plugins = new ArrayList<>();

    public static void main(String[] args) throws Exception {
        if (args.length > 0 && args[0].equals("proxy")) {
            ProxyConsole.run(new File("plugins"), new InputStreamReader(System.in, StandardCharsets.UTF_8));
            return;
        }
        List<URL> jars = new ArrayList<>();
        File[] files = new File("plugins").listFiles((folder, name) -> name.endsWith(".jar"));
        for (File file : files == null ? new File[0] : files) {
            jars.add(file.toURI().toURL());
        }
        run(new File("plugins"), jars, new InputStreamReader(System.in, StandardCharsets.UTF_8));
    }

    /** Loads the plugins at the given places, with their data folders in pluginsFolder, and reads the console. */
    public static void run(File pluginsFolder, List<URL> places, Reader console) throws Exception {
        ServerConsole standIn = new ServerConsole();
        Bukkit.setServer(standIn.server);
        for (URL place : places) {
            URLClassLoader loader = new URLClassLoader(new URL[] {place}, ServerConsole.class.getClassLoader());
            PluginDescriptionFile description;
            try (InputStream in = loader.findResource("plugin.yml").openStream()) {
                description = new PluginDescriptionFile(in);
            }
            JavaPlugin plugin = (JavaPlugin) loader.loadClass(description.getMain()).getDeclaredConstructor().newInstance();
            plugin.init(description, new File(pluginsFolder, description.getName()));
            standIn.plugins.add(plugin);
            standIn.server.getScheduler().runNow(plugin::onEnable);
        }
        BufferedReader reader = new BufferedReader(console);
        String line;
        while ((line = reader.readLine()) != null && !line.equals("stop")) {
            String command = line;
            standIn.server.getScheduler().runNow(() -> standIn.handle(command));
        }
        // Pending tasks still run before onDisable, which runs on this thread, while Bukkit
        // disables plugins on its main thread and cancels their tasks.
        standIn.server.getScheduler().finish();
        standIn.plugins.forEach(JavaPlugin::onDisable);
    }

    private void handle(String line) {
        String[] words = line.split(" ", 3);
        if (words[0].equals("join") && words.length > 1) {
            Player player = new Player(words[1]);
            server.addPlayer(player);
            server.getPluginManager().callEvent(new PlayerJoinEvent(player));
        } else if (words[0].equals("as") && words.length > 2 && server.getPlayerExact(words[1]) != null) {
            dispatch(server.getPlayerExact(words[1]), words[2]);
        } else if (words[0].equals("ping")) {
            ServerListPingEvent event = new ServerListPingEvent("A Minecraft Server");
            server.getPluginManager().callEvent(event);
            System.out.println("MOTD: " + event.getMotd());
        } else if (words[0].equals("tab") && words.length > 1) {
            complete(line.substring(4));
        } else if (!line.isBlank()) {
            dispatch(server.getConsoleSender(), line);
        }
    }

    private PluginCommand find(String label) {
        for (JavaPlugin plugin : plugins) {
            if (plugin.getCommand(label) != null) {
                return plugin.getCommand(label);
            }
        }
        return null;
    }

    private void dispatch(CommandSender sender, String commandLine) {
        String[] words = commandLine.split(" ");
        PluginCommand command = find(words[0]);
        // An unset executor counts as unknown here, while a Bukkit PluginCommand falls back to its
        // plugin's onCommand; aliases are not matched either.
        if (command == null || command.getExecutor() == null) {
            sender.sendMessage("Unknown command. Type \"/help\" for help.");
            return;
        }
        // The result is ignored and no permission is checked, while Bukkit sends the usage text
        // when onCommand returns false.
        command.getExecutor().onCommand(sender, command, words[0], Arrays.copyOfRange(words, 1, words.length));
    }

    private void complete(String commandLine) {
        String[] words = commandLine.split(" ", -1);
        PluginCommand command = find(words[0]);
        String[] args = Arrays.copyOfRange(words, 1, words.length);
        List<String> completions = command == null || command.getTabCompleter() == null ? null
                : command.getTabCompleter().onTabComplete(server.getConsoleSender(), command, words[0], args);
        if (completions == null) {
            completions = new ArrayList<>();
            for (Player player : server.getOnlinePlayers()) {
                if (player.getName().toLowerCase().startsWith(words[words.length - 1].toLowerCase())) {
                    completions.add(player.getName());
                }
            }
        }
        System.out.println("Completions: " + String.join(", ", completions));
    }
}
