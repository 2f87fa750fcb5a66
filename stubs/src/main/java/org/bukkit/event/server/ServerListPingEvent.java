package org.bukkit.event.server;

/** Stand-in for a server-list ping: the MOTD that the server answers with. */
public class ServerListPingEvent {
    private String motd;

    public ServerListPingEvent(String motd) {
        this.motd = motd;
    }

    public String getMotd() {
        return motd;
    }

    public void setMotd(String motd) {
        this.motd = motd;
    }
}
