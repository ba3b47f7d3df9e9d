package org.brinorel.qms.security.dao;

/**
 * Interface for a user's role in the QMS system
 */

public interface ISecurityRole {

	/**
	 * Getter to return the description of the role
	 * 
	 * @return the description
	 */
	public String getDescription();

	/**
	 * Setter to assign the description of the role
	 * 
	 * @param description
	 */
	public void setDescription(String description);
}
