/*
 * Provides one entry point for login, logoff, password change and user lookup across applications,
 * and passes encryption calls to the crypto manager. At first use it reads each security DAO
 * extension into a map keyed by application id. Each request then wraps the matching element in a
 * new SecurityDAOProxy. A successful login stores the user in the application's session and in a
 * static map, records the role in the session, and replaces the workbench's enabled activities
 * with ids built from the user's roles. Logoff removes the map entry and those activities again.
 */
package org.brinorel.qms.security.manager;

import java.io.InputStream;
import java.io.OutputStream;
import java.text.MessageFormat;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang.StringUtils;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.activities.IActivityManager;
import org.brinorel.qms.database.DatabasePlugin;
import org.brinorel.qms.edit.engine.data.ValidationError;
import org.brinorel.qms.encryption.crypto.ICrypto;
import org.brinorel.qms.encryption.crypto.manager.CryptoManager;
import org.brinorel.qms.exception.ExceptionHandler;
import org.brinorel.qms.expression.engine.exception.ExpressionEngineException;
import org.brinorel.qms.form.validation.FormData;
import org.brinorel.qms.rcp.util.ExtensionPointUtils;
import org.brinorel.qms.security.SecurityConstants;
import org.brinorel.qms.security.SecurityException;
import org.brinorel.qms.security.dao.ISecurityDAO;
import org.brinorel.qms.security.dao.ISecurityRole;
import org.brinorel.qms.security.dao.IUser;
import org.brinorel.qms.security.internal.dao.SecurityDAOProxy;
import org.brinorel.qms.session.ISession;
import org.brinorel.qms.session.SessionManager;
import org.brinorel.qms.util.LogUtils;

/**
 * A facade to the SecurityDAO. This Class is a singleton.
 * 
 *
 */
public class SecurityManager implements ICrypto {

	private static SecurityManager manager;
	/**
	 * Users logged in through authenticate, keyed by application id; logoff removes the entry.
	 */
	private static Map<String, IUser> users;
	/**
	 * Filled once at construction; an application id missing from it makes every DAO request
	 * throw.
	 */
	private static Map<String, IConfigurationElement> configs;
	private static ICrypto cryptoManager;

	@SuppressWarnings("unchecked")
	private SecurityManager() {
		// The static maps are created here, so they exist only after newInstance has run once.
		users = new HashMap(10);
		configs = new HashMap(10);
		cryptoManager = CryptoManager.newInstance();
		initialize();
	}

	private void initialize() {
		try {
			IConfigurationElement[] configElements = ExtensionPointUtils.getConfigurationElementsById("org.brinorel.qms.security.securityDao");
			
			for (IConfigurationElement config : configElements) {
				// When two elements declare the same applicationId, the one read later replaces
				// the earlier one.
				configs.put(config.getAttribute("applicationId"), config);
			}
		} catch (Exception e) {
			ExceptionHandler.handleException(e, true);
		}
	}
	
	/**
	 * Returns an instance of this Class.
	 * 
	 * @return an instance of this Class.
	 */
	public static synchronized SecurityManager newInstance() {
		if (manager == null) {
			manager = new SecurityManager();
		}
		return manager;
	}
	
