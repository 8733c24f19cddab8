/*
 * Advertises a TCP server socket on a UDP multicast group and hands each accepted client to an
 * RhmiConnection thread. run() starts one TCPHandshakeThread for accepting clients, then repeats
 * rounds: start an AdvertiserThread and join it, then start the accepted connection and join it
 * until it ends. The three threads share activeConnection, advertiserThread and
 * httpServerIsRunning, and the handshake thread interrupts the advertiser when a client arrives.
 * setHTTPServerRunning(true) must be called before start(), because the flag starts false and
 * every loop checks it first.
 */
package de.ixmevex.rhmi.service;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.SystemClock;
import android.text.format.DateUtils;

import de.ixmevex.logger.L;
import de.ixmevex.rhmi.RhmiConnection;
import de.ixmevex.rhmi.service.event.RequestConnectionStateUpdateEvent;
import de.ixmevex.utility.UniqueDeviceId;
import de.ixmevex.utility.hash.Hash;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.MulticastSocket;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketException;
import java.nio.charset.Charset;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RHMIConnectionHandlerThread extends Thread {
	
	private static final String CAPABILITY_HMISDK = "HMISDK";
	private static final String CAPABILITY_RHMI = "RHMI";
	
	/**
	 * Pause between two multicast advertisement sends, 10 seconds.
	 */
	private static final int ADVERTISE_PACKET_WAIT_TIME_MS = 10000;
	
	private static final String MESSAGE_TYPE_REQUEST_CONNECTION = "requestConnection";
	private static final String ADVERTISEMENT_PARAM_IP = "IP";
	private static final String ADVERTISEMENT_PARAM_PORT = "port";
	private static final String ADVERTISEMENT_PARAM_TYPE = "type";
	private static final String ADVERTISEMENT_PARAM_CAPABILITIES = "capabilities";
	private static final String ADVERTISEMENT_PARAM_DEVICE_NAME = "deviceName";
	private static final String ADVERTISEMENT_PARAM_UUID = "uuid";
	private static final String ADVERTISEMENT_PARAM_OEM = "oem";
	
	/**
	 * Port of the multicast group to which the advertising packets are sent.
	 */
	private int multicastPort;
	
	/**
	 * The multicast group on which the service is advertised to potential clients.
	 */
	private InetAddress multicastGroup;
	
	/**
	 * <code>ServerSocket</code> on which the application is waiting for incoming TCP
	 * connections.
	 */
	private ServerSocket incomingSocketTCP;
	
	/**
	 * Volatile because the advertiser and handshake threads read it while shutDown() may clear it
	 * from another thread.
	 */
	private volatile boolean httpServerIsRunning = false;
	
	private RHMIService service;
	
	/**
	 * Written by the handshake thread on each accepted client and read by run() and the
	 * advertiser; a new client always replaces the previous object.
	 */
	private RhmiConnection activeConnection;
	
	
	private AdvertiserThread advertiserThread;
	private RhmiConfiguration rhmiConfiguration;
	
	/**
	 * Wraps the payload under the single key "REMOTEHMI", so {"type":...} becomes
	 * {"REMOTEHMI":{"type":...}}.
	 */
	public static String buildRHMIPacketMulticast(JSONObject data) throws JSONException {
		final JSONObject obj = new JSONObject();
		obj.put("REMOTEHMI", data);
		return obj.toString();
	}
	
	
	/**
	 * @param service
	 * @param multicastPort
	 * @param incomingSocketTCP
	 * @param multicastGroup
	 * @param rhmiConfiguration
	 */
	public RHMIConnectionHandlerThread(RHMIService service, int multicastPort, ServerSocket incomingSocketTCP, InetAddress multicastGroup , RhmiConfiguration rhmiConfiguration) {
		this.multicastPort = multicastPort;
		this.incomingSocketTCP = incomingSocketTCP;
		this.multicastGroup = multicastGroup;
		this.service = service;
		this.rhmiConfiguration = rhmiConfiguration;
	}

	@Override
	public void run() {
		
		// Registration lets RequestConnectionStateUpdateEvent reach onEvent; it is undone at the
		// end of run().
		EventBus.getDefault().register(this);
		
		// Started once and accepts clients for the whole lifetime, alongside all advertising
		// rounds.
		startListening();
		
		while (httpServerIsRunning && service.isActive()) {
			
			startAdvertising();
			
			L.d("Started advertising.");
			
			try {
				// Blocks until the advertiser exits: a connection exists, it was interrupted, the
				// flag or service went inactive, or its socket could not be created.
				if(advertiserThread != null)
					advertiserThread.join();
			} catch (InterruptedException e1) {
				L.e(e1,"InterruptedException while listen for connections");
			}
			
			// Without a connection, for example after a socket failure, the loop goes straight
			// back to starting a new advertiser.
			if (service.isActive() && isConnected()) {
				
				startCommunicating();
				
				try {
					// Waiting here keeps advertising paused for the whole session; once the
					// connection thread ends, the next round advertises again.
					if(activeConnection != null)
						activeConnection.join();
				} catch (InterruptedException e) {
					L.e(e,"InterruptedException start up keep alive");
				}
			}
		}
		
		L.d("Connection Handler shutting down. Attempting to close socket.");
		
		// Closing the server socket makes a blocked accept() in the handshake thread throw, and
		// that loop then ends because its flags are no longer both true.
		try {
			if(incomingSocketTCP != null)
				incomingSocketTCP.close();
		} catch (IOException e) {
			L.e("IOException while closing Incoming TCP Socket");
		}
		
		EventBus.getDefault().unregister(this);
		
	}
	
	/**
	 * Whether the Server should accept incoming connection anymore.
	 * Server should be only restarted if this returns <code>true</code> and the service is active.
	 * @param pHTTPServerRunning
	 */
	public synchronized void setHTTPServerRunning(boolean pHTTPServerRunning) {
		this.httpServerIsRunning = pHTTPServerRunning;
	}
	
	/**
	 * True only while a connection object exists and reports itself connected; both run() and the
	 * advertiser loop decide on this.
	 */
	public boolean isConnected() {
		return activeConnection != null && activeConnection.isConnected();
	}
	
	private void startAdvertising() {
		// Keeps a single advertiser alive, since an earlier one may still be running.
		if (null != advertiserThread && advertiserThread.isAlive()) {
			L.d("Advertiser thread already running!");
		} else {
			advertiserThread = new AdvertiserThread();
			advertiserThread.start();
		}
	}
	
	private void startListening() {
		TCPHandshakeThread handshakeThread = new TCPHandshakeThread();
		handshakeThread.start();
	}
	
	private void startCommunicating() {
		if (activeConnection == null) {
			L.w("No active connection set!");
		} else {
			activeConnection.start();
		}
	}
	
	/**
	 * Closes a live connection, which can end run()'s current join, then clears the flag so no
	 * further round starts.
	 */
	public void shutDown() {
		L.d("Connection Handler shutting down. Attempting to close socket.");
		
		if (activeConnection != null && activeConnection.isAlive()) {
			try {
				activeConnection.closeConnection();
			} catch (IOException e) {
				L.w("Error closing socket: " + e.getMessage());
			}
		}
		
		setHTTPServerRunning(false);
	}
	
	@Subscribe
	public void onEvent(RequestConnectionStateUpdateEvent event) {
		requestConnectionStateUpdate();
	}
	
	public void requestConnectionStateUpdate() {
		if (activeConnection != null) {
			activeConnection.broadcastConnectionState();
		}
	}
	
	protected RHMIService getService()
	{
		return service;
	}
	
	private class AdvertiserThread extends Thread {
		
		private static final String MULTICAST_LOCK = "multicastLock";
		private static final int ADVERTISER_TIMEOUT_MS = 300000;
		
		/**
		 * Picks the local-network address, or the Wi-Fi access point address when tethering is
		 * enabled, and points the multicast socket at it. It binds an unbound socket to that
		 * address with the TCP port number. It returns null when there is no address, no server
		 * socket or a JSON failure; the caller then skips the send but the timeout still runs.
		 */
		private JSONObject buildAdvertiseJSON(MulticastSocket multicastSocket) {
			
			InetAddress selectedAddressToService = service.getAddressInLocalNetwork();
			
			if (selectedAddressToService == null && rhmiConfiguration.isTetheringEnabled()) {
				selectedAddressToService = service.getWifiApIpAddress();
			}
			
			if (multicastSocket != null && service.getMulticastInterface() != null) {
				try {
					multicastSocket.setNetworkInterface(service.getMulticastInterface());
				} catch (SocketException e) {
					L.e(e, "failed to set interface");
				}
			}
			
			if (selectedAddressToService == null) {
				// no local address to advertise //
				
				L.d("No local address -> No advertising JSON");
				
				return null;
			}
			
			if (multicastSocket != null) {
				try {
					// Runs after setNetworkInterface, so the chosen address decides the outgoing
					// interface when both calls succeed.
					multicastSocket.setInterface(selectedAddressToService);
				} catch (SocketException e) {
					L.e(e, "failed to set interface");
				}
			}
			
			if (multicastSocket != null && !multicastSocket.isBound()) {
				try {
					if (incomingSocketTCP != null) {
						// The UDP socket reuses the TCP server's port number on the advertised
						// address.
						multicastSocket.bind(new InetSocketAddress(selectedAddressToService, incomingSocketTCP.getLocalPort()));
					}
				} catch (SocketException e1) {
					L.e(e1, "failed to bind multicast Socket");
				}
			}
			
			try {
				if (incomingSocketTCP != null) {
					final JSONObject msg = new JSONObject();
					
					msg.put(ADVERTISEMENT_PARAM_TYPE, MESSAGE_TYPE_REQUEST_CONNECTION);
					msg.put(ADVERTISEMENT_PARAM_IP, selectedAddressToService.getHostAddress());
					msg.put(ADVERTISEMENT_PARAM_PORT, incomingSocketTCP.getLocalPort());
					msg.put(ADVERTISEMENT_PARAM_DEVICE_NAME, Build.MODEL);
					msg.put(ADVERTISEMENT_PARAM_UUID, UniqueDeviceId.getId(service));
					msg.put(ADVERTISEMENT_PARAM_OEM, rhmiConfiguration.getOEM().getValue());
					
					// Left empty when the configuration supports neither RHMI nor HMISDK.
					final JSONArray capabilities = new JSONArray();
					if (rhmiConfiguration.supportsRHMI()) {
						capabilities.put(CAPABILITY_RHMI);
					}
					if (rhmiConfiguration.supportsHMISDK()) {
						capabilities.put(CAPABILITY_HMISDK);
					}
					
					msg.put(ADVERTISEMENT_PARAM_TYPE, MESSAGE_TYPE_REQUEST_CONNECTION);
					msg.put(ADVERTISEMENT_PARAM_CAPABILITIES, capabilities);
					
					return msg;
				} else {
					return null;
				}
			} catch (JSONException e) {
				L.w(e, "JSONException during building advertising JSON");
				return null;
			}
		}
		
		@Override
		public void run() {
			// advertiserStart marks when the current packet content was first sent, so the timeout
			// counts from the last content change.
			long advertiserStart = 0;
			long advertisingSince = 0;
			String lastAdvertisingHash = "";
			
			L.d("Advertiser starting");
			
			advertiserStart = SystemClock.elapsedRealtime();
			MulticastSocket multicastSocket = null;
			
			try {
				L.d("Setting up multicast socket.");
				multicastSocket = new MulticastSocket();
			} catch (IOException e) {
			    L.e("IOException while setting up multicast socket");
            }
			
			if (multicastSocket == null) {
				
				L.e("Could not start Advertising - failed to create MulticastSocket");
				
				return;
			}
			
			// Stops as soon as a client is connected, the flag is cleared or the service is
			// inactive.
			while (!isConnected() && httpServerIsRunning && service.isActive()) {
				// formatElapsedTime takes seconds, so 125000 ms becomes 125 s and prints as
				// "02:05".
				String elapsedAdvertisingTime = DateUtils.formatElapsedTime(advertisingSince / 1000);
				
				final WifiManager wifi = (WifiManager) service.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
				if (wifi != null) {
					// A new lock is made on every pass. It is acquired only around one send and
					// released in the finally block, so it is never held during the sleep.
					final WifiManager.MulticastLock multicastLock = wifi.createMulticastLock(MULTICAST_LOCK);
					
					try {
						JSONObject advertiseJson = buildAdvertiseJSON(multicastSocket);
						
						final String advertisingJSONString = advertiseJson != null ? advertiseJson.toString() : "";
						final String advertisingHash = advertiseJson != null ? Hash.sha1(advertisingJSONString) : "";
						
						// A changed hash, for instance after the device's address changed,
						// restarts the five-minute window.
						if (!advertisingHash.equals(lastAdvertisingHash)) {
							L.i("Advertising packet has changed. Resetting timer.");
							advertiserStart = SystemClock.elapsedRealtime();
							lastAdvertisingHash = advertisingHash;
						}
						
						if (advertiseJson != null) {
							final String packetData = buildRHMIPacketMulticast(advertiseJson);
							final byte[] buf = packetData.getBytes(Charset.defaultCharset());
							final DatagramPacket packet = new DatagramPacket(buf, buf.length, multicastGroup, multicastPort);
							
							multicastLock.setReferenceCounted(true);
							multicastLock.acquire();
							L.i("> ***** Acquired multicast lock");
							multicastSocket.send(packet);
							
							L.v("(%s) Sent multicast packet: %s", elapsedAdvertisingTime, packetData);
						} else {
							L.w("(%s) Could not build multicast packet for sending!", elapsedAdvertisingTime);
						}
					} catch (IOException e) {
						L.w(e, "(%s) Couldn't send advertising multicast packet (active=%b)", elapsedAdvertisingTime, service.isActive());
					} catch (JSONException e) {
						L.w(e, "Could not build advertising packet");
					} finally {
						// isHeld guards the release, because the lock is acquired only for a
						// non-null packet and an exception can occur before acquire().
						if (multicastLock != null && multicastLock.isHeld()) {
							multicastLock.release();
							L.i("< ***** Released multicast lock");
						}
					}
				}
				
				advertisingSince = SystemClock.elapsedRealtime() - advertiserStart;
				
				boolean isHotspot = rhmiConfiguration.isTetheringEnabled() && rhmiConfiguration.isAccessPointEnabled();
				boolean isMibWifi = rhmiConfiguration.isCurrentWifiMmiEnabled();
				
				// The timeout stops the service only outside hotspot mode (tethering and access
				// point both on) and outside MMI Wi-Fi; in those two cases advertising goes on
				// indefinitely.
				boolean shouldStopServiceIfTimeoutElapsed = !(isHotspot || isMibWifi) /* not hotspot and not in MIB wifi */;
				
				// 300000 ms is five minutes; with 10 s pauses, roughly 30 unchanged sends pass
				// before this trips.
				if (advertisingSince > ADVERTISER_TIMEOUT_MS /* 5 mins */) {
					
					if (shouldStopServiceIfTimeoutElapsed) {
						L.e("Advertiser thread timeout - Will shutdown RHMI.");
						service.stopSelf();
					} else {
						L.v("Resetting timer - we are in hotspot(%b) or MIB wifi(%b)", isHotspot, isMibWifi);
						advertisingSince = 0;
						advertiserStart = SystemClock.elapsedRealtime();
					}
				}
				
				try {
					// The handshake thread's interrupt lands here, so the advertiser ends right
					// away instead of after up to 10 s, and run() can start the connection.
					Thread.sleep(ADVERTISE_PACKET_WAIT_TIME_MS);
				} catch (InterruptedException e) {
					L.d("Advertiser has been interrupted");
					break;
				}
			}
			
			L.d("Advertiser shutting down.");
		}
	}
	
	private class TCPHandshakeThread extends Thread {
		
		@Override
		public void run() {
			
			while (httpServerIsRunning && service.isActive() && incomingSocketTCP != null) {
				Socket connectionSocket;
				
				L.d("Waiting for TCP connection on " + incomingSocketTCP.getLocalPort());
				
				try {
					// Blocks until a client connects or the server socket is closed.
					connectionSocket = incomingSocketTCP.accept();
					
					L.d("Client connected: " + connectionSocket.getInetAddress().toString() + ":" + connectionSocket.getPort());
					
					// Only logged: the new client still replaces the old connection below.
					if (activeConnection != null && activeConnection.isConnected()) {
						L.e("*(!)* New incoming connection while still having another open connection!");
					}
					
					if (activeConnection != null) {
						try {
							L.d("Replacing active connection.");
							activeConnection.closeConnection();
						} catch (IOException e) {
							L.e("Error closing existing connection on TCP socket: " + e.getMessage());
						}
					}
					
					// Created but not started here; run() starts it once the advertiser has ended.
					// If run() is still joining an older session, the next round's advertiser
					// exits at once because isConnected() is true, and the new connection is then
					// started.
					activeConnection = new RhmiConnection(service, connectionSocket);
					
					L.d("IsConnected gives: " + isConnected());
					
					// A local copy is taken because run() may reassign advertiserThread
					// concurrently.
					final AdvertiserThread currentAdvertiser = advertiserThread;
					if (currentAdvertiser != null) {
						// we've got a connection - interrupt the notifier thread //
						
						currentAdvertiser.interrupt();
					}
				} catch (IOException e) {
					// This is also where a server socket closed at shutdown ends up before the
					// loop condition ends the thread.
					L.d("Error accepting connection on TCP socket: %s (http_running=%b, service_active=%b)", e.getMessage(), httpServerIsRunning, service.isActive());
				}
			}
		}
	}
}
