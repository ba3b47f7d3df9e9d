// Stand-in for the QMS platform: what is wrong with a form field.
package org.brinorel.qms.edit.engine.data;

public class ValidationError {

	private final String message;

	public ValidationError(String message) {
		this.message = message;
	}

	public String getMessage() {
		return message;
	}
}
