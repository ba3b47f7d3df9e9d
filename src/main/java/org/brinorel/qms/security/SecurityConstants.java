/*
 * Shared constants for the security code: keys for authentication and user properties, attempt
 * limits for the lock counters, and the user-facing messages carried by SecurityException.
 */
package org.brinorel.qms.security;

public interface SecurityConstants {

	// Authentication property keys
	public static final String USERNAME_KEY = "USERNAME";
	/**
	 * Upper bounds for the password and security-question failure counters stored on IUser;
	 * PasswordRotator resets both counters to zero after a password change.
	 */
	public static final int LOCK_COUNTER_MAX = 3;
	public static final int SECURITY_QUESTION_LOCK_COUNTER_MAX = 3;
	public static final String PASSWORD_KEY = "PASSWORD";
	public static final String PERSPECTIVE_KEY = "PERSPECTIVE";

	// Property keys
	public static final String USER_KEY = "USER";
	public static final String USER_ROLE = "USER_ROLE";

	// Authentication exceptions
	public static final String NO_USER_FOUND = "User ID is not valid.";
	public static final String INVALID_PASSWORD = "Password is not valid for this User ID.";
	public static final String USER_NOT_ACTIVE = "User ID is not yet active.";
	public static final String USER_TERMINATED = "User ID is terminated.";
	public static final String LOCK_WARN = "Two(2) more failed attempts to enter a correct password will result in your account being locked.Try using the hint questions.";
	public static final String USER_LOCKED = "Your account has been locked. Contact your System Administrator or click Forgot Password Alt+F to unlock your account.";
	public static final String USER_SECURITY_QUESTION_LOCKED = "Your security questions have been locked. Contact your System Administrator to unlock your account.";
}
