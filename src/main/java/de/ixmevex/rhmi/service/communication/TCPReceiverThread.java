/*
 * Reads HTTP-like framed packets from one RHMI socket on its own thread and hands each packet to
 * the RhmiConnection. run wraps the socket stream as UTF-8 text and loops while the connection
 * reports it is connected. In each pass, receivePacket reads a header block that ends in an empty
 * line, then reads the number of characters given by Content-Length and decrypts them through the
 * connection when the header asks for it. Read, parse and security errors go to
 * signalTCPConnectionFailed, and the loop ends only when isConnected returns false.
 */
package de.ixmevex.rhmi.service.communication;

import de.ixmevex.logger.L;
import de.ixmevex.rhmi.RhmiConnection;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.InvalidObjectException;
import java.net.Socket;
import java.nio.charset.Charset;
import java.security.GeneralSecurityException;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

import org.json.JSONException;

/**
 * Handles receiving packets on one RHMI TCP connection. Receives them, and then dispatches them
 * back to the RHMIConnection.
 */
public class TCPReceiverThread extends Thread {

	public static final String CONTENT_LENGTH = "Content-Length";
	public static final String ENCRYPTION_ENABLED = "encrypted";
	private BufferedReader mBufferedReader;
	private Socket mSocket;
	private RhmiConnection mConnection;
	
	public TCPReceiverThread(RhmiConnection pConnection, Socket pSocket) {
		mSocket = pSocket;
		mConnection = pConnection;
	}
	
	@Override
	public void run() {
		//First wrap socket into BufferedReader
		try {
			mBufferedReader = new BufferedReader(new InputStreamReader(mSocket.getInputStream(), Charset.forName("UTF8")));
		} catch (IOException e) {
			L.e(e, "IOException while trying to get socket input stream");
		}
		
		// If getInputStream failed, the reader is still null; the thread reports the failure and
		// exits without entering the loop.
		if(mBufferedReader == null) {
			mConnection.signalTCPConnectionFailed();
			L.e("Failed to create buffered reader, TCPReceiverThread exiting");
			return;
		}
		//Now wait for packets
		while(mConnection.isConnected())
		{
			//Receive packet, signal exception if receiving failed
			String packet = null;
			try{
				packet = receivePacket();
			} catch (IOException e) {
				mConnection.signalTCPConnectionFailed();
				L.w(e, "TCP Connection failed!");
			}
			
			//Packet received -> try decoding it
			if(packet != null) {
				try {
					mConnection.handlePacket(packet);
				} catch (JSONException e) {
					L.e(e, "Packet JSON could not be parsed, closing TCP connection");
					mConnection.signalTCPConnectionFailed();
				} catch (InvalidObjectException e) {
					L.e(e, "Packet type not recognized");
				} catch (GeneralSecurityException e) {
					L.e(e, "Faulty encryption, closing TCP connection");
					mConnection.signalTCPConnectionFailed();
				}
			}
		}
		L.d("TCPReceiverThread exiting.");
	}
	
	/**
	 * Receives a packet from the active socket. The packets are written as HTTP packets,
	 * so first the header is detected, then the data block is blocking read into a buffer.
	 * @return The packet received
	 * @throws IOException When there was a problem reading the packet
	 */
	public String receivePacket() throws IOException {
		//Detect header
		LinkedList<String> header = new LinkedList<String>();
		boolean reading = true;
		while(reading)
		{
			String current = mBufferedReader.readLine();
			if(current == null) {
				throw new IOException("Couldn't read from TCP connection.");
			} else if (current.equals("")) {
				reading = false;
			} else {
				header.add(current);
			}
		}

		//Parse header for # of bytes to expect
		Map<String, String> headerMap = new HashMap<String, String>();
		// Each line is split on every colon and must contain exactly one, so "Content-Length:12"
		// passes and "a:b:c" is rejected; a missing Content-Length makes parseInt(null) throw
		// NumberFormatException, which is reported as an invalid length.
		for(String i : header)
		{
			String[] splitString = i.split(":");
			if(splitString.length != 2)
				throw new InvalidObjectException("RHMI header contains invalid key:value pair: " + header.toString());
			headerMap.put(splitString[0], splitString[1]);
		}
		String lengthValue = headerMap.get(CONTENT_LENGTH);
		Integer contentLength;
		try {
			contentLength = Integer.parseInt(lengthValue);
		} catch (NumberFormatException e) {
			throw new InvalidObjectException("RHMI header contains invalid " + CONTENT_LENGTH + ": " + lengthValue);
		}
		if(contentLength < 0)
			throw new InvalidObjectException("RHMI header contains invalid " + CONTENT_LENGTH + ": " + lengthValue);
		String encryptionValue = headerMap.get(ENCRYPTION_ENABLED);
		if(encryptionValue == null)
			throw new InvalidObjectException("RHMI header is missing " + ENCRYPTION_ENABLED + ": " + header.toString());
		// Any value other than exactly "true" means the body is plain text.
		boolean packetEncrypted = encryptionValue.equals("true");
		
		//Read packet in chunks, so memory grows only with the data actually received
		StringBuilder packet = new StringBuilder();
		// The buffer is capped at 8192 characters and each read is limited to what remains, so a
		// length of 20000 takes at least three reads of 8192, 8192 and 3616. A length of 0 gives
		// an empty buffer, skips the loop and returns "". The length counts decoded characters,
		// not bytes.
		char[] buffer = new char[Math.min(contentLength, 8192)];
		int bytesRead = 0;
		while(packet.length() < contentLength) {
			bytesRead = mBufferedReader.read(buffer, 0, Math.min(buffer.length, contentLength - packet.length()));
			// If the stream ends mid-body, reading stops and the shorter text is returned.
			if(bytesRead == -1)
				break;
			packet.append(buffer, 0, bytesRead);
		}

		String p = packet.toString();
		L.d("Got packet: " + p);
		
		if(packetEncrypted)
		{
			try {
				p = mConnection.decrypt(p);
			} catch (GeneralSecurityException e) {
				L.e(e, "GeneralSecurityException while decrypt connection");
				mConnection.signalTCPConnectionFailed();
			}
		}
		
		return p;
	}
}
