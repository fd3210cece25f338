package com.lordenex.signer.service;

/**
 * Sertifikanın hangi tip sertifika olduğuna verilen isimlerdir.
 * 
 *
 */
public enum CertificateType {

	/**
	 * Nitelikli Elektronik Sertifika
	 */
	QUALIFIED,
	
	/**
	 * Mali Mühür
	 */
	MALIMUHUR,
	
	
	/**
	 * Nitelikli Elektronik Sertifika ya da Mali Mühür
	 */
	QUALIFIED_OR_MALIMUHUR;
}
