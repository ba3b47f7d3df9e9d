// Stand-in for the QMS platform: one field of a form as the form declares it: its rule (a method
// and its arguments), the rule result that makes the field invalid, and the message then shown.
package org.brinorel.qms.form.validation;

import org.brinorel.qms.expression.engine.method.Method;

public class FormData {

	final Method rule;
	final Object[] arguments;
	final Object invalidResult;
	final String message;

	public FormData(Method rule, Object invalidResult, String message, Object... arguments) {
		this.rule = rule;
		this.invalidResult = invalidResult;
		this.message = message;
		this.arguments = arguments;
	}
}
