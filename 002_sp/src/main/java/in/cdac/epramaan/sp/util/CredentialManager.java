/*
 * Loads a keystore file and turns one private-key entry into an OpenSAML X.509 credential, or
 * returns one fixed-alias certificate's encoded bytes as a stream. Each method opens, loads and
 * closes the keystore on its own, so calls share no state and need no order.
 */
package in.cdac.epramaan.sp.util;

import java.io.ByteArrayInputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.UnrecoverableEntryException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import org.opensaml.xml.security.credential.Credential;
import org.opensaml.xml.security.x509.BasicX509Credential;

public class CredentialManager {

	/**
	 * Failures to open or load the store become CertificateException with the cause kept. Failures
	 * in getEntry are only printed, leave the entry null and then surface as the no-entry
	 * CertificateException below. Both passwords must be non-null because toCharArray is called on
	 * them.
	 */
	public Credential intializeCredentials(String keyStorePath, String keyStorePassword,
			String keyPassword, String aliasName) throws CertificateException {

		KeyStore ks = null;
		FileInputStream fis = null;
		char[] password = keyStorePassword.toCharArray();
		try {
			// get an instance of the corresponding Key Store Type
			ks = KeyStore.getInstance(KeyStore.getDefaultType());
		} catch (KeyStoreException e) {
			System.out.println(
					"Error while Intializing Keystore" + e.getMessage());
		}

		try {
			fis = new FileInputStream(keyStorePath);
		} catch (FileNotFoundException e) {
			System.out.println(
					"Unable to found KeyStore with the given keystoere name :"
							+ e.getMessage());
			throw new CertificateException("Unable to found KeyStore: " + e.getMessage(), e);
		}

		System.out.println("---------FileInputStream----" + fis);
		System.out.println(keyStorePath);

		try {
			// If KeyStore contains password, give here otherwise null
			ks.load(fis, password);
		} catch (NoSuchAlgorithmException e) {
			System.out.println(
					"Failed to Load the KeyStore:: " + e.getMessage());
			throw new CertificateException("Failed to Load the KeyStore: " + e.getMessage(), e);
		} catch (IOException e) {
			System.out.println(
					"Failed to Load the KeyStore:: " + e.getMessage());
			throw new CertificateException("Failed to Load the KeyStore: " + e.getMessage(), e);
		} finally {
			// Runs whether load succeeded or threw, so the file handle is released before any
			// exception leaves the method.
			try {
				fis.close();
			} catch (IOException e) {
				System.out.println(
						"Failed to close file stream:: " + e.getMessage());
			}
		}

		KeyStore.PrivateKeyEntry pkEntry = null;
		try {
			// Here give alias specific to your application and its password
			pkEntry = (KeyStore.PrivateKeyEntry) ks.getEntry(aliasName,
					new KeyStore.PasswordProtection(keyPassword.toCharArray()));
		} catch (NoSuchAlgorithmException e) {
			System.out.println("Failed to Get Private Entry From the keystore:: "
					+ e.getMessage());
		} catch (UnrecoverableEntryException e) {
			System.out.println("Failed to Get Private Entry From the keystore:: "
					+ e.getMessage());
		} catch (KeyStoreException e) {
			System.out.println("Failed to Get Private Entry From the keystore:: "
					+ e.getMessage());
		}
		System.out.println(pkEntry);

		// getEntry returns null for an unknown alias, and pkEntry stays null when it failed above.
		if (pkEntry == null) {
			throw new CertificateException("No private key entry under the alias " + aliasName);
		}
		// The credential holds exactly the entry's private key and its leaf certificate; any
		// certificate chain in the entry is not copied.
		PrivateKey pk = pkEntry.getPrivateKey();
		// The cast needs the entry's certificate to be X.509; any other certificate type throws
		// ClassCastException here.
		X509Certificate certificate = (X509Certificate) pkEntry.getCertificate();
		BasicX509Credential credential = new BasicX509Credential();

		credential.setEntityCertificate(certificate);
		credential.setPrivateKey(pk);
		return credential;
	}

	
	public InputStream getCertificateFromKeyStore(String keyStorePath,String keyStorePassword) throws KeyStoreException, NoSuchAlgorithmException, CertificateException, IOException {
		 // Unlike the method above, this fixes the store type to JKS instead of the platform
		 // default type.
		 KeyStore ks = KeyStore.getInstance("JKS");
		 FileInputStream fileStream= new FileInputStream(keyStorePath);
		 try {
			 ks.load(fileStream, keyStorePassword.toCharArray());
		 } finally {
			 fileStream.close();
		 }
		// getEncoded yields the certificate's DER bytes, so the returned stream reads from memory
		// and holds no file open.
		return new ByteArrayInputStream(ks.getCertificate("epramaan").getEncoded());
	}
}
