/*
 * Password rule checks: reuse of recent passwords, spaces, and repeated-character runs;
 * buildPasswordList supplies the decrypted history that isPreviousPassword searches.
 */
package org.brinorel.qms.security.actions;

import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;

import org.brinorel.qms.security.dao.IPassword;
import org.brinorel.qms.security.dao.IUser;
import org.brinorel.qms.security.manager.SecurityManager;

public class PasswordChecker {

	private SecurityManager manager;

	public PasswordChecker() {
		manager = SecurityManager.newInstance();
	}

	public boolean isPreviousPassword(String password, List<String> previousPasswordList) {
		return previousPasswordList.contains(password);
	}

	public boolean containsBlankChars(String password) {
		// Only the space character counts; tabs pass.
		if (password.contains(" ")) {
			return true;
		}
		return false;
	}

	public boolean containsConsecutiveChars(String password) {
		int occurance = 1;
		int passwordLength = password.length() - 1;
		for (int i = 0; i < passwordLength; i++) {
			if (password.charAt(i) == password.charAt(i + 1)) {
				occurance++;
			} else {
				occurance = 1;
			}

			// "aaaa" reaches 4 at i=2 and returns true; "aaab" peaks at 3, so runs of three are
			// allowed.
			if (occurance > 3) {
				return true;
			}
		}
		return false;
	}

	public List<String> buildPasswordList(IUser user, int depth) {

		List<String> previousPasswordList = null;
		if (user != null) {
			previousPasswordList = new ArrayList<String>();
			List<IPassword> priorPasswords = user.getPriorPasswords();
			int index = 0;
			// Reads from the last entry backwards, stopping after depth items; depth 0 or less
			// includes every entry.
			ListIterator<IPassword> lit = priorPasswords.listIterator(priorPasswords.size());
			while (lit.hasPrevious()) {

				IPassword priorPassword = lit.previous();
				previousPasswordList.add(manager.decrypt(priorPassword.getPassword()));

				if (++index == depth) {
					break;
				}
			}
		}
		// Null when user is null, not an empty list.
		return previousPasswordList;
	}
}
