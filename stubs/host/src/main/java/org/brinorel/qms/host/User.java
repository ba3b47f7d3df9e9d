// Stand-in for the QMS application: its user model. The current password is the newest of the
// prior passwords: setPassword records it there.
package org.brinorel.qms.host;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.brinorel.qms.security.dao.IPassword;
import org.brinorel.qms.security.dao.ISecurityQuestion;
import org.brinorel.qms.security.dao.ISecurityRole;
import org.brinorel.qms.security.dao.IUser;

public class User implements IUser {

	String id, firstName, lastName, email, mds20Support;
	Date activationDate, terminationDate, expirationDate;
	int lockCounter, securityQuestionLockCounter;
	boolean superUser;
	final List<IPassword> priorPasswords = new ArrayList<IPassword>();
	final List<ISecurityQuestion> securityQuestions = new ArrayList<ISecurityQuestion>();
	final Set<ISecurityRole> securityRoles = new LinkedHashSet<ISecurityRole>();

	public String getFirstName() {
		return firstName;
	}

	public String getLastName() {
		return lastName;
	}

	public String getEmail() {
		return email;
	}

	public String getId() {
		return id;
	}

	public Date getActivationDate() {
		return activationDate;
	}

	public Date getTerminationDate() {
		return terminationDate;
	}

	public Date getExpirationDate() {
		return expirationDate;
	}

	public void setExpirationDate(Date expirationDate) {
		this.expirationDate = expirationDate;
	}

	public int getLockCounter() {
		return lockCounter;
	}

	public void setLockCounter(int lockCounter) {
		this.lockCounter = lockCounter;
	}

	public int getSecurityQuestionLockCounter() {
		return securityQuestionLockCounter;
	}

	public void setSecurityQuestionLockCounter(int securityQuestionLockCounter) {
		this.securityQuestionLockCounter = securityQuestionLockCounter;
	}

	public String getPassword() {
		return priorPasswords.isEmpty() ? null : priorPasswords.get(priorPasswords.size() - 1).getPassword();
	}

	public void setPassword(String password) {
		Password entry = new Password();
		entry.setPassword(password);
		priorPasswords.add(entry);
	}

	public List<IPassword> getPriorPasswords() {
		return priorPasswords;
	}

	public ISecurityQuestion createSecurityQuestion() {
		Question question = new Question();
		securityQuestions.add(question);
		return question;
	}

	public List<ISecurityQuestion> getSecurityQuestions() {
		return securityQuestions;
	}

	void addRole(String description) {
		Role role = new Role();
		role.setDescription(description);
		securityRoles.add(role);
	}

	public Set<ISecurityRole> getSecurityRoles() {
		return securityRoles;
	}

	public boolean isSuperUser() {
		return superUser;
	}

	public String getMds20Support() {
		return mds20Support;
	}

	static class Password implements IPassword {
		private String password;

		public String getPassword() {
			return password;
		}

		public void setPassword(String password) {
			this.password = password;
		}
	}

	static class Question implements ISecurityQuestion {
		private String hintQuestion, hintAnswer;

		public String getHintQuestion() {
			return hintQuestion;
		}

		public void setHintQuestion(String hintQuestion) {
			this.hintQuestion = hintQuestion;
		}

		public String getHintAnswer() {
			return hintAnswer;
		}

		public void setHintAnswer(String hintAnswer) {
			this.hintAnswer = hintAnswer;
		}
	}

	static class Role implements ISecurityRole {
		private String description;

		public String getDescription() {
			return description;
		}

		public void setDescription(String description) {
			this.description = description;
		}
	}
}