	/**
	 * Returns the authenticated user of the application.
	 * 
	 * @param applicationId
	 * @param params
	 * @return the authenticated user of the application.
	 * @throws SecurityException
	 */
	public IUser authenticate(String applicationId, Map<String, String> params) throws SecurityException {
		// A user already in the session is returned without asking the DAO if the requested name
		// matches its id; any other name is rejected while that user stays logged in.
		ISession session = SessionManager.newInstance().getSession(applicationId);
		IUser user = (IUser)session.getAttribute(SecurityConstants.USER_KEY);
		
		if (user != null) {
			if (user.getId().equals(params.get(SecurityConstants.USERNAME_KEY))) {
				return user;
			} else {
				throw new SecurityException("Error: user attempting to log in when there is an existing user logged in.");
			}
		}
		
		user = getSecurityDAO(applicationId).authenticate(params);
		if (user != null) {
			try {
				// Only the exact string "1" enables MDS20 support. The admin flag is set first
				// because setMDS20Support reads it. Any exception here is only logged, and the
				// login still completes.
				String mds20Support = user.getMds20Support();
				boolean hasMds20Support = StringUtils.equals(mds20Support, "1");
				LogUtils.log(MessageFormat.format("user.isSuperUser():{0}", user.isSuperUser()), this.getClass().getName());
				EnableMDS20Support.setIsAdmin(user.isSuperUser());
				EnableMDS20Support.setMDS20Support(hasMds20Support);
			} catch(Exception e) {
				LogUtils.log(e.getMessage(), "KH");		
			}
			session.setAttribute(SecurityConstants.USER_KEY, user);
			setSecurityRole(session, user);
			users.put(applicationId, user);
			enableActivitySupport(user, applicationId);
		} else {
			throw new SecurityException("Invalid authentication. No user found.");			
		}
		return user;
	}
	
	@SuppressWarnings("unchecked")
	private void setSecurityRole(ISession session, IUser user) {
		Collection<ISecurityRole> securityRoles = user.getSecurityRoles();
		for (ISecurityRole securityRole : securityRoles) {
			session.setAttribute(SecurityConstants.USER_ROLE, securityRole.getDescription());
		}
	}

	/**
	 * Sends notification to the underlying Authentication system to log off the currently 
	 * authenticated user.
	 * 
	 * @param user
	 * @throws SecurityException
	 */
	public void logoff(String applicationId, IUser user) throws SecurityException {
		getSecurityDAO(applicationId).logoff(user);
		users.remove(applicationId);
		disableActivitySupport(applicationId);
	}
	
	/**
	 * Determines if the given User is authenticated, either by the underlying
	 * authentication service or among the users logged in here.
	 * 
	 * @param user
	 * @return <code>true</code> if the given user is authenticated, <code>false</code> otherwise.
	 * @throws SecurityException
	 */
	public boolean isUserAuthenticated(String applicationId, IUser user) throws SecurityException {
		// The DAO is asked first; only when it answers false is the local map searched, using the
		// user's equals.
		boolean result = getSecurityDAO(applicationId).isUserAuthenticated(user);
		if (!result) {
			result = users.containsValue(user); 
		}
		return result;
	}
	
	/**
	 * Changes the given user's password.
	 * 
	 * @param user
	 * @param password
	 * @throws SecurityException
	 */
	public void changePassword(String applicationId, IUser user, String password, String confirmPassword) throws SecurityException {
		getSecurityDAO(applicationId).changePassword(user, password, confirmPassword);
		// The session copy of the user and its role are rewritten so they reflect the state after
		// the change.
		ISession session = SessionManager.newInstance().getSession(applicationId);
		session.setAttribute(SecurityConstants.USER_KEY, user);
		setSecurityRole(session, user);
	}
	
	/**
	 * Returns the SecurityDAO configured for the application.
	 * 
	 * @return the SecurityDAO configured for the application.
	 * @throws SecurityException 
	 */
	protected ISecurityDAO getSecurityDAO(String applicationId) throws SecurityException {

		// Each call builds a new proxy, so the DAO class is loaded afresh for every request rather
		// than shared.
		IConfigurationElement config = configs.get(applicationId);
		if (config == null) {
			throw new SecurityException("No SecurityDAO specified for application");
		}

		return new SecurityDAOProxy(config);
	}

	public IUser getUser(String applicationId, String userName) throws SecurityException {
		return getSecurityDAO(applicationId).getUser(userName);
	}

	public void save(String applicationId, IUser user) throws SecurityException {
		getSecurityDAO(applicationId).save(user);
	}

