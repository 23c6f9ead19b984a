package de.oblelix.kesh.keshlib.communication;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.CertificateExpiredException;
import java.security.cert.CertificateNotYetValidException;
import java.security.cert.X509Certificate;
import java.util.logging.Logger;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * This class implements the X509TrustManager interface.
 * It is used to implement the certificate expiration/invalid certificate handling.
 * 
 * If there is a trusted reference certificate, the validity of the server 
 * certificates is checked by comparing the server cert to the reference cert.
 * 
 * If there is no reference certificate set, or it is no longer valid, the server 
 * certificate chain is validated by the platform's default trust manager.
 * Note, that both variants can still fail if the host name includeded in the 
 * server certificate does not match the host name the server certificate was
 * requested from.
 * 
 */
class HostCertificateTrustManager implements X509TrustManager {
	
	private static final Logger logger = Logger.getLogger(HostCertificateTrustManager.class.getName());
	
	private X509Certificate referenceCertificate;
	private final String host;
	private final X509TrustManager platformTrustManager;
	
	/**
	 * Creates a new HostCertificateTrustManager utilizing a reference certificate.
	 * 
	 * @param host the host whose cert shall be handled
	 * @param referenceCert the known reference certificate
	 * @throws CertificateException when applied host is null
	 */
	public HostCertificateTrustManager(String host, X509Certificate referenceCert)  throws CertificateException {
		this(host);
		this.referenceCertificate = referenceCert;
	}
	
	/**
	 * Creates a new HostCertificateTrustManager utilizing no reference certificate.
	 * 
	 * @param host the host whose cert shall be handled
	 * @throws CertificateException when applied host is null
	 */
	private HostCertificateTrustManager(final String host) throws CertificateException {
		this.host = host;
		if (this.host == null) {
			throw new CertificateException("NO HOST DEFINED");
		}
		this.platformTrustManager = createPlatformTrustManager();
	}
	
	private static X509TrustManager createPlatformTrustManager() throws CertificateException {
		try {
			TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
			tmf.init((KeyStore) null);
			for (TrustManager t : tmf.getTrustManagers()) {
				if (t instanceof X509TrustManager) {
					return (X509TrustManager) t;
				}
			}
		} catch (GeneralSecurityException e) {
			throw new CertificateException(e);
		}
		throw new CertificateException("NO DEFAULT TRUST MANAGER");
	}
	
	private boolean isReferenceCertificateValid() {
		if (referenceCertificate == null) {
			return false;
		}
		try {
			referenceCertificate.checkValidity();
			return true;
		} catch (CertificateException e) {
			return false;
		}
	}
	
	@Override
	public void checkClientTrusted(final X509Certificate[] chain, final String authType) {
	}

	@Override
	public void checkServerTrusted(final X509Certificate[] chain, final String authType) throws CertificateException { 
		boolean valid = false;
		logger.finest("Received certificate chain for " + host);
		logger.finest("Cert count in chain: " + chain.length);
		for (X509Certificate x509Certificate : chain) {
			logger.finest("DN: " + x509Certificate.getSubjectDN().getName() + " pricDN " + x509Certificate.getSubjectX500Principal().getName());
		}
		if (!isReferenceCertificateValid()) {
			platformTrustManager.checkServerTrusted(chain, authType);
		}
		for (int i = 0; i < chain.length; i++) {
			try {
				chain[i].checkValidity();
				checkCommonName(chain[i]);
				checkReferenceCertificate(chain[i], referenceCertificate);
				valid = true;
			} catch (Exception e) {
				logger.finest("cert at index " + i + " in chain is not valid.");
				valid = false;
			}
			if (valid) {
				logger.finest("cert " + i + " is valid");
				break;
			}
		}
		if (!valid) {
			throw new CertificateException("NO TRUSTED CERTIFICATE");
		}
	}

	/**
	 * Checks if the certificate CN matches host the certificate has to be requested
	 * from the TrustManager.
	 * 
	 * @param x509Cert the certificate
	 * @throws CertificateException if the CN does not match the requested host
	 */
	private void checkCommonName(final X509Certificate x509Cert) throws CertificateException {
		logger.finest("Checking certificate name.");
		String dn = x509Cert.getSubjectDN().getName();
		String commonName = extractCommonName(dn);
		if (!commonName.equalsIgnoreCase(host)) {
			throw new CertificateException("THE CN OF CURRENT CERTIFICATE DOESNT MATCH USED HOST");
		}
	}

	/**
	 * Checks if a given server certificate matches the reference certificate.
	 * Will do just a validation of the validity period if there is no refence
	 * certificate set.
	 * 
	 * @param serverCert the server certificate
	 * @param referenceCert the reference certificate
	 * @throws CertificateException when referenceCertificate is set but does not match server certificate
	 */
	private static void checkReferenceCertificate(final X509Certificate serverCert, final X509Certificate referenceCert) throws CertificateException {
		logger.finest("Comparing server cert with reference cert.");
		if (referenceCert != null && !referenceCert.equals(serverCert)) {
			try {
				referenceCert.checkValidity();
			} catch (CertificateNotYetValidException e) {
				logger.finest("Refrence certificate not valid yet, accepting server cert.");
				return;
			} catch (CertificateExpiredException e) {
				logger.finest("Refrence certificate is expired, accepting server cert.");
				return;
			}
			logger.finest("Server cert is not the same as the reference certificate.");
			throw new CertificateException("NO VALID CERTIFICATE");
		}
	}
	
	@Override
	public X509Certificate[] getAcceptedIssuers() {
		return null;
	}
	
	private static String extractCommonName(final String dn) {
		int st = dn.indexOf("CN=");
		if (st == -1) {
			return null;
		}
		String tmpDN = dn.substring(st + 3);
		char[] tmpDNC = tmpDN.toCharArray();
		int end = tmpDNC.length;
		// the CN ends at the first comma that is not escaped
		for (int i = 0; i < tmpDNC.length; i++) {
			if (tmpDNC[i] == ',' && i > 0) {
				if (tmpDNC[i-1] != '\\') {
					end = i;
					break;
				}
			}
		}
		return tmpDN.substring(0, end);
	}
	
}
