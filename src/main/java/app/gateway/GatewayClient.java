package app.gateway;

/**
 * Started with the gateway's address when the server's stream settings arrive; the app's code
 * gives it no further work.
 */
public final class GatewayClient extends Thread {
    public final String gatewayUrl;

    public GatewayClient(String gatewayUrl) {
        this.gatewayUrl = gatewayUrl;
    }
}
