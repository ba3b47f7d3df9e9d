// Stand-in for the QMS platform: a method that form validation rules call.
package org.brinorel.qms.expression.engine.method;

import java.util.regex.Pattern;

public abstract class ValidationMethod extends Method {

	protected boolean validateRegExPattern(String value, String pattern) {
		return Pattern.matches(pattern, value);
	}
}
