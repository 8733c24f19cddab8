/*
 * Sends text packets over one RHMI socket from its own thread, in the order they were submitted.
 * Any thread can call schedulePacketForSending to append to an unbounded LinkedBlockingQueue; run
 * blocks on take and writes each packet to the socket output stream, encoded in the platform
 * default charset. The loop ends when the literal "TCP_CONNECTION_SHUTDOWN" is dequeued, or when
 * isConnected is false at the next check.
 */
package de.ixmevex.rhmi.service.communication;

import de.ixmevex.logger.L;
import de.ixmevex.rhmi.RhmiConnection;

import java.io.IOException;
import java.net.Socket;
import java.nio.charset.Charset;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * TCPSenderThread is responsible for sending packets over a RHMI connection, in this
 * case TCP. It runs while the connection is connected and stops when the shutdown
 * packet is taken from the queue.<br/>
 * It uses a waiting queue for packets to send. Packets are added to the queue via
 * schedulePacketForSending() and delivered in the order they were submitted.
 *
 */
public class TCPSenderThread extends Thread {
	
	private RhmiConnection mConnection;
	private Socket mActiveSocket;
	private LinkedBlockingQueue<String> mPacketQueue = new LinkedBlockingQueue<String>();
	
	/**
	 * Constructor to instantiate TCPSenderThread with the active connection and socket.
	 * @param pConnection {@link RhmiConnection} instance
	 * @param pActiveSocket {@link Socket} instance for the active connection
	 */
	public TCPSenderThread(RhmiConnection pConnection, Socket pActiveSocket)
	{
		mConnection = pConnection;
		mActiveSocket = pActiveSocket;
	}
	
	@Override
	public void run() {
		while(mConnection.isConnected()) {
			try {
				// take blocks until something is queued, so a thread that is waiting here notices
				// a lost connection only after the next packet or the shutdown marker arrives.
				String packet = mPacketQueue.take();
				
				//Close thread when signal for closing connection is received 
				if(packet.equals("TCP_CONNECTION_SHUTDOWN"))
					break;
				
				mActiveSocket.getOutputStream().write(packet.getBytes(Charset.defaultCharset()));
			} catch (InterruptedException e1) {
				L.e(e1, "InterruptedException while writing to socket");
			} catch (IOException e) {
				mConnection.signalTCPConnectionFailed();
				L.w("TCP Connection failed: %s", e);
			}
		}
		L.d("TCPSenderThread exiting.");
	}
	
	/**
	 * Schedules a packet for asynchronous sending. The packet will be sent
	 * after all previously scheduled packets have been sent. The caller does not
	 * need to care about the current TCP connection state, this function
	 * can be called at all times.
	 * @param pPacket the packet to send
	 */
	public void schedulePacketForSending(String pPacket)
	{
		// add never blocks on an unbounded queue; a queued shutdown marker ends the thread only
		// after the packets queued before it have been written.
		mPacketQueue.add(pPacket);
	}
}
