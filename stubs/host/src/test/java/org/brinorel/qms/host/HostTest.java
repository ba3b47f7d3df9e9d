package org.brinorel.qms.host;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.brinorel.qms.security.SecurityConstants;
import org.brinorel.qms.security.dao.IUser;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Starts the host as a user would (stubs/start), on a database of its own, and reads what it prints. */
public class HostTest {

	@ClassRule
	public static TemporaryFolder folder = new TemporaryFolder();

	private static String database;

	@BeforeClass
	public static void database() {
		database = "jdbc:h2:" + new File(folder.getRoot(), "qms");
	}

	private static List<String> start(String... args) throws Exception {
		List<String> command = new ArrayList<String>(List.of("../start"));
		command.addAll(List.of(args));
		ProcessBuilder builder = new ProcessBuilder(command).redirectError(ProcessBuilder.Redirect.INHERIT);
		builder.environment().put("QMS_JAVA_OPTS", "-Dqms.database.qms=" + database);
		Process process = builder.start();
		String out = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
		assertTrue(process.waitFor(2, TimeUnit.MINUTES));
		assertEquals(out, 0, process.exitValue());
		return List.of(out.split("\n"));
	}

	private static void assertShows(List<String> out, String... lines) {
		for (String line : lines) {
			assertTrue(line + " not in " + out, out.contains(line));
		}
	}

	@Test
	public void signInAndOff() throws Exception {
		assertShows(start("jdoe", "Summer#2026"), "AuthenticateUser: true", "CheckTerminationDate: true", "Signed in: jdoe",
				"USER_ROLE: Operator", "Enabled activities: [qms_h2_Operator]", "Perspective: com.bcssi.app.perspective",
				"Editor area visible: false", "Signed off: jdoe", "Activities left: []");
		assertShows(start("admin", "Winter#2026"), "Enabled activities: [com.bcssi.mds20.activity, qms_h2_Administrator]");
	}

	@Test
	public void lockOut() throws Exception {
		assertShows(start("mlee", "wrong"), "CheckLockWarning: false", "Login status: " + SecurityConstants.LOCK_WARN, "Sign-in refused");
		assertShows(start("mlee", "wrong"), "AuthenticatePassword: false", "Login status: " + SecurityConstants.INVALID_PASSWORD);
		assertShows(start("mlee", "wrong"), "CheckUserLocked: false", "Login status: " + SecurityConstants.USER_LOCKED);
		assertShows(start("mlee", "Autumn#2026"), "CheckUserLocked: false", "Sign-in refused");
		assertShows(start("nobody", "Autumn#2026"), "AuthenticateUser: false", "Login status: " + SecurityConstants.NO_USER_FOUND);
	}

	@Test
	public void expiredPasswordIsChanged() throws Exception {
		assertShows(start("cgreen", "Expired#2026", "--new", "Faaaa#27", "Faaaa#27"), "CheckPasswordExpiration: false",
				"CheckConsecutivePasswordChars: false", "Password not changed", "Sign-in refused: the password has expired; change it with --new NEW CONFIRM");
		assertShows(start("cgreen", "Expired#2026", "--new", "Fresh#2027", "Fresh#2027"), "CheckPasswordHistory: true", "IsStringSame: true",
				"Password changed", "Signed in: cgreen");
		assertShows(start("cgreen", "Expired#2026"), "Sign-in refused");
		assertShows(start("cgreen", "Fresh#2027", "--new", "Expired#2026", "Expired#2026"), "CheckPasswordExpiration: true",
				"CheckPasswordHistory: false", "Password not changed");
	}

	@Test
	public void hintAnswersAreValidated() throws Exception {
		assertShows(start("jdoe", "Summer#2026", "--hints", "CITY_BORN=   ", "PET_NAME=Rex"),
				"IsAnyHintAnswerContainSpacesInIsolation: An answer may not be spaces alone.", "Hint answers not saved");
	}

	@Test
	public void forgotPasswordUnlocksTheAccount() throws Exception {
		assertShows(start("rjones", "Spring#2026", "--hints", "CITY_BORN=Paris", "PET_NAME=Rex"), "Hint answers saved");
		System.setProperty("qms.database.qms", database);
		HostSecurityDAO dao = new HostSecurityDAO();
		IUser user = dao.getUser("rjones");
		user.setLockCounter(SecurityConstants.LOCK_COUNTER_MAX);
		dao.save(user);

		assertShows(start("rjones", "--forgot", "CITY_BORN=Lyon", "PET_NAME=Rex", "--new", "New#2027", "New#2027"),
				"AreHintAnswersMatched: false", "Security question lock counter: 1");
		assertShows(start("rjones", "--forgot", "CITY_BORN=Paris", "PET_NAME=Rex", "--new", "New#2027", "New#2027"),
				"AreHintAnswersMatched: true", "Password changed", "CheckUserLocked: true", "Signed in: rjones");
	}
}
