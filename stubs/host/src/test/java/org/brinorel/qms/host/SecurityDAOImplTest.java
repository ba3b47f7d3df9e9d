package org.brinorel.qms.host;

import static org.junit.Assert.*;

import java.io.File;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.brinorel.qms.security.SecurityConstants;
import org.brinorel.qms.security.SecurityException;
import org.brinorel.qms.security.manager.SecurityManager;
import org.brinorel.qms.session.ISession;
import org.brinorel.qms.session.SessionManager;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** SecurityDAOImpl.authenticate's branches through the host's DAO, on a database of its own. */
public class SecurityDAOImplTest {

	private static final long DAY = 24L * 60 * 60 * 1000;

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private final HostSecurityDAO dao = new HostSecurityDAO();

	@Before
	public void database() {
		System.setProperty("qms.database.qms", "jdbc:h2:" + new File(folder.getRoot(), "qms"));
	}

	private User save(String id, boolean superUser, int lockCounter) throws SecurityException {
		User user = new User();
		user.id = id;
		user.superUser = superUser;
		user.lockCounter = lockCounter;
		user.setPassword(SecurityManager.newInstance().encrypt("Secret#1"));
		dao.save(user);
		return user;
	}

	private String refusal(String id, String password, boolean unlocking) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("USERNAME", id);
		params.put("PASSWORD", password);
		params.put("PERSPECTIVE", Application.ID);
		if (unlocking) {
			params.put("UNLOCKING_ACCOUNT", "UNLOCKING_ACCOUNT");
		}
		try {
			assertEquals(id, dao.authenticate(params).getId());
			return null;
		} catch (SecurityException e) {
			return e.getMessage();
		}
	}

	@Test
	public void unknownUserAndLockedAccounts() throws SecurityException {
		assertEquals(SecurityConstants.NO_USER_FOUND, refusal("nobody", "Secret#1", false));

		save("locked", false, 3);
		assertEquals(SecurityConstants.USER_LOCKED, refusal("locked", "Secret#1", false));
		assertEquals(4, dao.getUser("locked").getLockCounter());

		User questions = save("questions", false, 0);
		questions.securityQuestionLockCounter = 3;
		dao.save(questions);
		assertEquals(SecurityConstants.USER_SECURITY_QUESTION_LOCKED, refusal("questions", "Secret#1", false));
		assertNull(refusal("questions", "Secret#1", true));
	}

	@Test
	public void theRightPasswordClearsEarlierFailures() throws SecurityException {
		save("occasional", false, 0);
		assertEquals(SecurityConstants.LOCK_WARN, refusal("occasional", "wrong", false));
		assertNull(refusal("occasional", "Secret#1", false));
		assertEquals(0, dao.getUser("occasional").getLockCounter());
	}

	@Test
	public void activationAndTerminationAfterTheRightPassword() throws SecurityException {
		User future = save("future", false, 0);
		future.activationDate = new Date(System.currentTimeMillis() + DAY);
		dao.save(future);
		assertEquals(SecurityConstants.USER_NOT_ACTIVE, refusal("future", "Secret#1", false));

		User gone = save("gone", false, 0);
		gone.terminationDate = new Date(System.currentTimeMillis() - DAY);
		dao.save(gone);
		assertEquals(SecurityConstants.USER_TERMINATED, refusal("gone", "Secret#1", false));
		assertEquals(SecurityConstants.INVALID_PASSWORD, refusal("gone", "wrong", true));
	}

	@Test
	public void superUserLockedOnTheLocalDatabaseArchivesIt() throws SecurityException {
		File live = new File(folder.getRoot(), "qms.mv.db");
		save("operator", false, 2);
		assertEquals(SecurityConstants.USER_LOCKED, refusal("operator", "wrong", false));
		assertTrue(live.exists());

		save("admin", true, 2);
		assertEquals(SecurityConstants.USER_LOCKED, refusal("admin", "wrong", false));
		assertFalse(live.exists());
		assertTrue(new File(folder.getRoot(), "qms-archive/qms.mv.db").exists());
	}

	@Test
	public void aSecondUserIsRefusedOnTheSameApplication() throws SecurityException {
		ISession session = SessionManager.newInstance().getSession(Application.ID);
		session.setAttribute(SecurityConstants.USER_KEY, save("first", false, 0));
		Map<String, String> params = new HashMap<String, String>();
		params.put("USERNAME", "second");
		try {
			SecurityManager.newInstance().authenticate(Application.ID, params);
			fail();
		} catch (SecurityException e) {
			assertEquals("Error: user attempting to log in when there is an existing user logged in.", e.getMessage());
		} finally {
			session.removeAttribute(SecurityConstants.USER_KEY);
		}
	}
}
