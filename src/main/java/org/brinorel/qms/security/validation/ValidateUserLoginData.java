package org.brinorel.qms.security.validation;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.time.DateUtils;
import org.brinorel.qms.exception.ExceptionHandler;
import org.brinorel.qms.expression.engine.adapter.Context;
import org.brinorel.qms.expression.engine.method.Method;
import org.brinorel.qms.security.SecurityConstants;
import org.brinorel.qms.security.actions.PasswordChecker;
import org.brinorel.qms.security.dao.IUser;
import org.brinorel.qms.session.SessionManager;

/**
 * This java class implements authentication and validation of user login
 * credentials available in DB.
 * 
 */
public class ValidateUserLoginData extends Method {

    private static final String USER_FORM_DATA = "UserFormData";

    private static final String AUTHENTICATE_USER = "AuthenticateUser";

    private static final String AUTHENTICATE_PASSWORD = "AuthenticatePassword";

    private static final String CHECK_TERMINATION_DATE = "CheckTerminationDate";

    private static final String CHECK_ACTIVATION_DATE = "CheckActivationDate";

    private static final String CHECK_PASSWORD_EXPIRATION = "CheckPasswordExpiration";

    private static final String CHECK_PASSWORDS_HISTORY = "CheckPasswordHistory";

    private static final String CHECK_CONSECUTIVE_PASSWORD_CHARS = "CheckConsecutivePasswordChars";

    private static final String CHECK_BLANK_SPACES_CHARS = "CheckBlankSpacesChars";

    private static final String CHECK_LOCK_WARN = "CheckLockWarning";

    private static final String CHECK_USER_LOCKED = "CheckUserLocked";

    private static final String CHECK_SECURITY_QUESTION_LOCKED = "CheckSecurityQuestionLocked";

    /**
     * last auth user
     */
    private IUser lastAuthUser = null;

    /**
     * last login form data
     */
    private LoginFormData lastUserFormData = null;

    /**
     * previous passwords of the last auth user
     */
    private List<String> lastUserPasswords = null;

    /**
     * Password Checker
     */
    private PasswordChecker passwordChecker = null;

    /**
     * This is the Constructor for the class
     */
    public ValidateUserLoginData() {
	passwordChecker = new PasswordChecker();
    }

    /**
     * This Method Implements Username and password determination
     */
    @Override
    protected Object internalExecute(final Context context) {

	String method = parseSingleValueArgument(0);
	String applicationId = parseSingleValueArgument(1);
	String userIdStr = parseSingleValueArgumentWithOutTrim(2);
	String password = parseSingleValueArgument(3);
	String unlockAccount = parseSingleValueArgument(4);
	String newPassword = parseSingleValueArgumentWithOutTrim(5);
	Map<String, String> params = new HashMap<String, String>();
	params.put(SecurityConstants.USERNAME_KEY, userIdStr);
	params.put(SecurityConstants.PASSWORD_KEY, password);
	params.put(SecurityConstants.PERSPECTIVE_KEY, applicationId);

	if (unlockAccount != null && unlockAccount.equals("UNLOCKING_ACCOUNT")) {
	    params.put("UNLOCKING_ACCOUNT", unlockAccount);
	}

	// Acquire User data (if any) from Session
	acquireUserDataFromSession(applicationId);

	// Prepare User data from SiteTool
	LoginFormData data = new LoginFormData(userIdStr, password);

	// compare acquired data from Session & update
	updateUserFormDataIfRequired(data, applicationId);

	if (newPassword != null) {
	    lastUserFormData.setNewPassword(newPassword);
	}
	// Do authentication with updated User data
	authenticateUser(applicationId, params);

	// Run the requested check
	return runCheck(method);

    }

    /**
     * This method is used to acquire UserData From Session.
     */
    private void acquireUserDataFromSession(String perspectiveId) {
	// get data objects from Session
	LoginFormData formData = (LoginFormData) SessionManager.newInstance()
		.getSession(perspectiveId).getAttribute(USER_FORM_DATA);
	if (formData != null) {
	    lastUserFormData = formData;
	    lastAuthUser = lastUserFormData.getLastAuthUser();
	}
	buildPasswordList();

    }

    /**
     * This method updates User Passwords list from the password History which
     * otherwise shall have 6 entries.
     */
    private void buildPasswordList() {

	lastUserPasswords = passwordChecker
		.buildPasswordList(lastAuthUser, 6);
    }

    /**
     * This method is used to validate that the new password does not contain
     * consecutive characters.
     */
    private Object validateConsecutivePasswordChars() {
	return !containsConsecutiveChars();
    }

    /**
     * This method is used to validate blank spaces in New Passwords
     */
    private Object validateBlankSpaces() {
	return !containsBlankSpaces();
    }

