/*
 * Applies a new password to a user: stores its encrypted form, trims the prior-password list, sets
 * expiry 60 days ahead and clears both lock counters.
 */
package org.brinorel.qms.security.actions;

import java.util.Date;
import java.util.GregorianCalendar;

import org.brinorel.qms.security.dao.IUser;
import org.brinorel.qms.security.manager.SecurityManager;

public class PasswordRotator {

	public void rotatePassword(String newPassword, IUser user) {

		SecurityManager manager = SecurityManager.newInstance();
		String encryptedPass = manager.encrypt(newPassword);

		if (user.getPassword() == null || encryptedPass.equals(user.getPassword()) == false) {
			user.setPassword(encryptedPass);
		}

		// Drops the entry at index 0, which buildPasswordList reads last, once more than seven are
		// held.
		if (user.getPriorPasswords().size() > 7) {
			user.getPriorPasswords().remove(0);
		}

		Date currentExpirationDate = addDays(new Date(), 60);
		user.setExpirationDate(currentExpirationDate);
		user.setLockCounter(0);
		user.setSecurityQuestionLockCounter(0);
	}

	private Date addDays(Date date, int numberofdays) {
		GregorianCalendar gc = new GregorianCalendar();
		gc.setTime(date);
		// Calendar handles month and year rollover.
		gc.add(GregorianCalendar.DAY_OF_MONTH, numberofdays);
		return gc.getTime();
	}
}
