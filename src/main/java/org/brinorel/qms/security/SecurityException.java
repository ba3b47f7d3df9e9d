package org.brinorel.qms.security;

/**
 * Raised when the security framework refuses a user or cannot serve a request; the message is
 * shown to the user.
 */
public class SecurityException extends Exception {

	private static final long serialVersionUID = 1L;

	public SecurityException(String message) {
		super(message);
	}
}
