/*
 * Declares a problem exception with no constructor of its own, and groups in ErrorConstants the
 * URIs that name each kind of problem.
 */
package com.lordenex.core.exceptions;

import java.net.URI;

import org.zalando.problem.AbstractThrowableProblem;

/**
 * A wrong password; its nested constants are the problem types of all the user-facing exceptions.
 */
public class InvalidPasswordException extends AbstractThrowableProblem {

    private static final long serialVersionUID = 1L;

    public static final class ErrorConstants {

        /**
         * Every type below is this prefix plus a fixed suffix, e.g. DEFAULT_TYPE is
         * urn:vadi:problem:problem-with-message.
         */
        public static final String PROBLEM_BASE_URL = "urn:vadi:problem:";
        public static final URI DEFAULT_TYPE = URI.create(PROBLEM_BASE_URL + "problem-with-message");
        public static final URI EMAIL_ALREADY_USED_TYPE = URI.create(PROBLEM_BASE_URL + "email-already-used");
        public static final URI LOGIN_ALREADY_USED_TYPE = URI.create(PROBLEM_BASE_URL + "login-already-used");
        public static final URI EMAIL_NOT_FOUND_TYPE = URI.create(PROBLEM_BASE_URL + "email-not-found");
        public static final URI CREDIT_CARD_ENROLMENT_ERROR = URI.create(PROBLEM_BASE_URL + "credit-card-enrolment");

        /**
         * Private, so the constants holder is never instantiated.
         */
        private ErrorConstants() {
        }
    }
}
