/*
 * Plugin entry point that owns config.yml, players.yml (listed players), motds.yml (submitted
 * MOTDs) and an optional MySQL connection, all reached through a static instance. onEnable
 * registers the command router and listeners, writes config defaults and loads both data files. It
 * then opens the database when enabled, sets the instance, and asks an update checker for the
 * latest version. The result is reported to the console and online operators.
 */
package me.welteno.donormotd;

import java.io.File;
import java.io.IOException;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.TabCompleter;
import org.bukkit.configuration.InvalidConfigurationException;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.permissions.ServerOperator;
import org.bukkit.plugin.java.JavaPlugin;

public class DonorMotd extends JavaPlugin {

    private static DonorMotd instance;

    /**
     * Public so commands can pass it to save(); reassigned on every loadPlayersConfig call, as
     * motdsFile is by loadMotdsConfig.
     */
    public File playersFile;
    private FileConfiguration playersConfig;

    public File motdsFile;
    private FileConfiguration motdsConfig;

    public File configFile;
    private FileConfiguration extraConfig;

    private Connection connection;

	//register sub commands in the CommandManager and the listeners
	public void registerCommands() {
		// Handler keys match case-sensitively, so each subcommand is registered under several
		// spellings, each with its own new instance.
		CommandManager handler = new CommandManager();
        TabCompleter tabcomplete = new DonorMotdTabCompleter();
		handler.registerCommand("donormotd", new BaseCommand());
		handler.registerCommand("DonorMotd", new BaseCommand());
		handler.registerCommand("DonorMOTD", new BaseCommand());
		handler.registerCommand("donorMOTD", new BaseCommand());
		handler.registerCommand("addplayer", new AddPlayer());
		handler.registerCommand("Addplayer", new AddPlayer());
		handler.registerCommand("addmotd", new AddMotd());
		handler.registerCommand("Addmotd", new AddMotd());
		handler.registerCommand("reload", new Reload());
		handler.registerCommand("Reload", new Reload());

		// These listeners are separate objects from the ones registered as handlers above.
		getServer().getPluginManager().registerEvents(new AddMotd(), this);
        getServer().getPluginManager().registerEvents(new AddPlayer(), this);
        getServer().getPluginManager().registerEvents(new MOTD(), this);
        getServer().getPluginManager().registerEvents(new PlayerJoinListener(), this);


		// DonorMOTD must be declared in plugin.yml, since getCommand answers null otherwise;
		// completion and execution both go through the objects built here.
		getCommand("DonorMOTD").setTabCompleter(tabcomplete);
		getCommand("DonorMOTD").setExecutor(handler);
	}


