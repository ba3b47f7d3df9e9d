// Stand-in for the QMS application: its login, password, forgot-password and hint-answer forms,
// filled in from the command line and printed:
//   USER [PASSWORD] [--new NEW CONFIRM] [--forgot QUESTION=ANSWER ...] [--hints QUESTION=ANSWER ...]
// QUESTION being the name of an ISecurityQuestion.HintQuestion.
package org.brinorel.qms.host;

import static java.lang.Boolean.FALSE;
import static java.lang.Boolean.TRUE;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import org.brinorel.qms.edit.engine.data.ValidationError;
import org.brinorel.qms.exception.ExceptionHandler;
import org.brinorel.qms.expression.engine.adapter.Context;
import org.brinorel.qms.expression.engine.exception.ExpressionEngineException;
import org.brinorel.qms.form.validation.FormData;
import org.brinorel.qms.security.SecurityConstants;
import org.brinorel.qms.security.SecurityException;
import org.brinorel.qms.security.dao.ISecurityQuestion;
import org.brinorel.qms.security.dao.ISecurityQuestion.HintQuestion;
import org.brinorel.qms.security.dao.IUser;
import org.brinorel.qms.security.manager.SecurityManager;
import org.brinorel.qms.security.validation.AreHintAnswersMatched;
import org.brinorel.qms.security.validation.AreHintAnswersSame;
import org.brinorel.qms.security.validation.CheckStartAndEndSpaces;
import org.brinorel.qms.security.validation.IsAnyHintAnswerContainSpacesInIsolation;
import org.brinorel.qms.security.validation.IsStringSame;
import org.brinorel.qms.security.validation.LoginFormData;
import org.brinorel.qms.security.validation.ValidateHintAnswersLength;
import org.brinorel.qms.security.validation.ValidateUserLoginData;
import org.brinorel.qms.session.ISession;
import org.brinorel.qms.session.SessionManager;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PlatformUI;

class Forms {

	private static final String[] LOGIN_RULES = { "AuthenticateUser", "AuthenticatePassword", "CheckUserLocked",
			"CheckSecurityQuestionLocked", "CheckLockWarning", "CheckActivationDate", "CheckTerminationDate" };

	private static final String[] PASSWORD_RULES = { "CheckPasswordHistory", "CheckConsecutivePasswordChars", "CheckBlankSpacesChars" };

	/** The pattern that each hint answer must match. */
	private static final String ANSWER_PATTERN = ".{3,30}";

	private final Map<String, List<String>> options = new HashMap<String, List<String>>();
	private final SecurityManager manager = SecurityManager.newInstance();
	private final ISession session = SessionManager.newInstance().getSession(Application.ID);
	private final ValidateUserLoginData login = new ValidateUserLoginData();

	Forms(String[] args) {
		List<String> values = options.computeIfAbsent("", name -> new ArrayList<String>());
		for (String arg : args) {
			if (arg.startsWith("--")) {
				values = options.computeIfAbsent(arg, name -> new ArrayList<String>());
			} else if (!arg.startsWith("-")) { // -clearPersistedState and the like are the workbench's
				values.add(arg);
			}
		}
	}

	private String option(String name, int i) {
		List<String> values = options.getOrDefault(name, List.of());
		return i < values.size() ? values.get(i) : null;
	}

	/** The answers given after the option, by question text. */
	private Map<String, String> answers(String name) {
		Map<String, String> answers = new LinkedHashMap<String, String>();
		for (String answer : options.get(name)) {
			String[] pair = answer.split("=", 2);
			answers.put(HintQuestion.valueOf(pair[0]).toString(), pair[1]);
		}
		return answers;
	}

	private Object loginRule(String rule, String password, String unlock, String newPassword) throws ExpressionEngineException {
		Object result = login.execute(new Context(), rule, Application.ID, option("", 0), password, unlock, newPassword);
		System.out.println(rule + ": " + result);
		return result;
	}

	private static Set<String> activities() {
		return new TreeSet<String>(PlatformUI.getWorkbench().getActivitySupport().getActivityManager().getEnabledActivityIds());
	}

	void run() {
		try {
			String password = option("", 1), unlock = null;
			boolean forgot = options.containsKey("--forgot");
			if (forgot) {
				if (!forgotPassword()) {
					return;
				}
				password = option("--new", 0);
				unlock = "UNLOCKING_ACCOUNT";
			}
			session.setAttribute("LOGIN_AUTH_REQUEST", true);
			boolean valid = true;
			for (String rule : LOGIN_RULES) {
				valid &= TRUE.equals(loginRule(rule, password, unlock, null));
			}
			System.out.println("Login status: " + ((LoginFormData) session.getAttribute("UserFormData")).getUserLoginStatus());
			if (!valid) {
				System.out.println("Sign-in refused");
				return;
			}
			boolean expired = FALSE.equals(loginRule("CheckPasswordExpiration", password, unlock, null));
			boolean changed = options.containsKey("--new") && !forgot && changePassword();
			if (expired && !changed) {
				System.out.println("Sign-in refused: the password has expired; change it with --new NEW CONFIRM");
				return;
			}
			if (options.containsKey("--hints")) {
				saveHintAnswers();
			}
			IWorkbenchPage page = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
			System.out.println("Signed in: " + option("", 0));
			System.out.println("USER_ROLE: " + session.getAttribute(SecurityConstants.USER_ROLE));
			System.out.println("Enabled activities: " + activities());
			System.out.println("Perspective: " + page.getPerspective().getId());
			System.out.println("Editor area visible: " + page.isEditorAreaVisible());
		} catch (Exception e) {
			ExceptionHandler.handleException(e, true);
		}
	}

