// Stand-in for the QMS platform: a failure of the expression engine or of a method it runs.
package org.brinorel.qms.expression.engine.exception;

public class ExpressionEngineException extends Exception {

	private static final long serialVersionUID = 1L;

	public ExpressionEngineException(String message) {
		super(message);
	}
}