	//start plugin and check version function
	public void onEnable() {
        //register commands and events using registercommands() that is above
        registerCommands();

        //config.yml files
        getConfig().options().copyDefaults(true);
        // With copyDefaults on, saving writes any keys from the bundled config.yml that the
        // server's copy lacks, while existing values are kept.
        saveConfig();

        //players.yml and motds.yml
        loadPlayersConfig();
        loadMotdsConfig();

        //mysql database and its tables, when mysql.use-mysql is true
        if (isMysqlEnabled()) {
            try {
                connection = DriverManager.getConnection("jdbc:mysql://" + getConfig().getString("mysql.host") + ":" + getConfig().getString("mysql.port") + "/" + getConfig().getString("mysql.database"),
                        getConfig().getString("mysql.username"), getConfig().getString("mysql.password"));
                // IF NOT EXISTS lets this run on every start without failing on existing tables;
                // playername holds up to 16 characters and motd up to 255.
                connection.createStatement().executeUpdate("CREATE TABLE IF NOT EXISTS players (playername VARCHAR(16));");
                connection.createStatement().executeUpdate("CREATE TABLE IF NOT EXISTS motds (motd VARCHAR(255));");
            } catch (SQLException e) {
                // The error is only printed, and getDatabase() then answers null.
                e.printStackTrace();
            }
        }

        //instance for getter
        instance = this;


		//check if the plugin is up to date or not with a messange and also Spigot update checker
        final Logger logger = this.getLogger();
        getServer().getConsoleSender().sendMessage(ChatColor.DARK_GREEN + "[" + "§a" + "DonorMOTD" + "§2]");
        getServer().getConsoleSender().sendMessage("§a§l" + "Enabled");
        // The callback receives the latest published version string. A case-insensitive match with
        // the plugin.yml version counts as current; any other string triggers the update notice.
        new UpdateChecker(this, 84818).getVersion(version -> {
            if (this.getDescription().getVersion().equalsIgnoreCase(version)) {
                String message1 = (String) DonorMotd.getInstance().getConfig().get("donormotd-console-no-update");
                String message3 = message1.replace("&", "§");

                logger.info(message3);
            } else {
                getServer().getConsoleSender().sendMessage(ChatColor.RED + "Thanks for using "
                        + "§b" + "Donor" + "§3" + "§l" + "MOTD");
                getServer().getConsoleSender().sendMessage(ChatColor.RED + "=-=-=-=-=-=-=-=-=--=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=");
                getServer().getConsoleSender().sendMessage(ChatColor.RED + "You are using an older version of " + "§b" + "Donor" + "§3" + "§l" + "MOTD");
                getServer().getConsoleSender().sendMessage(ChatColor.RED + "Download the newest version here:");
                getServer().getConsoleSender().sendMessage(ChatColor.LIGHT_PURPLE + "§n" + "§o" + "https://plugin-downloads.example/latest");
                getServer().getConsoleSender().sendMessage(ChatColor.RED + "=-=-=-=-=-=-=-=-=--=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=");


                // Each stream sends one line to every online operator, so each operator gets the
                // three lines in order.
                Bukkit.getOnlinePlayers().stream().filter(ServerOperator::isOp).forEach(operator ->
                        operator.sendMessage("§b" + "There is now a newer version of " + "§b" + "Donor" + "§3" + "§l" + "MOTD"));
                Bukkit.getOnlinePlayers().stream().filter(ServerOperator::isOp).forEach(operator ->
                        operator.sendMessage("§b" + "Download the newest version here:"));
                Bukkit.getOnlinePlayers().stream().filter(ServerOperator::isOp).forEach(operator ->
                        operator.sendMessage("§b" + "§o" + "https://plugin-downloads.example/latest"));
            }
        });
    }

    public boolean isMysqlEnabled() {
        // getBoolean answers false when the key is absent, so MySQL stays off unless
        // mysql.use-mysql is set to true.
        return getConfig().getBoolean("mysql.use-mysql");
    }

    public Connection getDatabase() {
        return connection;
    }

    public FileConfiguration getPlayersConfig() {
        return playersConfig;
    }

    public void loadPlayersConfig() {
        playersFile = new File(getDataFolder(), "players.yml");

        // On first run this creates the data folder and copies the bundled players.yml out of the
        // jar.
        if (!playersFile.exists()) {
            playersFile.getParentFile().mkdirs();
            saveResource("players.yml", false);
        }

        playersConfig = new YamlConfiguration();
        // The new configuration is assigned before loading, so a read or parse failure is only
        // printed and leaves an empty configuration rather than null.
        try {
            playersConfig.load(playersFile);
        } catch (IOException | InvalidConfigurationException e) {
            e.printStackTrace();
        }
    }

    public FileConfiguration getMotdsConfig() {
        return motdsConfig;
    }

    /**
     * Works like loadPlayersConfig for motds.yml, including the copy on first run and the empty
     * fallback on a load error.
     */
    public void loadMotdsConfig() {
        motdsFile = new File(getDataFolder(), "motds.yml");

        if (!motdsFile.exists()) {
            motdsFile.getParentFile().mkdirs();
            saveResource("motds.yml", false);
        }

        motdsConfig = new YamlConfiguration();
        try {
            motdsConfig.load(motdsFile);
        } catch (IOException | InvalidConfigurationException e) {
            e.printStackTrace();
        }
    }


    //disable plugin function
    public void onDisable() {
        // Writes the in-memory config.yml to disk, including anything changed through getConfig
        // since the last save.
        saveConfig();
        getServer().getConsoleSender().sendMessage(ChatColor.DARK_GREEN + "[" + "§a" + "DonorMOTD" + "§2]");
        getServer().getConsoleSender().sendMessage("§c§l" + "Disabled");
    }

    /**
     * Answers null until onEnable reaches its assignment, which comes after registration, config
     * loading and the database step.
     */
    public static DonorMotd getInstance() {
        return instance;
    }

}
