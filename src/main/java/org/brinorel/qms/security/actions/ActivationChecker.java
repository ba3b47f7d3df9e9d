/*
 * Throws SecurityException with USER_NOT_ACTIVE when a user's activation date is still in the
 * future.
 */
package org.brinorel.qms.security.actions;

import java.util.Date;

import org.brinorel.qms.security.SecurityConstants;
import org.brinorel.qms.security.SecurityException;
import org.brinorel.qms.security.dao.IUser;

public class ActivationChecker {

	public void checkActivation(IUser user) throws SecurityException {
		Date current = new Date();
		Date activation = user.getActivationDate();
		// Null counts as active; a date equal to now passes since after() is strict.
		if (activation != null && activation.after(current))
			throw new SecurityException(SecurityConstants.USER_NOT_ACTIVE);
	}
}
