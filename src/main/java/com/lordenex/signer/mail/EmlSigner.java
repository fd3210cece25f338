/*
 * Turns an EML message into an S/MIME multipart/signed message whose signature is produced
 * elsewhere. Callers work through shared fields in a fixed order: loadMessage parses the original
 * into originalMessage, getSignableContent builds and stores signablePart and returns its
 * serialized bytes, attachSignature wraps the returned signature bytes as signaturePart, and
 * buildSignedMessage joins both parts under copied envelope headers. The signature covers exactly
 * the bytes written from signablePart, and that same part object goes into the final multipart.
 */
package com.lordenex.signer.mail;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.UnsupportedEncodingException;
import java.util.Properties;

import javax.mail.Address;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Multipart;
import javax.mail.Session;
import javax.mail.internet.ContentType;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;
import javax.mail.internet.MimeUtility;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import tr.gov.norverix.uekae.esya.api.smartcard.pkcs11.CardType;

/**
 * EML içeriğini S/MIME imzalı mesaj haline getirir.
 * 
 */
public class EmlSigner {


	/**
	 * Holds the result of the last buildSignedMessage call.
	 */
	MimeMessage signedMessage = null;
	/**
	 * Set by loadMessage and read by getSignablePart and buildSignedMessage, so loadMessage must
	 * run first or those calls fail on null.
	 */
	MimeMessage originalMessage = null;
	Properties props;
	Session session;
	MimeMultipart signedContent = null;
	MimeBodyPart contentPart = null;
	/**
	 * Filled only by getSignablePart. buildSignedMessage adds it as the first body part, so it
	 * must be built before that call.
	 */
	MimeBodyPart signablePart = null;
	/**
	 * Filled only by attachSignature. buildSignedMessage adds it as the second body part.
	 */
	MimeBodyPart signaturePart = null;
	File file;
	Long timestamp = 0L;
	String label = "";
	CardType cardType;
	static Logger LOG = LoggerFactory.getLogger(EmlSigner.class);

	/**
	 * Used both as the part's Content-Type header and as the type given to setContent, so the two
	 * cannot disagree.
	 */
	private static final String SIGNATURE_CONTENT_TYPE = "application/pkcs7-signature; name=smime.p7s; smime-type=signed-data";

	/**
	 * Eml içeriği imzalamadan önce yüklenir.
	 */
	public void loadMessage(File file) throws Exception {
		this.file = file;
		try {
			// Uses the JVM system properties, so any mail.* settings on the process affect
			// parsing.
			this.props = System.getProperties();
			// getDefaultInstance returns the JVM-wide default session, which is created once and
			// then shared by later calls.
			session = Session.getDefaultInstance(props, null);
			FileInputStream is = new FileInputStream(file);
			this.originalMessage = new MimeMessage(session, is);
		} catch (FileNotFoundException | MessagingException e) {
			LOG.info("EMLSigner Error:: {}",e);
			// Callers get a plain Exception carrying only the original message text.
			throw new Exception(e.getMessage());
		}

	}

	/**
	 * Byte-array variant of loadMessage. It catches every Exception, not only I/O and parsing
	 * errors, and does not update the file field.
	 */
	public void loadMessage(byte[] fileBytes) throws Exception {
		try {
			this.props = System.getProperties();
			session = Session.getDefaultInstance(props, null);

			ByteArrayInputStream is = new ByteArrayInputStream(fileBytes);
			this.originalMessage = new MimeMessage(session, is);
		} catch (Exception e) {
			LOG.info("EMLSigner Error::: {}",e);
			throw new Exception(e.getMessage());
		}

	}

	/**
	 * The given bytes become the body of the smime.p7s attachment. The part's headers declare
	 * base64 transfer encoding for when it is written out.
	 */
	public void attachSignature(byte[] cmsSignedData) throws MessagingException {
		signaturePart = new MimeBodyPart();
		signaturePart.addHeader("Content-Type", SIGNATURE_CONTENT_TYPE);
		signaturePart.addHeader("Content-Disposition",
				"attachment; filename=\"smime.p7s\"");
		signaturePart.addHeader("Content-Description",
				"S/MIME Cryptographic Signature");
		signaturePart.addHeader("Content-Transfer-Encoding", "base64");

		signaturePart.setContent(cmsSignedData, SIGNATURE_CONTENT_TYPE);

	}

