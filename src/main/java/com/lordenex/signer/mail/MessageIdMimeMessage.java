package com.lordenex.signer.mail;

import javax.mail.MessagingException;
import javax.mail.Session;
import javax.mail.internet.MimeMessage;

/**
 * MimeMessage sınıfı extend edilerek yeni bir sınıf oluşturuldu. MimeMessage
 * sınıfında updateMessageID() yeni bir message-id atıyor; bu sınıf ise
 * kendisine verilen message-id'yi kullanır.
 * 
 */
public class MessageIdMimeMessage extends MimeMessage {

	
	private String messageId;

	public MessageIdMimeMessage(Session session, String messageId) {
		super(session);
		this.messageId = messageId;
	}
	
	/**
	 * The new id takes effect at the next saveChanges.
	 */
	public void setMessageId(String messageId){
		this.messageId = messageId;
	}

	/** 
	 * Yeni bir message-id üretmek yerine verilen message-id'yi header'a yazar.
	 */
	@Override
	protected void updateMessageID() throws MessagingException {
		// This is called on every saveChanges. The same stored id is written each time, so saving
		// more than once does not change the Message-ID.
		setHeader("Message-ID", messageId);
	}
}
