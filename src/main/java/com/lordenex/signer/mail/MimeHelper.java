/*
 * Static MIME utilities: rebuilding a body part's Content-* headers through a throwaway
 * MimeMessage, a structural test of whether a message looks S/MIME signed, and generation of
 * unique Message-ID values.
 */
package com.lordenex.signer.mail;

import java.io.IOException;
import java.util.Enumeration;
import java.util.UUID;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.mail.BodyPart;
import javax.mail.Header;
import javax.mail.MessagingException;
import javax.mail.Multipart;
import javax.mail.Session;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;

/**
 * Mime tipinde içerik oluşturmak amacıyla hazırlanan yardımcı sınıf.
 * 
 */
public class MimeHelper {

	private static final String SIGNATURE_CONTENT_TYPE = "application/pkcs7-signature; name=smime.p7s; smime-type=signed-data";
	/**
	 * This is a java.util.logging logger, unlike the SLF4J loggers elsewhere.
	 */
	private static final Logger LOGGER = Logger.getLogger("InfoLogging");

	/**
	 * Parçanın header bilgilerini geçici bir mesaja kopyalayıp kaydeder ve
	 * oluşan content-* header'larını parçaya geri yazar.
	 * 
	 * @param source
	 *            mesaj dosyasından gelen header bilgileri
	 * @return header'ları güncellenmiş parça
	 */
	public static MimeBodyPart copyContentHeaders(MimeBodyPart source)
			throws Exception {

		try {

			// A temporary message with a null session. It is used only to let JavaMail compute
			// headers and is then discarded.
			MimeMessage mm = new MimeMessage((Session) null);
			Enumeration headers = source.getAllHeaders();

			// Sharing the data handler lets saveChanges work out Content-Type and encoding from
			// the part's real content.
			mm.setDataHandler(source.getDataHandler());

			while (headers.hasMoreElements()) {
				Header header = (Header) headers.nextElement();
				mm.setHeader(header.getName(), header.getValue());
			}

			// saveChanges also adds headers such as MIME-Version and Message-ID. The filter below
			// copies back only names that start with "content-", ignoring case.
			mm.saveChanges();
			Enumeration newHeaders = mm.getAllHeaders();
			while (newHeaders.hasMoreElements()) {
				Header currentHeader = (Header) newHeaders.nextElement();
				if (currentHeader.getName().toLowerCase().startsWith("content-")) {
					source.setHeader(currentHeader.getName(),
							currentHeader.getValue());
				}
			}

			return source;

		} catch (MessagingException e) {
			throw new Exception("Exception at saving message", e);
		}
	}

	/**
	 * Returns true only for a multipart/signed or application/pkcs7-mime message whose content is
	 * a Multipart with exactly two parts, where the second part is named smime.p7s. Any exception,
	 * such as a failed cast or a null file name, is logged and turns into false.
	 */
	public static boolean isMimeSigned(MimeMessage mail) throws IOException {
		try {
			// The non-short-circuit | evaluates both type checks.
			boolean signed = mail.isMimeType("multipart/signed")
					| mail.isMimeType("application/pkcs7-mime");
			if (!signed) {
				return signed;
			}
			Multipart content = (Multipart) mail.getContent();
			if (content.getCount() != 2) {
				return false;
			}
			BodyPart smimeBodyPart = content.getBodyPart(1);
			if (smimeBodyPart.getFileName().equals("smime.p7s")) {
				return true;
			} else {
				LOGGER.log(Level.SEVERE,
						"isMimeSigned: SMIME eklentisi bulunamadi");
				return false;
			}
		} catch (Exception ex) {
			LOGGER.log(Level.SEVERE, "isMimeSigned: {0} ", ex.getMessage());
			return false;

		}
	}

	public static String generateMessageId() {
		StringBuilder messageId = new StringBuilder();
		UUID uuid = UUID.randomUUID();
		char delim = '.';
		messageId.append("kepapi").append('.').append(uuid.toString())
				.append(delim).append(messageId.hashCode()).append(delim)
				.append(System.currentTimeMillis()).append("@")
				.append("signer.example");
		String genID = "<" + messageId.toString() + ">";

		return genID;
	}
}
