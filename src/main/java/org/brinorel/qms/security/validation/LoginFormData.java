package org.brinorel.qms.security.validation;

import org.brinorel.qms.security.dao.IUser;

/**
 * This class defines BO for Login Form
 * 
 */
public class LoginFormData {

    /**
     * This User Name/ID
     */
    private String userId = null;
    /**
     * This is the First Password
     */
    private String password = null;
    /**
     * This is the New Password
     */
    private String newPassword = null;
    /**
     * This is the Confirmation Password
     */
    private String confirmPassword = null;
    /**
     * User Login Status Message
     */
    private String userLoginStatus = null;

    /**
     * Flag for validation
     */
    private boolean isUserAuthenticated = false;
    /**
     * Flag for validation
     */
    private boolean isUserAuthRequested = false;
    /**
     * Holds BO for last User requested for authentication using Login Page
     */
    private IUser lastAuthUser = null;

    /**
     * Returns password
     * 
     * @return
     */
    public String getPassword() {
	return password;
    }

    public LoginFormData(String userID, String pwd) {
	this.userId = userID;
	password = pwd;
    }

    /**
     * Sets password
     * 
     * @param password
     */
    public void setPassword(String password) {
	this.password = password;
    }

    /**
     * Returns userId
     * 
     * @return
     */
    public String getUserId() {
	return userId;
    }

    /**
     * Sets userId
     * 
     * @param userId
     */
    public void setUserId(String userId) {
	this.userId = userId;
    }

    public boolean equals(Object obj) {
	if (!(obj instanceof LoginFormData)) {
	    return false;
	}
	LoginFormData other = (LoginFormData) obj;
	if (other.getUserId() == null || other.getPassword() == null
		|| this.getUserId() == null || this.getPassword() == null) {
	    return false;
	} else if (other.getUserId().trim().equals(this.getUserId().trim())
		&& other.getPassword().trim().equals(this.getPassword().trim())) {
	    return true;
	} else {
	    return false;
	}
    }

    /**
     * @return the isUserAuthRequested
     */
    public boolean isUserAuthRequested() {
	return isUserAuthRequested;
    }

    /**
     * @param isUserAuthRequested
     *            the isUserAuthRequested to set
     */
    public void setUserAuthRequested(boolean isUserAuthRequested) {
	this.isUserAuthRequested = isUserAuthRequested;
    }

    /**
     * @return the isUserAuthenticated
     */
    public boolean isUserAuthenticated() {
	return isUserAuthenticated;
    }

    /**
     * @param isUserAuthenticated
     *            the isUserAuthenticated to set
     */
    public void setUserAuthenticated(boolean isUserAuthenticated) {
	this.isUserAuthenticated = isUserAuthenticated;
    }

    /**
     * @return the userLoginStatus
     */
    public String getUserLoginStatus() {
	return userLoginStatus;
    }

    /**
     * @param userLoginStatus
     *            the userLoginStatus to set
     */
    public void setUserLoginStatus(String userLoginStatus) {
	this.userLoginStatus = userLoginStatus;
    }

    /**
     * @return the confirmPassword
     */
    public String getConfirmPassword() {
	return confirmPassword;
    }

    /**
     * @param confirmPassword
     *            the confirmPassword to set
     */
    public void setConfirmPassword(String confirmPassword) {
	this.confirmPassword = confirmPassword;
    }

    /**
     * @return the newPassword
     */
    public String getNewPassword() {
	return newPassword;
    }

    /**
     * @param newPassword
     *            the newPassword to set
     */
    public void setNewPassword(String newPassword) {
	this.newPassword = newPassword;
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
	this.lastAuthUser = lastAuthUser;
    }

}
