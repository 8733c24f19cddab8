/*
 * Runs an embedded Jetty server whose only handler is a GZIP handler wrapped around
 * RhmiWebServerRequestHandler. setupResources builds a new Server for a given port and sets
 * mResourcesSetup. startIfNotRunning first tries to rebuild the server on the port stored in
 * SharedPreferences, then falls back to a port the system assigns, and stores whichever port ends
 * up listening. isRunning needs both a live Jetty state and a positive port, which getPort reads
 * from the first connector. Before each build, the process's default network binding is cleared.
 */
package de.ixmevex.rhmi.service.httpserver;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.Network;
import android.os.Build;

import de.ixmevex.logger.L;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.handler.GzipHandler;
import org.eclipse.jetty.server.handler.HandlerList;
import org.eclipse.jetty.util.thread.ExecutorThreadPool;

public class RHMIWebServer {

    /**
     * Port 0 lets the OS pick a free port, and it is also the default when no port has been
     * stored.
     */
    private static final int PORT_ANY_AVAILABLE = 0;
    private static final int THREAD_POOL_SIZE = 100;
    private static final String SETTING_FILE_NAME = "rhmi_webserver";
    private static final String SETTING_KEY_PORT = "port";

    private Server mServer;
    private boolean mResourcesSetup = false;
    Context applicationContext;

    public RHMIWebServer(Context applicationContext) {
        this.applicationContext = applicationContext;

        // The constructor only builds the server; startIfNotRunning is what starts it.
        setupResources(PORT_ANY_AVAILABLE);
    }

    private int getLastPort() {
        SharedPreferences prefs = applicationContext.getSharedPreferences(SETTING_FILE_NAME, Context.MODE_PRIVATE);
        return prefs.getInt(SETTING_KEY_PORT, PORT_ANY_AVAILABLE);
    }

    private void persistPort() {
        SharedPreferences prefs = applicationContext.getSharedPreferences(SETTING_FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        // The actual listening port is read here, so this must run only after a successful start;
        // otherwise getPort returns 0 and 0 is stored.
        int port = getPort();
        editor.putInt(SETTING_KEY_PORT, port);
        // apply writes the preference in the background, so a crash right after this call can lose
        // the value.
        editor.apply();
        L.d("Persisting port: " + port);
    }


    private void bindProcessToNetworkApi23(ConnectivityManager connectivityManager, Network network) {
        connectivityManager.bindProcessToNetwork(network);
    }

    private void bindProcessToNetworkApi21(Network network) {
        ConnectivityManager.setProcessDefaultNetwork(network);
    }

    /**
     * Sets up the web server on the specified port.
     * The web server is configured to support the following features:
     *  * Thread pool
     *  * GZIP compression
     *
     * @param port port to start the web server on
     */
    private void setupResources(int port) {
        ConnectivityManager connectivityManager = (ConnectivityManager) applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Passing null clears any network binding, so sockets use the system default network.
            bindProcessToNetworkApi23(connectivityManager, null);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            bindProcessToNetworkApi21(null);
        }

        // Every call replaces mServer with a new instance for the given port.
        mServer = new Server(port);

        // Thread pool
        ExecutorThreadPool threadPool = new ExecutorThreadPool(THREAD_POOL_SIZE);
        mServer.setThreadPool(threadPool);
        HandlerList handlers = new HandlerList();
        handlers.setParallelStart(true);

        // GZIP support
        GzipHandler gzip = new GzipHandler();
        RhmiWebServerRequestHandler handler = new RhmiWebServerRequestHandler(applicationContext);
        gzip.setHandler(handler);
        handlers.addHandler(gzip);
        mServer.setHandler(handlers);
        mResourcesSetup = true;
    }

    /**
     * Retrieves the port number that the web server is listening on.
     *
     * @return port number if server is running, 0 if web server is not running
     */
    public int getPort() {
        // There should only be one connector, so its safe just to return the port of the first
        int port = 0;
        try {
            // This throws if there are no connectors, and Jetty reports a negative port for a
            // connector that is not open, so isRunning tests for a value above 0.
            port = mServer.getConnectors()[0].getLocalPort();
        } catch (Exception e) {
            L.w(e, "Error getting port, server might not be running yet.");
        }
        return port;
    }

    /**
     * Returns true if the server was already running or started now, and false only when both the
     * stored port and a system-assigned port failed.
     */
    public boolean startIfNotRunning() {
        boolean running = true;

        // Resources may have to be set up again if this is the initial start of the service
        if (!mResourcesSetup)
            setupResources(PORT_ANY_AVAILABLE);

        // When the server is already running, nothing is rebuilt and true is returned.
        if (!isRunning()) {
            try {
                // Try the last used port first
                mResourcesSetup = false;
                // The first start gets 0 from getLastPort, so it goes straight to a
                // system-assigned port.
                int port = getLastPort();
                L.d("Starting web server on port: " + port);
                setupResources(port);

                mServer.start();
            } catch (Exception e) {
                L.w(e, "Error starting web server");
            }

            // If it doesn't run on the last port, use a system assigned port
            if (!isRunning()) {
                L.d("Web server not running, trying to start on random free port");
                mResourcesSetup = false;
                setupResources(PORT_ANY_AVAILABLE);

                try {
                    mServer.start();
                } catch (Exception e) {
                    L.w(e, "Error starting web server");
                }
            }

            if (isRunning()) {
                L.d("Web server is running on port " + getPort());
                persistPort();
            } else {
                running = false;
            }
        }

        return running;
    }

    /**
     * Checks whether the web server is in a running state.
     *
     * @return true if the web server is in a running state, false otherwise
     */
    public boolean isRunning() {
        // The server state alone is not enough, it also needs a valid port.
        return (mServer.isStarting() || mServer.isStarted() || mServer.isRunning()) && getPort() > 0;
    }

    public void shutdown() {
        L.d("Stopping server");

        try {
            // Stop failures are logged at verbose level only; a later startIfNotRunning rebuilds
            // the server because isRunning is then false.
            mServer.stop();
        } catch (Exception e) {
            L.v(e, "Error while stopping the server.");
        }
    }

}
