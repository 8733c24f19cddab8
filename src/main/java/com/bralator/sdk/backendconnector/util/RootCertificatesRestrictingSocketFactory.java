/*
 * Builds a TLS socket factory that trusts only a fixed set of root certificates bundled as
 * classpath resources. getPinnedCertSslSocketFactory calls createContext, which loads every CC
 * entry through createCertificate into a fresh in-memory key store and makes that store the sole
 * trust source. Each call repeats the whole load and returns a new factory.
 */
package com.bralator.sdk.backendconnector.util;

import com.bralator.sdk.utility.logger.L;

import java.io.IOException;
import java.io.InputStream;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;

import javax.inject.Inject;
import javax.inject.Singleton;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

@Singleton
public class RootCertificatesRestrictingSocketFactory {

	/**
	 * Fifteen pairs of key-store alias and file name under /assets/; aliases must stay unique,
	 * since a repeated alias replaces the earlier certificate entry.
	 */
	private static String[][] CC = { { "g1c1ppca", "Class 1 Public Primary Certification Authority.cer" },
			{ "g1c2ppca", "Class 2 Public Primary Certification Authority.cer" }, { "g1c3ppca", "Class 3 Public Primary Certification Authority.cer" },
			{ "g2c1ppca", "Class 1 Public Primary Certification Authority - G2.cer" }, { "g2c2ppca", "Class 2 Public Primary Certification Authority - G2.cer" },
			{ "g2c3ppca", "Class 3 Public Primary Certification Authority - G2.cer" }, { "g2c4ppca", "Class 4 Public Primary Certification Authority - G2.cer" },
			{ "g3c1ppca", "VeriSign Class 1 Public Primary Certification Authority - G3.cer" }, { "g3c2ppca", "VeriSign Class 2 Public Primary Certification Authority - G3.cer" },
			{ "g3c3ppca", "VeriSign Class 3 Public Primary Certification Authority - G3.cer" }, { "g3c4ppca", "VeriSign Class 4 Public Primary Certification Authority - G3.cer" },
			{ "g4c3ppca", "VeriSign Class 3 Public Primary Certification Authority - G4.cer" }, { "g5c3ppca", "VeriSign Class 3 Public Primary Certification Authority - G5.cer" },
			{ "urca", "VeriSign Universal Root Certification Authority.cer" }, { "dcgrca", "DigiCertGlobalRootCA.cer" } };

	/**
	 * default empty constructor for dependency injection
	 */
	@Inject
	public RootCertificatesRestrictingSocketFactory() {
		// empty default constructor
	}

	public SSLSocketFactory getPinnedCertSslSocketFactory() {
		try {
			return createContext().getSocketFactory();
		} catch (IOException pE) {
			// Any failure inside createContext arrives here as an IOException and leaves as this
			// unchecked exception.
			throw new RuntimeException("Could not create a SSL Context!");
		}
	}

	private SSLContext createContext() throws IOException {
		try {
			String keyStoreType = KeyStore.getDefaultType();
			KeyStore keyStore = KeyStore.getInstance(keyStoreType);
			// Loading with a null stream creates an empty store, so only the certificates added
			// below are trusted.
			keyStore.load(null, null);
			CertificateFactory certificateFactory = CertificateFactory.getInstance("X.509");
			for (String[] certificateConfiguration : CC) {
				Certificate certificate = createCertificate(certificateFactory, certificateConfiguration[1]);
				keyStore.setCertificateEntry(certificateConfiguration[0], certificate);
			}
			String tmfAlgorithm = TrustManagerFactory.getDefaultAlgorithm();
			TrustManagerFactory tmFactory = TrustManagerFactory.getInstance(tmfAlgorithm);
			// Trust managers built from this store accept only server chains that end at one of
			// the bundled roots, not the platform's default roots.
			tmFactory.init(keyStore);
			SSLContext sslContext = SSLContext.getInstance("TLS");
			// With no key managers no client certificate is offered, and a null random source
			// selects the default.
			sslContext.init(null, tmFactory.getTrustManagers(), null);
			return sslContext;
		} catch (NoSuchAlgorithmException | CertificateException | KeyManagementException | KeyStoreException | IOException pE) {
			L.w(pE, "caught exception while checking server certificate");
			throw new IOException(pE);
		}
	}

	private Certificate createCertificate(CertificateFactory pCertificateFactory, String pFileName) throws CertificateException, IOException {
		Certificate certificate;
		// The file name is resolved under /assets/ on the classpath, and the stream is closed in
		// finally even when parsing fails.
		InputStream caInput = getClass().getResourceAsStream("/assets/" + pFileName);
		try {
			certificate = pCertificateFactory.generateCertificate(caInput);
		} finally {
			caInput.close();
		}
		return certificate;
	}
}