    /**
     * This method is used to compare the acquired user data & update if user
     * data required
     */
    private void updateUserFormDataIfRequired(final LoginFormData data,
	    final String perspectiveId) {
	// perform check on user data corresponding to login page authentication
	// request

	if (isFreshAuthRequest(perspectiveId)) {
	    lastUserFormData = data;
	    SessionManager.newInstance().getSession(perspectiveId)
		    .setAttribute("LOGIN_AUTH_REQUEST", new Boolean(false));
	    SessionManager.newInstance().getSession(perspectiveId)
		    .removeAttribute(USER_FORM_DATA);
	}
    }

    /**
     * This method is used to check if this is a fresh authentication request
     * operation
     */
    private Boolean isFreshAuthRequest(String perspId) {
	return (Boolean) SessionManager.newInstance().getSession(perspId)
		.getAttribute("LOGIN_AUTH_REQUEST");
    }

    /**
     * This accesses the authentication services of Security framework and passes
     * the details
     */
    private void authenticateUser(final String applicationId,
	    final Map<String, String> params) {
	if (!lastUserFormData.isUserAuthRequested()) {
	    IUser user = null;
	    try {
		user = org.brinorel.qms.security.manager.SecurityManager.newInstance().authenticate(
			applicationId, params);
		if (user != null) {
		    setLastAuthUser(user);
		    lastUserFormData.setUserAuthenticated(true);
		    lastUserFormData.setUserLoginStatus("");
		    lastUserFormData.setLastAuthUser(user);
		}
	    } catch (org.brinorel.qms.security.SecurityException se) {
		ExceptionHandler.handleException(se, false);
		setLastAuthUser(null);
		lastUserFormData.setUserLoginStatus(se.getMessage());
		lastUserFormData.setLastAuthUser(user);
	    }
	    lastUserFormData.setUserAuthRequested(true);
	    // Store the acquired user data lastUserFormData into Session
	    SessionManager.newInstance().getSession(applicationId)
		    .setAttribute(USER_FORM_DATA, lastUserFormData);
	}
    }

    /**
     * This method is used to validate that provided password is not an one of
     * previously six used credentials.
     */
    private Object validatePasswordHistory() {
	return !isOneOfPreviousPasswords();
    }

    /**
     * This method is used to validate that a user's credentials are not
     * expired.
     */
    private Object validatePasswordExpiration() {
	return !isPasswordExpired();
    }

    /**
     * This method is used to validate that the activation date of the user is
     * not a future date to current date.
     */
    private Object validateUserActivation() {

	return isUserActive();
    }

    /**
     * This method is used to validate that the password provided is a correct
     * one corresponding to the User Name Id.
     */
    private Object validateCorrectPassword() {
	return isCorrectPassword();
    }

    /**
     * This method is used to validate that the expiration date of the user i.e
     * termination date is not a future date to current date.
     */
    private Object validateUserTermination() {

	return !isUserTerminated();
    }

    /**
     * This method is used to validate that the users' hint questions are in
     * locked condition due to several invalid entries
     */
    private Object validateSecurityQuestionLocked() {
	return !isSecurityQuestionLocked();
    }

    /**
     * This method is used to validate that the user is locked due to lot of
     * invalid password login attempts
     */
    private Object validateUserLocked() {
	return !isUserLocked();
    }

    /**
     * This method is used to check if the users' credentials are notified prior
     * to lock him/her.
     */
    private Object validateLockWarn() {
	if (lastUserFormData.getUserLoginStatus() != null) {
	    if (lastUserFormData
		    .getUserLoginStatus()
		    .equals(SecurityConstants.LOCK_WARN)) {
		return Boolean.FALSE;
	    } else {
		return Boolean.TRUE;
	    }
	} else {
	    return Boolean.TRUE;
	}
    }

    /**
     * This method is used to check that the entered user d corresponds to an
     * actual user in system
     */
    private Boolean isUserValid() {
	if (lastUserFormData.getUserLoginStatus() != null) {
	    if (lastUserFormData.getUserLoginStatus().equals(
		    SecurityConstants.NO_USER_FOUND)) {
		return Boolean.FALSE;
	    } else {
		return Boolean.TRUE;
	    }
	} else {
	    return Boolean.TRUE;
	}
    }

    /**
     * This method checks if the password provided is a correct one
     */
    private Boolean isCorrectPassword() {
	if (lastUserFormData.getUserLoginStatus() != null) {
	    if (lastUserFormData.getUserLoginStatus().equals(
		    SecurityConstants.INVALID_PASSWORD)) {
		return Boolean.FALSE;
	    } else {
		return Boolean.TRUE;
	    }
	} else {
	    return Boolean.TRUE;
	}
    }

    /**
     * This method checks if a User is Active i.e if activation date of the user
     * is not a future date to current date.
     * 
     * @return
     */
    private Boolean isUserActive() {

	if (lastUserFormData.getUserLoginStatus() != null) {
	    if (lastUserFormData.getUserLoginStatus().equals(
		    SecurityConstants.USER_NOT_ACTIVE)) {
		return Boolean.FALSE;
	    }

	    else {
		return Boolean.TRUE;
	    }
	} else {
	    return Boolean.TRUE;
	}

    }

