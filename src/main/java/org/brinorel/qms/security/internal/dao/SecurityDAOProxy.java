/*
 * Stands in for the security DAO named by one extension configuration element and creates the real
 * implementation only when it is first needed. Each ISecurityDAO method loads the delegate if it
 * is still null, then forwards its arguments and result unchanged. The extension class is
 * therefore instantiated on the first call rather than at construction.
 */
package org.brinorel.qms.security.internal.dao;

import java.util.List;
import java.util.Map;

import org.eclipse.core.runtime.IConfigurationElement;
import org.brinorel.qms.edit.engine.data.ValidationError;
import org.brinorel.qms.exception.ExceptionHandler;
import org.brinorel.qms.expression.engine.exception.ExpressionEngineException;
import org.brinorel.qms.form.validation.FormData;
import org.brinorel.qms.rcp.util.ExtensionPointUtils;
import org.brinorel.qms.security.SecurityException;
import org.brinorel.qms.security.dao.ISecurityDAO;
import org.brinorel.qms.security.dao.IUser;

public class SecurityDAOProxy implements ISecurityDAO {

	private IConfigurationElement config;
	/**
	 * Null until the first forwarded call; after a successful load it is reused for every later
	 * call on this proxy.
	 */
	private ISecurityDAO	delegate;

	public SecurityDAOProxy(IConfigurationElement config) {
		this.config = config;
	}
	
	@SuppressWarnings("restriction")
	public IUser authenticate(Map<String, String> params) throws SecurityException {
		if (delegate == null)
			loadDelegate();
		
		return delegate.authenticate(params);
	}

	public void logoff(IUser user) throws SecurityException {
		if (delegate == null)
			loadDelegate();
		
		delegate.logoff(user);
	}

	@SuppressWarnings("restriction")
	private void loadDelegate() {
		try {
			delegate = (ISecurityDAO)ExtensionPointUtils.findClassById(config, "class");
		} catch (Exception e) {
			ExceptionHandler.handleException(e, true);
		}
	}

	public boolean isUserAuthenticated(IUser user) throws SecurityException {
		if (delegate == null)
			loadDelegate();
		
		return delegate.isUserAuthenticated(user);
	}

	public void changePassword(IUser user, String password, String confirmPassword) throws SecurityException {
		if (delegate == null)
			loadDelegate();
		
		delegate.changePassword(user, password, confirmPassword);
	}

	public IUser getUser(String userName) throws SecurityException {
		if (delegate == null)
			loadDelegate();
		
		return delegate.getUser(userName);
	}

	public void save(IUser user) throws SecurityException {
		if (delegate == null)
			loadDelegate();
		
		delegate.save(user);
	}

    public Map<String, List<ValidationError>> validateUser(Map<String, FormData> params) throws ExpressionEngineException, SecurityException {
        if (delegate == null)
            loadDelegate();

        return delegate.validateUser(params);
    }

}
