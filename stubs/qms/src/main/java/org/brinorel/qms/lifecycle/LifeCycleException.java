// Stand-in for the QMS platform: a failure of a life-cycle listener.
package org.brinorel.qms.lifecycle;

public class LifeCycleException extends Exception {

	private static final long serialVersionUID = 1L;

	public LifeCycleException(String message) {
		super(message);
	}
}
