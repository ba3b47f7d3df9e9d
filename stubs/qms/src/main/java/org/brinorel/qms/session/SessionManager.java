// Stand-in for the QMS platform: one in-memory session per application id.
package org.brinorel.qms.session;

import java.util.HashMap;
import java.util.Map;

public class SessionManager {

	private static final SessionManager manager = new SessionManager();

	private final Map<String, ISession> sessions = new HashMap<String, ISession>();

	public static SessionManager newInstance() {
		return manager;
	}

	public synchronized ISession getSession(String applicationId) {
		return sessions.computeIfAbsent(applicationId, id -> new ISession() {
			private final Map<String, Object> attributes = new HashMap<String, Object>();

			public synchronized Object getAttribute(String name) {
				return attributes.get(name);
			}

			public synchronized void setAttribute(String name, Object value) {
				attributes.put(name, value);
			}

			public synchronized void removeAttribute(String name) {
				attributes.remove(name);
			}
		});
	}
}
