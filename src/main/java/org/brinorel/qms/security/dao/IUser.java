/*
 * User state read by the security checks: identity, activation, termination and expiry dates,
 * failure counters, stored password, prior passwords, security questions and roles.
 */
package org.brinorel.qms.security.dao;

import java.util.Date;
import java.util.List;
import java.util.Set;

/**
 * User interface with access to all getters and setters for the user's state.
 */

public interface IUser {

	public String getFirstName();

	public String getLastName();

	public String getEmail();

	public String getId();

	public Date getActivationDate();

	public Date getTerminationDate();

	public Date getExpirationDate();

	public void setExpirationDate(Date expirationDate);

	public int getLockCounter();

	public void setLockCounter(int lockCounter);

	public int getSecurityQuestionLockCounter();

	public void setSecurityQuestionLockCounter(int securityQuestionLockCounter);

	/**
	 * Holds the encrypted form; PasswordRotator stores manager.encrypt output here.
	 */
	public String getPassword();

	public void setPassword(String password);

	/**
	 * Must be mutable: PasswordRotator removes from it and buildPasswordList walks it from the
	 * end.
	 */
	public List<IPassword> getPriorPasswords();

	public ISecurityQuestion createSecurityQuestion();

	public List<ISecurityQuestion> getSecurityQuestions();

	public Set<ISecurityRole> getSecurityRoles();

	public boolean isSuperUser();

	public String getMds20Support();
}
