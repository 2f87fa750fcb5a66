package me.welteno.donormotd.bungee;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import net.md_5.bungee.api.plugin.Plugin;
import net.md_5.bungee.config.Configuration;
import net.md_5.bungee.config.ConfigurationProvider;
import net.md_5.bungee.config.YamlConfiguration;

/**
 * Proxy-side main class: shows the MOTDs that the servers keep in the MySQL motds table, with the
 * same config.yml as the server side.
 */
public class DonorMotd extends Plugin {

    private Configuration config;
    private Connection connection;

    @Override
    public void onEnable() {
        File configFile = new File(getDataFolder(), "config.yml");
        try {
            //copy the bundled config.yml on first run
            if (!configFile.exists()) {
                getDataFolder().mkdirs();
                try (InputStream in = getResourceAsStream("config.yml")) {
                    Files.copy(in, configFile.toPath());
                }
            }
            config = ConfigurationProvider.getProvider(YamlConfiguration.class).load(configFile);

            connection = DriverManager.getConnection("jdbc:mysql://" + config.getString("mysql.host") + ":" + config.getInt("mysql.port") + "/" + config.getString("mysql.database"),
                    config.getString("mysql.username"), config.getString("mysql.password"));
        } catch (IOException | SQLException e) {
            // Without a connection every ping gets the listener's fallback text.
            getLogger().severe("Could not connect to the MySQL database: " + e.getMessage());
        }
        getProxy().getPluginManager().registerListener(this, new ServerListListener(this));
    }

    //one random row of motds, or null when there is none or it can't be read
    public String getRandomMotd() {
        if (connection == null) {
            return null;
        }
        try (PreparedStatement query = connection.prepareStatement("SELECT motd FROM motds ORDER BY RAND() LIMIT 1;");
             ResultSet resultSet = query.executeQuery()) {
            return resultSet.next() ? resultSet.getString("motd") : null;
        } catch (SQLException e) {
            getLogger().warning("Could not read a MOTD: " + e.getMessage());
            return null;
        }
    }

    public String getMotdPrefix() {
        return config.getString("donormotd-motd-prefix");
    }
}
