package org.brinorel.qms.security.dao;

/**
 * Interface to define the getter/setter methods required in a User's prior password
 */
public interface IPassword {

	/**
	 * Returns the password
	 * 
	 * @return password
	 */
	public String getPassword();

	/**
	 * Sets the password
	 * 
	 * @param password
	 *            - to persist
	 */
	public void setPassword(String password);
}