	/** The password rules with the new password, its confirmation, then the change. */
	private boolean changePassword() throws Exception {
		String newPassword = option("--new", 0), confirmPassword = option("--new", 1);
		boolean valid = true;
		for (String rule : PASSWORD_RULES) {
			valid &= TRUE.equals(loginRule(rule, null, null, newPassword));
		}
		Object same = new IsStringSame().execute(new Context(), newPassword, confirmPassword);
		System.out.println("IsStringSame: " + same);
		if (!valid || !TRUE.equals(same)) {
			System.out.println("Password not changed");
			return false;
		}
		manager.changePassword(Application.ID, login.getLastAuthUser(), newPassword, confirmPassword);
		System.out.println("Password changed");
		return true;
	}

	/** Matches the answers to the user's saved hint questions; on a match, changes the password. */
	private boolean forgotPassword() throws Exception {
		IUser user = manager.getUser(Application.ID, option("", 0));
		if (user == null || user.getSecurityQuestions().isEmpty()
				|| user.getSecurityQuestionLockCounter() >= SecurityConstants.SECURITY_QUESTION_LOCK_COUNTER_MAX) {
			System.out.println("Forgot password refused: " + (user == null ? SecurityConstants.NO_USER_FOUND
					: user.getSecurityQuestions().isEmpty() ? "no hint questions saved" : SecurityConstants.USER_SECURITY_QUESTION_LOCKED));
			return false;
		}
		Map<String, String> given = answers("--forgot");
		HashMap<String, String> entered = new HashMap<String, String>();
		for (ISecurityQuestion saved : user.getSecurityQuestions()) {
			entered.put(saved.getHintQuestion(), given.getOrDefault(saved.getHintQuestion(), ""));
		}
		Object matched = new AreHintAnswersMatched().execute(new Context(), List.of(entered), user.getSecurityQuestions());
		System.out.println("AreHintAnswersMatched: " + matched);
		if (!TRUE.equals(matched)) {
			user.setSecurityQuestionLockCounter(user.getSecurityQuestionLockCounter() + 1);
			manager.save(Application.ID, user);
			System.out.println("Security question lock counter: " + user.getSecurityQuestionLockCounter());
			return false;
		}
		// The password form takes the matched user as the login form would hand it on.
		LoginFormData data = new LoginFormData(user.getId(), null);
		data.setUserAuthRequested(true);
		data.setUserAuthenticated(true);
		data.setLastAuthUser(user);
		session.setAttribute("UserFormData", data);
		session.setAttribute("LOGIN_AUTH_REQUEST", false);
		boolean changed = changePassword();
		// Changing the password signs nobody in: the sign-in that follows does.
		session.removeAttribute(SecurityConstants.USER_KEY);
		return changed;
	}

	/** Validates the chosen hint answers and saves them, encrypted. */
	private void saveHintAnswers() throws Exception {
		Map<String, String> chosen = answers("--hints");
		List<String> answers = new ArrayList<String>(chosen.values());
		Map<String, FormData> form = new LinkedHashMap<String, FormData>();
		form.put("AreHintAnswersSame", new FormData(new AreHintAnswersSame(), true, "The answers must differ.", answers));
		form.put("CheckStartAndEndSpaces", new FormData(new CheckStartAndEndSpaces(), true, "An answer may not start or end with a space.", answers));
		form.put("IsAnyHintAnswerContainSpacesInIsolation",
				new FormData(new IsAnyHintAnswerContainSpacesInIsolation(), "true", "An answer may not be spaces alone.", answers));
		form.put("ValidateHintAnswersLength",
				new FormData(new ValidateHintAnswersLength(), "true", "An answer must match " + ANSWER_PATTERN + ".", answers, ANSWER_PATTERN));
		Map<String, List<ValidationError>> errors = manager.validateUser(Application.ID, form);
		errors.forEach((field, list) -> list.forEach(error -> System.out.println(field + ": " + error.getMessage())));
		if (!errors.isEmpty()) {
			System.out.println("Hint answers not saved");
			return;
		}
		IUser user = login.getLastAuthUser();
		user.getSecurityQuestions().clear();
		for (Map.Entry<String, String> answer : chosen.entrySet()) {
			ISecurityQuestion question = user.createSecurityQuestion();
			question.setHintQuestion(answer.getKey());
			question.setHintAnswer(manager.encrypt(answer.getValue()));
		}
		manager.save(Application.ID, user);
		System.out.println("Hint answers saved");
	}

	void signOff() {
		IUser user = (IUser) session.getAttribute(SecurityConstants.USER_KEY);
		if (user != null) {
			try {
				manager.logoff(Application.ID, user);
				System.out.println("Signed off: " + user.getId());
				System.out.println("Activities left: " + activities());
			} catch (SecurityException e) {
				ExceptionHandler.handleException(e, true);
			}
		}
	}
}
