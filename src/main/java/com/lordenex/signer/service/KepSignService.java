/*
 * Produces a BES-level CMS signature over raw bytes with a signer built from the caller's selected
 * certificate; a new signer is created on each call, so no signer state is shared between calls.
 */
package com.lordenex.signer.service;

import com.lordenex.signer.dto.ConnectionSettings;
import com.lordenex.signer.dto.SelectedCertificate;
import com.lordenex.signer.service.cms.BesSigner;

import java.io.IOException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

import tr.gov.norverix.uekae.esya.api.common.ESYAException;
import tr.gov.norverix.uekae.esya.api.signature.SignatureException;

@Service("kepSignService")
public class KepSignService {

	/**
	 * Logger
	 */
	private static final Logger logger = LoggerFactory.getLogger(KepSignService.class);

	public byte[] signData(byte[] data, SelectedCertificate selectedCertificate,
			ConnectionSettings connectionSettings) throws ESYAException, IOException, SignatureException {

		BesSigner besSigner = new BesSigner(selectedCertificate);

		// The returned bytes are exactly what BesSigner.sign produces.
		byte[] result = besSigner.sign(data);

		return result;
	}

}
