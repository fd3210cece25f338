package com.lordenex.signer.service.cms;

import tr.gov.norverix.uekae.esya.api.cmssignature.signature.BaseSignedData;

/**
 * Cms imzalarıyla ilgili yardımcı metodlar. bir cms imzasını yorumlar, gerekirse değiştirir vs.
 */
public class SignedDataUtils {

	/**
	 * Bir cms imzasının içindeki data parçasını döner.
	 * @param signature imza
	 * @return içindeki data
	 * @throws Exception Beklenmedik bir hata durumunda
	 */
	public static byte[] extractContent(byte[] signature) throws Exception {
		// Throws if the input is not parseable signed data.
		BaseSignedData sd = new BaseSignedData(signature);
		return sd.getContent();
	}

	/**
	 * Parsing then encoding again yields the library's own encoding of the same signature, which
	 * may differ byte for byte from the input.
	 */
	public static byte[] reencode(byte[] signature) throws Exception {
		BaseSignedData sd = new BaseSignedData(signature);
		return sd.getEncoded();
	}
}
