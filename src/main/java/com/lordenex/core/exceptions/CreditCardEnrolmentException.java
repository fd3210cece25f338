/*
 * Bad-request alert for the credit card enrolment error type; the no-arg form supplies a fixed
 * Turkish user message, the other takes the caller's message.
 */
package com.lordenex.core.exceptions;

public class CreditCardEnrolmentException extends BadRequestAlertException {

    private static final long serialVersionUID = 1L;

    public CreditCardEnrolmentException() {
        super(InvalidPasswordException.ErrorConstants.CREDIT_CARD_ENROLMENT_ERROR, "\u00d6deme islemi gerceklestirilemedi. Tekrar denemek icin lutfen borc secme islemini yeniden baslatin.", "creditcardenrolment", "enrolmenterror");
    }

    public CreditCardEnrolmentException(final String message) {
        // Passes the "payment" and "paymenterror" labels rather than those of the no-arg
        // constructor.
        super(InvalidPasswordException.ErrorConstants.CREDIT_CARD_ENROLMENT_ERROR, message, "payment", "paymenterror");
    }
}