    public Map<String, List<ValidationError>> validateUser(String applicationId, Map<String, FormData> params) throws SecurityException, ExpressionEngineException {
        return getSecurityDAO(applicationId).validateUser(params);
    }

	@SuppressWarnings("restriction")
	public void enableActivitySupport(IUser user, String applicationId) {
		
        // The database name is the text between the first and second colon of the URL. For
        // example, "a:b:c" gives temp "b:c" and dbName "b". A URL with fewer than two colons makes
        // substring throw.
        String url = DatabasePlugin.getDefault().getEmbeddedDatabase(applicationId).getConfiguration().getUrl();
        String temp = url.substring(url.indexOf(":")+1);
        String dbName = temp.substring(0, temp.indexOf(":"));
        
		IWorkbench workbench = PlatformUI.getWorkbench();
		Set<ISecurityRole> roles = user.getSecurityRoles();
		// With no roles the method returns before touching the workbench, leaving the previous
		// activities enabled.
		if (roles == null || roles.isEmpty()) {
			return;
		}
		
		Set<String> activities = new HashSet<String>(5);
		for (ISecurityRole role : roles) {
			String name = role.getDescription();
			LogUtils.log(MessageFormat.format("enableActivitySupport: {0}_{1}_{2}", applicationId, dbName, name), this.getClass().getName());
			// Activity ids take the form applicationId_dbName_roleDescription.
			activities.add(applicationId + "_" + dbName + "_" + name);
		}
		// This replaces the whole enabled set, dropping every activity enabled before, including
		// the MDS20 one.
		workbench.getActivitySupport().setEnabledActivityIds(activities);
		
		// Re-applying the stored flag adds the MDS20 activity back after the replacement above.
		EnableMDS20Support.setMDS20Support(EnableMDS20Support.getMDS20Support());
	}

	@SuppressWarnings("restriction")
	public void disableActivitySupport(String applicationId) {
		IWorkbench workbench = PlatformUI.getWorkbench();
		IActivityManager activityManager = workbench.getActivitySupport().getActivityManager();
		Set<String> newIds = new HashSet<String>(5);
		Set<String> oldIds = castSet(String.class, activityManager.getEnabledActivityIds());
		
		if (!oldIds.isEmpty()) {
			Iterator<String> itr = oldIds.iterator();
			while(itr.hasNext()) {
				String name = itr.next();
				// An id is kept only if it does not begin with the application id text; every id
				// that does begin with it is disabled.
				if (!name.startsWith(applicationId)) {
					newIds.add(name);
				}
			}
		}
		workbench.getActivitySupport().setEnabledActivityIds(newIds);
	}

	/**
	 * This and the other ICrypto methods below pass straight through to the crypto manager created
	 * at construction.
	 */
	public byte[] decrypt(byte[] value) {
		return cryptoManager.decrypt(value);
	}

	public InputStream decrypt(InputStream stream) {
		return cryptoManager.decrypt(stream);
	}

	public OutputStream decrypt(OutputStream stream) {
		return cryptoManager.decrypt(stream);
	}

	public String decrypt(String value) {
		return cryptoManager.decrypt(value);
	}

	public byte[] encrypt(byte[] value) {
		return cryptoManager.encrypt(value);
	}

	public InputStream encrypt(InputStream stream) {
		return cryptoManager.encrypt(stream);
	}

	public OutputStream encrypt(OutputStream stream) {
		return cryptoManager.encrypt(stream);
	}

	public String encrypt(String value) {
		return cryptoManager.encrypt(value);
	}
	
	/**
	 * Copies a collection into a new HashSet, casting each element to the given class. A
	 * non-matching element raises ClassCastException, and duplicate elements collapse into one.
	 */
	public static <T> Set<T> castSet(Class<? extends T> clazz, Collection<?> c) {
    	Set<T> r = new HashSet<T>(c.size());
    	for (Object o : c) {
    		r.add(clazz.cast(o));
    	}
    	return r;
	}
}
