// Stand-in for the QMS platform: makes the validator of forms.
package org.brinorel.qms.form.validation;

public class FormValidatorFactory {

	public static FormValidator createValidator() {
		return new FormValidator();
	}
}