	/**
	 * A multipart original keeps its parsed Multipart as the content. A text original is rebuilt
	 * with its own charset and subtype; for example, "text/plain; charset=UTF-8" becomes
	 * setText(body, "UTF-8", "plain"). Any other primary type sets no content on the part.
	 */
	public MimeBodyPart getSignablePart() throws MessagingException, Exception {
		MimeBodyPart mbp = new MimeBodyPart();
		ContentType ctype = new ContentType(this.originalMessage.getContentType());
		if (ctype.getPrimaryType().equals("multipart")) {
			Multipart mp = (Multipart) this.originalMessage.getContent();
			mbp.setContent(mp);
		} else if (ctype.getPrimaryType().equals("text")) {
			mbp.setText((String) this.originalMessage.getContent(),
					ctype.getParameter("charset"), ctype.getSubType());
		}
		// Gives the part the Content-* headers JavaMail computes for its content, so the bytes
		// written in getSignableContent include the same headers the part will carry inside the
		// signed message.
		mbp = MimeHelper.copyContentHeaders(mbp);
		this.signablePart = mbp;
		return this.signablePart;
	}

	/**
	 * Serializes the signable part with its headers. Every failure, checked or not, comes back as
	 * a RuntimeException that carries only the message text.
	 */
	public byte[] getSignableContent() {
		MimeBodyPart mbp = null;
		try {
			mbp = getSignablePart();

			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			mbp.writeTo(bos);
			byte[] signableContent = bos.toByteArray();

			return signableContent;
		} catch (Exception e) {
			throw new RuntimeException("Unable to get signable content:"
					+ e.getMessage());
		}
	}

	public MimeMessage buildSignedMessage() throws MessagingException,
			UnsupportedEncodingException {
		// Uses a new session with empty properties, separate from the one used for parsing.
		Session session = Session.getInstance(new Properties());
		StringBuffer contentBuf = new StringBuffer(
				"signed; protocol=\"application/pkcs7-signature\"");
		
		  // The MimeMultipart(String) constructor takes a subtype, so the result is
		  // "multipart/signed; protocol=..." with a generated boundary.
		  MimeMultipart  mp= new MimeMultipart(contentBuf.toString());
		  // body ekleme
		   mp.addBodyPart(this.signablePart);
		  // imza ekliyor
		   mp.addBodyPart(this.signaturePart); 
	

		// MessageIdMimeMessage keeps this generated ID when saveChanges runs, instead of letting
		// JavaMail create a new one.
		signedMessage = new MessageIdMimeMessage(session,MimeHelper.generateMessageId());

		// The subject is re-encoded as a UTF-8 Q-encoded word; a missing subject is left unset.
		if (this.originalMessage.getSubject() != null) {
			signedMessage.setSubject(MimeUtility.encodeText(
					this.originalMessage.getSubject(), "utf-8", "Q"));
		}
		signedMessage.setSentDate(this.originalMessage.getSentDate());
		// Only the first From address is carried over.
		signedMessage.setFrom(this.originalMessage.getFrom()[0]);
		signedMessage.setRecipients(Message.RecipientType.TO,this.originalMessage.getRecipients(Message.RecipientType.TO));
		Address[] ccToCopy = this.originalMessage.getRecipients(Message.RecipientType.CC);
		// CC is set only when the original has at least one CC address.
		if (ccToCopy != null && ccToCopy.length > 0) {
			signedMessage.setRecipients(Message.RecipientType.CC, ccToCopy);
		}

		// When the header is missing it defaults to "standart". Otherwise getHeader with a null
		// delimiter returns only the header's first value.
		if (this.originalMessage.getHeader("X-TR-REM-iletiTip") == null) {
			signedMessage.setHeader("X-TR-REM-iletiTip", "standart");
		} else {
			signedMessage.setHeader("X-TR-REM-iletiTip",this.originalMessage.getHeader("X-TR-REM-iletiTip", null));
		}

		// Defaults to an empty value when the original has no such header.
		if (this.originalMessage.getHeader("X-TR-REM-iletiID") == null) {
			signedMessage.setHeader("X-TR-REM-iletiID", "");
		} else {
			signedMessage.setHeader("X-TR-REM-iletiID",	this.originalMessage.getHeader("X-TR-REM-iletiID", null));
		}

		String xtrRemIletiDetay = this.originalMessage.getHeader("X-TR-REM-iletiDetay", null);
		if (xtrRemIletiDetay != null) {
			signedMessage.setHeader("X-TR-REM-iletiDetay", xtrRemIletiDetay);
		} else {
			signedMessage.setHeader("X-TR-REM-iletiDetay", "");
		}
		// The multipart's content type includes its boundary, so the outer header matches the
		// parts that are written.
		signedMessage.setContent(mp, mp.getContentType());
		// saveChanges updates the headers, and this message class writes the fixed Message-ID
		// during that step.
		signedMessage.saveChanges();
		return signedMessage;

	}
	

}