    /**
     * This method checks if the user's credentials are expired
     * 
     * @return
     */
    private Boolean isUserTerminated() {

	if (lastUserFormData.getUserLoginStatus() != null) {
	    if (lastUserFormData.getUserLoginStatus().equals(
		    SecurityConstants.USER_TERMINATED)) {
		return Boolean.TRUE;
	    }

	    else {
		return Boolean.FALSE;
	    }
	} else {
	    return Boolean.FALSE;
	}

    }

    /**
     * This method checks if the user's security questions are found to be in
     * locked condition
     * 
     * @return
     */
    private Boolean isSecurityQuestionLocked() {

	if (lastUserFormData.getUserLoginStatus() != null) {
	    if (lastUserFormData
		    .getUserLoginStatus()
		    .equals(SecurityConstants.USER_SECURITY_QUESTION_LOCKED)) {
		return Boolean.TRUE;
	    }

	    else {
		return Boolean.FALSE;
	    }
	} else {
	    return Boolean.FALSE;
	}

    }

    /**
     * This method checks if user credentials are in locked condition
     * 
     * @return
     */
    private Boolean isUserLocked() {

	if (lastUserFormData.getUserLoginStatus() != null) {
	    if (lastUserFormData
		    .getUserLoginStatus()
		    .equals(SecurityConstants.USER_LOCKED)) {
		return Boolean.TRUE;
	    }

	    else {
		return Boolean.FALSE;
	    }
	} else {
	    return Boolean.FALSE;
	}

    }

    /**
     * This method is used to check if the provided password is an one of
     * previous six entries
     * 
     * @return
     */
    private boolean isOneOfPreviousPasswords() {
	if (lastUserFormData.isUserAuthenticated()) {
	    return passwordChecker.isPreviousPassword(
		    lastUserFormData.getNewPassword(), lastUserPasswords);
	}
	return false;
    }

    /**
     * This method is used to check if the provided password is of consecutive
     * characters
     * 
     * @return
     */
    private boolean containsConsecutiveChars() {
	if (lastUserFormData.isUserAuthenticated()) {
	    return passwordChecker.containsConsecutiveChars(lastUserFormData
		    .getNewPassword());
	}
	return false;
    }

    /**
     * This method is used to check if the provided password contains blank
     * spaces characters
     * 
     * @return
     */
    private boolean containsBlankSpaces() {
	if (lastUserFormData.isUserAuthenticated()) {
	    return passwordChecker.containsBlankChars(lastUserFormData
		    .getNewPassword());
	}
	return false;
    }

    /**
     * This method is used to check if the Password is expired or not
     * 
     * @return
     */
    private boolean isPasswordExpired() {

	Date today = new Date();
	if (getLastAuthUser() != null) {
	    if ((getLastAuthUser().getExpirationDate().before(today))
		    || (DateUtils.isSameDay(getLastAuthUser()
			    .getExpirationDate(), today))) {
		return true;
	    }
	}
	return false;

    }

    /**
     * @return the lastAuthUser
     */
    public IUser getLastAuthUser() {
	return lastAuthUser;
    }

    /**
     * @param lastAuthUser
     *            the lastAuthUser to set
     */
    public void setLastAuthUser(IUser lastAuthUser) {

	if ((lastAuthUser == null) || (this.lastAuthUser != lastAuthUser)) {
	    this.lastAuthUser = lastAuthUser;
	    lastUserPasswords = passwordChecker.buildPasswordList(
		    lastAuthUser, 6);
	}
    }

    /**
     * This method accepts a method name and invokes the corresponding method
     * 
     */
    private Object runCheck(String method) {

	switch (method) {
	case AUTHENTICATE_USER:
	    return isUserValid();
	case AUTHENTICATE_PASSWORD:
	    return validateCorrectPassword();
	case CHECK_TERMINATION_DATE:
	    return validateUserTermination();
	case CHECK_ACTIVATION_DATE:
	    return validateUserActivation();
	case CHECK_PASSWORD_EXPIRATION:
	    return validatePasswordExpiration();
	case CHECK_PASSWORDS_HISTORY:
	    return validatePasswordHistory();

	case CHECK_BLANK_SPACES_CHARS:
	    return validateBlankSpaces();
	case CHECK_CONSECUTIVE_PASSWORD_CHARS:
	    return validateConsecutivePasswordChars();
	case CHECK_USER_LOCKED:
	    return validateUserLocked();
	case CHECK_LOCK_WARN:
	    return validateLockWarn();
	case CHECK_SECURITY_QUESTION_LOCKED:
	    return validateSecurityQuestionLocked();

	}
	return null;
    }
}
