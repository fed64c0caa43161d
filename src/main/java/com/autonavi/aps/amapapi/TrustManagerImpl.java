/*
 * Gets the default TrustManagerFactory for the platform key store and keeps the first
 * X509TrustManager it offers, then hands every check to it. Without such a manager, each check
 * fails and no issuers are reported.
 */
package com.autonavi.aps.amapapi;

import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * The trust manager of TlsSocketFactory: checks server and client chains against the platform's
 * trusted certificates.
 */
public class TrustManagerImpl implements X509TrustManager {
	private X509TrustManager platform;

	public TrustManagerImpl() {
		try {
			TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
			// A null KeyStore makes the factory use the platform's default trusted certificates.
			factory.init((KeyStore) null);
			for (TrustManager tm : factory.getTrustManagers()) {
				if (tm instanceof X509TrustManager) {
					platform = (X509TrustManager) tm;
					break;
				}
			}
		} catch (Exception e) {
			// With platform null, both checks below throw CertificateException, so every chain is
			// rejected rather than accepted.
			platform = null;
		}
	}

	@Override
	public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
		if (platform == null) {
			throw new CertificateException("no trusted certificates");
		}
		platform.checkClientTrusted(chain, authType);
	}

	@Override
	public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
		if (platform == null) {
			throw new CertificateException("no trusted certificates");
		}
		platform.checkServerTrusted(chain, authType);
	}

	@Override
	public X509Certificate[] getAcceptedIssuers() {
		// An empty array, not null, is returned when there is no platform manager.
		return platform == null ? new X509Certificate[0] : platform.getAcceptedIssuers();
	}
}
