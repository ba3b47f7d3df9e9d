/*
 * Checks a login request against a stored user record and keeps a per-user failed-login counter.
 * That counter drives the warning and lock messages and, for a super user on a local database,
 * archiving of that database. authenticate reads the perspective, user name and password from the
 * params map and loads the user through the subclass's getUser. Every counter change is written
 * back at once through the subclass's save, so subclasses supply only the storage of users.
 */
package org.brinorel.qms.security.dao.impl;

import java.util.List;
import java.util.Map;

import org.brinorel.qms.database.DatabasePlugin;
import org.brinorel.qms.database.IDatabase;
import org.brinorel.qms.edit.engine.data.ValidationError;
import org.brinorel.qms.expression.engine.exception.ExpressionEngineException;
import org.brinorel.qms.form.validation.FormData;
import org.brinorel.qms.form.validation.FormValidator;
import org.brinorel.qms.form.validation.FormValidatorFactory;
import org.brinorel.qms.security.SecurityConstants;
import org.brinorel.qms.security.SecurityException;
import org.brinorel.qms.security.actions.ActivationChecker;
import org.brinorel.qms.security.actions.PasswordRotator;
import org.brinorel.qms.security.actions.TerminationChecker;
import org.brinorel.qms.security.dao.IPassword;
import org.brinorel.qms.security.dao.ISecurityDAO;
import org.brinorel.qms.security.dao.IUser;
import org.brinorel.qms.security.manager.SecurityManager;

public abstract class SecurityDAOImpl implements ISecurityDAO {
	
	protected PasswordRotator rotator = new PasswordRotator();
	protected TerminationChecker terminationChecker = new TerminationChecker();	
	protected ActivationChecker activationChecker = new ActivationChecker();

	public abstract IUser getUser(String userName) throws SecurityException;
	
	public abstract void save(IUser user) throws SecurityException;
	
	public IUser authenticate(Map<String, String> params) throws SecurityException {
		String perspId 		 = params.get(SecurityConstants.PERSPECTIVE_KEY);
		String username 	 = params.get(SecurityConstants.USERNAME_KEY);
		String password 	 = params.get(SecurityConstants.PASSWORD_KEY);
		IUser user = getUser(username);
		
		// The id must equal the requested name exactly, so a user whose id differs is treated as
		// not found.
		if (user != null && user.getId().equals(username)) {
			int lockCount = 0;
			
			// Any UNLOCKING_ACCOUNT key, whatever its value, skips the lock checks and leaves
			// lockCount at 0, so the locked or warning message below is never chosen.
			if (!params.containsKey("UNLOCKING_ACCOUNT"))
				// Pass the perspId, which will be needed (below) if user is the admin
				lockCount = getLockCount(user, perspId);
			
			if (password == null) {
				throw new SecurityException(SecurityConstants.INVALID_PASSWORD);
			}
			
			// The input is encrypted with the singleton's crypto before the string comparison
			// below, so it is matched against the stored password in encrypted form.
			password = SecurityManager.newInstance().encrypt(password);
			List<IPassword> passwords = user.getPriorPasswords();
	        if (passwords.isEmpty()) {
				incrementLock(user, perspId);
				throw new SecurityException(SecurityConstants.INVALID_PASSWORD);

	        }
	        // Only the last entry of the prior-password list is compared, and older entries never
	        // match.
	        IPassword pw = passwords.get(passwords.size()-1);
	        // lockCount is the stored counter plus one, read before incrementLock ran. A stored
	        // counter of LOCK_COUNTER_MAX - 1 yields USER_LOCKED, and one of LOCK_COUNTER_MAX - 3
	        // yields LOCK_WARN.
	        if (!password.equals(pw.getPassword()))  {
				incrementLock(user, perspId);
                if (lockCount == SecurityConstants.LOCK_COUNTER_MAX) {
                	throw new SecurityException(SecurityConstants.USER_LOCKED);
                } else if (lockCount == SecurityConstants.LOCK_COUNTER_MAX - 2) {
                	throw new SecurityException(SecurityConstants.LOCK_WARN);
                } else {
	                throw new SecurityException(SecurityConstants.INVALID_PASSWORD);
                }
	        }
	        // These checks run before the counter reset, so if either throws, the failed-attempt
	        // counter keeps its value.
	        activationChecker.checkActivation(user);	        
	        terminationChecker.checkTermination(user);
	        user.setLockCounter(0);
	        save(user);
		} else {
			throw new SecurityException(SecurityConstants.NO_USER_FOUND);
		}
		return user;
	}

	/**
	 * Returns the stored lock counter plus one. A security-question counter plus one above its
	 * maximum is rejected first. If the stored counter is already LOCK_COUNTER_MAX, plus one
	 * exceeds it, and the counter is still incremented and saved before USER_LOCKED is thrown.
	 */
	private int getLockCount(IUser user, String perspId) throws SecurityException {
		int lockCount = 0;
		int securityQuestionLockCount = user.getSecurityQuestionLockCounter() + 1;
		if(securityQuestionLockCount > SecurityConstants.SECURITY_QUESTION_LOCK_COUNTER_MAX) {
			throw new SecurityException(SecurityConstants.USER_SECURITY_QUESTION_LOCKED);
		} else {
			lockCount = user.getLockCounter() + 1;
			if (lockCount > SecurityConstants.LOCK_COUNTER_MAX) {
				incrementLock(user, perspId);
				throw new SecurityException(SecurityConstants.USER_LOCKED);
			}
		}
		return lockCount;
	}

	/**
	 * The archive test uses equality, so it fires only on the increment that reaches exactly
	 * LOCK_COUNTER_MAX.
	 */
	private void incrementLock(IUser user, String perspId) throws SecurityException {
		int lockCounter = user.getLockCounter() + 1;
		user.setLockCounter(lockCounter);
		save(user);
		// A super user locked out on a local database has that database archived.
		IDatabase database = DatabasePlugin.getDefault().getEmbeddedDatabase(perspId);
		if (database.isLocalHost() && user.isSuperUser() && user.getLockCounter() == SecurityConstants.LOCK_COUNTER_MAX) {
			database.archiveDatabase();
		}
	}

	public void logoff(IUser user) throws SecurityException {
	}

	/**
	 * This base class always reports false, so SecurityManager falls back to its own map of
	 * logged-in users.
	 */
	public boolean isUserAuthenticated(IUser user) throws SecurityException {
		return false;
	}

	public void changePassword(IUser user, String password, String confirmPassword) throws SecurityException {
		rotator.rotatePassword(confirmPassword, user);
		save(user);
	}

    public Map<String, List<ValidationError>> validateUser(Map<String, FormData> params) throws ExpressionEngineException, SecurityException {
        FormValidator validator = FormValidatorFactory.createValidator();
        return validator.doValidate(params);
    }

}
