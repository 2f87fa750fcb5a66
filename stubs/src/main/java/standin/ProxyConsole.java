package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.SocketAddress;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.logging.Logger;

import net.md_5.bungee.api.CommandSender;
import net.md_5.bungee.api.ProxyConfig;
import net.md_5.bungee.api.ProxyServer;
import net.md_5.bungee.api.ReconnectHandler;
import net.md_5.bungee.api.ServerPing;
import net.md_5.bungee.api.Title;
import net.md_5.bungee.api.chat.BaseComponent;
import net.md_5.bungee.api.config.ConfigurationAdapter;
import net.md_5.bungee.api.config.ServerInfo;
import net.md_5.bungee.api.connection.PendingConnection;
import net.md_5.bungee.api.connection.ProxiedPlayer;
import net.md_5.bungee.api.event.ProxyPingEvent;
import net.md_5.bungee.api.plugin.Plugin;
import net.md_5.bungee.api.plugin.PluginManager;
import net.md_5.bungee.api.scheduler.TaskScheduler;

/**
 * Stand-in for a BungeeCord proxy (none runs here), over the real bungeecord-api: its own
 * PluginManager loads and enables the plugin jars in plugins/; the console reads "ping NAME",
 * which fires a ProxyPingEvent from a connection named NAME and prints the description that
 * comes back, and "stop". The proxy's other duties are not there.
 */
public final class ProxyConsole extends ProxyServer {
    private final Logger logger = Logger.getAnonymousLogger();
    private final PluginManager pluginManager;
    private final File pluginsFolder;

    private ProxyConsole(File pluginsFolder) {
        this.pluginsFolder = pluginsFolder;
        logger.setUseParentHandlers(false);
        logger.addHandler(new ConsoleLogHandler(""));
        pluginManager = new PluginManager(this);
    }

    static void run(File pluginsFolder, Reader console) throws Exception {
        ProxyConsole proxy = new ProxyConsole(pluginsFolder);
        ProxyServer.setInstance(proxy);
        proxy.pluginManager.detectPlugins(pluginsFolder);
        proxy.pluginManager.loadPlugins();
        proxy.pluginManager.enablePlugins();
        BufferedReader reader = new BufferedReader(console);
        String line;
        while ((line = reader.readLine()) != null && !line.equals("stop")) {
            if (line.startsWith("ping ")) {
                // The ServerPing starts empty, while BungeeCord fills in version, player counts
                // and description from its listener settings before firing the event.
                proxy.pluginManager.callEvent(new ProxyPingEvent(connection(line.substring(5)), new ServerPing(),
                        (event, error) -> System.out.println("Description: " + event.getResponse().getDescription())));
            }
        }
        // BungeeCord also cancels each plugin's tasks at stop; here onDisable is all that runs.
        proxy.pluginManager.getPlugins().forEach(Plugin::onDisable);
    }

    /** A pinging connection that knows only its name. */
    private static PendingConnection connection(String name) {
        // Only getName is answered; a real pinging connection also reports its address, protocol
        // version and virtual host.
        return (PendingConnection) java.lang.reflect.Proxy.newProxyInstance(ProxyConsole.class.getClassLoader(),
                new Class<?>[] {PendingConnection.class}, (self, method, args) -> method.getName().equals("getName") ? name : null);
    }

    @Override public String getName() { return "ProxyStandIn"; }
    @Override public String getVersion() { return "stand-in"; }
    @Override public String getTranslation(String name, Object... args) { return name; }
    @Override public Logger getLogger() { return logger; }
    @Override public Collection<ProxiedPlayer> getPlayers() { return List.of(); }
    @Override public ProxiedPlayer getPlayer(String name) { return null; }
    @Override public ProxiedPlayer getPlayer(UUID uuid) { return null; }
    @Override public Map<String, ServerInfo> getServers() { return Map.of(); }
    @Override public ServerInfo getServerInfo(String name) { return null; }
    @Override public PluginManager getPluginManager() { return pluginManager; }
    @Override public ConfigurationAdapter getConfigurationAdapter() { return null; }
    @Override public void setConfigurationAdapter(ConfigurationAdapter adapter) { }
    @Override public ReconnectHandler getReconnectHandler() { return null; }
    @Override public void setReconnectHandler(ReconnectHandler handler) { }
    @Override public void stop() { }
    @Override public void stop(String reason) { }
    @Override public void registerChannel(String channel) { }
    @Override public void unregisterChannel(String channel) { }
    @Override public Collection<String> getChannels() { return List.of(); }
    @Override public String getGameVersion() { return "1.16.5"; }
    @Override public int getProtocolVersion() { return 754; }
    @Override public ServerInfo constructServerInfo(String name, InetSocketAddress address, String motd, boolean restricted) { return null; }
    @Override public ServerInfo constructServerInfo(String name, SocketAddress address, String motd, boolean restricted) { return null; }
    @Override public CommandSender getConsole() { return null; }
    @Override public File getPluginsFolder() { return pluginsFolder; }
    /**
     * Gives null, while BungeeCord returns its task scheduler; getConsole and getConfig likewise
     * give null.
     */
    @Override public TaskScheduler getScheduler() { return null; }
    @Override public int getOnlineCount() { return 0; }
    @Override public void broadcast(String message) { }
    @Override public void broadcast(BaseComponent... message) { }
    @Override public void broadcast(BaseComponent message) { }
    @Override public Collection<String> getDisabledCommands() { return List.of(); }
    @Override public ProxyConfig getConfig() { return null; }
    @Override public Collection<ProxiedPlayer> matchPlayer(String name) { return List.of(); }
    @Override public Title createTitle() { return null; }
}
