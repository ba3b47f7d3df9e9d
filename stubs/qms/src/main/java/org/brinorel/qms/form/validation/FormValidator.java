// Stand-in for the QMS platform: runs the rules of a form's fields.
package org.brinorel.qms.form.validation;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.brinorel.qms.edit.engine.data.ValidationError;
import org.brinorel.qms.expression.engine.adapter.Context;
import org.brinorel.qms.expression.engine.exception.ExpressionEngineException;

public class FormValidator {

	/** Returns the errors of the invalid fields, by field name. */
	public Map<String, List<ValidationError>> doValidate(Map<String, FormData> fields) throws ExpressionEngineException {
		Map<String, List<ValidationError>> errors = new LinkedHashMap<String, List<ValidationError>>();
		for (Map.Entry<String, FormData> field : fields.entrySet()) {
			FormData data = field.getValue();
			Object result = data.rule.execute(new Context(), data.arguments);
			if (String.valueOf(data.invalidResult).equals(String.valueOf(result))) {
				errors.computeIfAbsent(field.getKey(), name -> new ArrayList<ValidationError>()).add(new ValidationError(data.message));
			}
		}
		return errors;
	}
}
