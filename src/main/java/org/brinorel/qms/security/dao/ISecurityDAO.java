/*
 * Contract for the security data store: turning a credentials map into an IUser, session and
 * password operations, loading and saving users, and validating user form data.
 */
package org.brinorel.qms.security.dao;

import java.util.List;
import java.util.Map;

import org.brinorel.qms.edit.engine.data.ValidationError;
import org.brinorel.qms.expression.engine.exception.ExpressionEngineException;
import org.brinorel.qms.form.validation.FormData;
import org.brinorel.qms.security.SecurityException;

public interface ISecurityDAO {

	public abstract IUser authenticate(Map<String, String> credentials) throws SecurityException;

	public abstract void logoff(IUser user) throws SecurityException;

	public abstract boolean isUserAuthenticated(IUser user) throws SecurityException;

	public abstract void changePassword(IUser user, String password, String reentered) throws SecurityException;

	public abstract IUser getUser(String id) throws SecurityException;

	public abstract void save(IUser user) throws SecurityException;

	/**
	 * Result groups ValidationError lists under string keys and may also throw
	 * ExpressionEngineException.
	 */
	public abstract Map<String, List<ValidationError>> validateUser(Map<String, FormData> formData) throws ExpressionEngineException, SecurityException;
}
