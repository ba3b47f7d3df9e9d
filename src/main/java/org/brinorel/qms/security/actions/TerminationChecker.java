/*
 * Throws SecurityException with USER_TERMINATED once a user's termination date has been reached.
 */
package org.brinorel.qms.security.actions;

import java.util.Date;

import org.brinorel.qms.security.SecurityConstants;
import org.brinorel.qms.security.SecurityException;
import org.brinorel.qms.security.dao.IUser;

public class TerminationChecker {

	public void checkTermination(IUser user) throws SecurityException {
		Date current = new Date();
		Date termination = user.getTerminationDate();
		// Null means never terminated; a date equal to now already counts, unlike
		// ActivationChecker.
		if (termination != null && (termination.before(current) || termination.equals(current)))
			throw new SecurityException(SecurityConstants.USER_TERMINATED);
	}
}
