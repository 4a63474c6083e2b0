// Stand-in for the VPN SDK's server entry: one host:port the engine may connect to.
package vpnkit.internal.core.server;

public class ServerConfig {

    public final String name;
    public final String host;
    public final String port;
    public final boolean useUdp;
    /** Seconds the engine waits for the connection. */
    public int connectTimeout = 10;

    public ServerConfig(String name, String host, String port, boolean useUdp) {
        this.name = name;
        this.host = host;
        this.port = port;
        this.useUdp = useUdp;
    }
}
