// Stand-in for the QMS platform: the attributes of one application's session.
package org.brinorel.qms.session;

public interface ISession {

	public Object getAttribute(String name);

	public void setAttribute(String name, Object value);

	public void removeAttribute(String name);
}
