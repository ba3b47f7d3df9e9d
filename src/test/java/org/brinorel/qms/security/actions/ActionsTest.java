/*
 * Tests the password and account-date rules: PasswordChecker's history and character checks,
 * PasswordRotator's rotation of a user's password, and ActivationChecker and TerminationChecker's
 * date windows. Users and history entries are Mockito mocks, and each entry holds the encrypted
 * form of a plain text, made by the same SecurityManager that the expectations use.
 */
package org.brinorel.qms.security.actions;

import static org.junit.Assert.*;
import static org.mockito.Mockito.*;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.brinorel.qms.security.SecurityConstants;
import org.brinorel.qms.security.SecurityException;
import org.brinorel.qms.security.dao.IPassword;
import org.brinorel.qms.security.dao.IUser;
import org.brinorel.qms.security.manager.SecurityManager;
import org.junit.Test;
import org.mockito.ArgumentCaptor;

public class ActionsTest {

	/**
	 * One day in milliseconds (86,400,000). It places dates a day before or after now, and it
	 * rounds the expiry gap to whole days.
	 */
	private static final long DAY = 24L * 60 * 60 * 1000;

	private final SecurityManager manager = SecurityManager.newInstance();

	/**
	 * Builds a mutable list of mocked entries, oldest first, so the rotation test can see entries
	 * being removed from it.
	 */
	private List<IPassword> history(String... passwords) {
		List<IPassword> list = new ArrayList<IPassword>();
		for (String password : passwords) {
			IPassword entry = mock(IPassword.class);
			when(entry.getPassword()).thenReturn(manager.encrypt(password));
			list.add(entry);
		}
		return list;
	}

	@Test
	public void passwordHistoryRunsFromTheNewestEntryToTheDepth() {
		List<IPassword> history = history("p1", "p2", "p3", "p4", "p5", "p6", "p7", "p8");
		IUser user = mock(IUser.class);
		when(user.getPriorPasswords()).thenReturn(history);
		PasswordChecker checker = new PasswordChecker();
		// Eight entries at depth 6 give the six newest, newest first, as plain texts (p8 down to
		// p3), so p1 and p2 are no longer checked.
		List<String> list = checker.buildPasswordList(user, 6);
		assertEquals(Arrays.asList("p8", "p7", "p6", "p5", "p4", "p3"), list);
		assertTrue(checker.isPreviousPassword("p3", list));
		assertFalse(checker.isPreviousPassword("p2", list));
		// A null user gives null, not an empty list.
		assertNull(checker.buildPasswordList(null, 6));
	}

	@Test
	public void passwordCharactersRules() {
		PasswordChecker checker = new PasswordChecker();
		assertTrue(checker.containsBlankChars("pass word"));
		assertFalse(checker.containsBlankChars("password"));
		// Runs of three equal characters pass, while a run of four fails at either end of the
		// password.
		assertFalse(checker.containsConsecutiveChars("aaabaaab"));
		assertTrue(checker.containsConsecutiveChars("xaaaa"));
		assertTrue(checker.containsConsecutiveChars("1111x"));
	}

	@Test
	public void rotationEncryptsTrimsTheHistoryAndResetsTheCounters() {
		List<IPassword> history = history("1", "2", "3", "4", "5", "6", "7", "8", "9");
		IUser user = mock(IUser.class);
		when(user.getPriorPasswords()).thenReturn(history);
		IPassword second = history.get(1);
		new PasswordRotator().rotatePassword("fresh", user);

		verify(user).setPassword(manager.encrypt("fresh"));
		assertEquals(8, history.size());
		// Nine entries become eight, with the former second entry now first, so the oldest entry
		// was dropped.
		assertSame(second, history.get(0));
		ArgumentCaptor<Date> expiry = ArgumentCaptor.forClass(Date.class);
		verify(user).setExpirationDate(expiry.capture());
		// The gap is rounded to whole days, so the milliseconds the call takes don't break the
		// 60-day check.
		long days = Math.round((expiry.getValue().getTime() - System.currentTimeMillis()) / (double) DAY);
		assertEquals(60, days);
		verify(user).setLockCounter(0);
		verify(user).setSecurityQuestionLockCounter(0);
	}

	@Test
	public void rotationKeepsAnUnchangedPassword() {
		List<IPassword> history = history("same");
		IUser user = mock(IUser.class);
		// The user's current encrypted password equals the new one, so setPassword must not be
		// called.
		when(user.getPassword()).thenReturn(manager.encrypt("same"));
		when(user.getPriorPasswords()).thenReturn(history);
		new PasswordRotator().rotatePassword("same", user);
		verify(user, never()).setPassword(anyString());
	}

	@Test
	public void activationAndTerminationDates() throws SecurityException {
		IUser user = mock(IUser.class);
		// An unstubbed mock returns null dates, and both checks accept them.
		new ActivationChecker().checkActivation(user);
		new TerminationChecker().checkTermination(user);

		when(user.getActivationDate()).thenReturn(new Date(System.currentTimeMillis() - DAY));
		when(user.getTerminationDate()).thenReturn(new Date(System.currentTimeMillis() + DAY));
		new ActivationChecker().checkActivation(user);
		new TerminationChecker().checkTermination(user);

		// The window is reversed here, so each check throws with its own SecurityConstants
		// message.
		when(user.getActivationDate()).thenReturn(new Date(System.currentTimeMillis() + DAY));
		when(user.getTerminationDate()).thenReturn(new Date(System.currentTimeMillis() - DAY));
		try {
			new ActivationChecker().checkActivation(user);
			fail();
		} catch (SecurityException e) {
			assertEquals(SecurityConstants.USER_NOT_ACTIVE, e.getMessage());
		}
		try {
			new TerminationChecker().checkTermination(user);
			fail();
		} catch (SecurityException e) {
			assertEquals(SecurityConstants.USER_TERMINATED, e.getMessage());
		}
	}
}
