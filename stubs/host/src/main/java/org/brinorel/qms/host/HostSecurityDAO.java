// Stand-in for the QMS application: its security DAO, keeping the users in one table of the
// application's embedded database (H2).
package org.brinorel.qms.host;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.util.Date;
import java.util.Properties;

import org.brinorel.qms.database.DatabasePlugin;
import org.brinorel.qms.security.SecurityException;
import org.brinorel.qms.security.dao.IPassword;
import org.brinorel.qms.security.dao.ISecurityQuestion;
import org.brinorel.qms.security.dao.ISecurityRole;
import org.brinorel.qms.security.dao.IUser;
import org.brinorel.qms.security.dao.impl.SecurityDAOImpl;

public class HostSecurityDAO extends SecurityDAOImpl {

	private static final String SCHEMA = "CREATE TABLE IF NOT EXISTS USERS (ID VARCHAR PRIMARY KEY, FIRST_NAME VARCHAR,"
			+ " LAST_NAME VARCHAR, EMAIL VARCHAR, ACTIVATION_DATE TIMESTAMP, TERMINATION_DATE TIMESTAMP, EXPIRATION_DATE TIMESTAMP,"
			+ " LOCK_COUNTER INT, SECURITY_QUESTION_LOCK_COUNTER INT, SUPER_USER BOOLEAN, MDS20_SUPPORT VARCHAR,"
			+ " PASSWORDS VARCHAR ARRAY, ROLES VARCHAR ARRAY, HINT_QUESTIONS VARCHAR ARRAY, HINT_ANSWERS VARCHAR ARRAY)";

	private Connection connect() throws SQLException {
		String url = DatabasePlugin.getDefault().getEmbeddedDatabase(Application.ID).getConfiguration().getUrl();
		Connection connection = new org.h2.Driver().connect(url, new Properties());
		try (Statement statement = connection.createStatement()) {
			statement.execute(SCHEMA);
		}
		return connection;
	}

	private static Object[] array(ResultSet row, String column) throws SQLException {
		return (Object[]) row.getArray(column).getArray();
	}

	public IUser getUser(String id) throws SecurityException {
		try (Connection connection = connect(); PreparedStatement select = connection.prepareStatement("SELECT * FROM USERS WHERE ID = ?")) {
			select.setString(1, id);
			ResultSet row = select.executeQuery();
			if (!row.next()) {
				return null;
			}
			User user = new User();
			user.id = row.getString("ID");
			user.firstName = row.getString("FIRST_NAME");
			user.lastName = row.getString("LAST_NAME");
			user.email = row.getString("EMAIL");
			user.activationDate = row.getTimestamp("ACTIVATION_DATE");
			user.terminationDate = row.getTimestamp("TERMINATION_DATE");
			user.expirationDate = row.getTimestamp("EXPIRATION_DATE");
			user.lockCounter = row.getInt("LOCK_COUNTER");
			user.securityQuestionLockCounter = row.getInt("SECURITY_QUESTION_LOCK_COUNTER");
			user.superUser = row.getBoolean("SUPER_USER");
			user.mds20Support = row.getString("MDS20_SUPPORT");
			for (Object password : array(row, "PASSWORDS")) {
				user.setPassword((String) password);
			}
			for (Object description : array(row, "ROLES")) {
				user.addRole((String) description);
			}
			Object[] questions = array(row, "HINT_QUESTIONS"), answers = array(row, "HINT_ANSWERS");
			for (int i = 0; i < questions.length; i++) {
				ISecurityQuestion question = user.createSecurityQuestion();
				question.setHintQuestion((String) questions[i]);
				question.setHintAnswer((String) answers[i]);
			}
			return user;
		} catch (SQLException e) {
			throw new SecurityException(e.getMessage());
		}
	}

	public void save(IUser user) throws SecurityException {
		try (Connection connection = connect();
				PreparedStatement merge = connection.prepareStatement("MERGE INTO USERS KEY (ID) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)")) {
			merge.setString(1, user.getId());
			merge.setString(2, user.getFirstName());
			merge.setString(3, user.getLastName());
			merge.setString(4, user.getEmail());
			merge.setTimestamp(5, timestamp(user.getActivationDate()));
			merge.setTimestamp(6, timestamp(user.getTerminationDate()));
			merge.setTimestamp(7, timestamp(user.getExpirationDate()));
			merge.setInt(8, user.getLockCounter());
			merge.setInt(9, user.getSecurityQuestionLockCounter());
			merge.setBoolean(10, user.isSuperUser());
			merge.setString(11, user.getMds20Support());
			merge.setArray(12, connection.createArrayOf("VARCHAR", user.getPriorPasswords().stream().map(IPassword::getPassword).toArray()));
			merge.setArray(13, connection.createArrayOf("VARCHAR", user.getSecurityRoles().stream().map(ISecurityRole::getDescription).toArray()));
			merge.setArray(14, connection.createArrayOf("VARCHAR", user.getSecurityQuestions().stream().map(ISecurityQuestion::getHintQuestion).toArray()));
			merge.setArray(15, connection.createArrayOf("VARCHAR", user.getSecurityQuestions().stream().map(ISecurityQuestion::getHintAnswer).toArray()));
			merge.executeUpdate();
		} catch (SQLException e) {
			throw new SecurityException(e.getMessage());
		}
	}

	private static Timestamp timestamp(Date date) {
		return date == null ? null : new Timestamp(date.getTime());
	}
}
