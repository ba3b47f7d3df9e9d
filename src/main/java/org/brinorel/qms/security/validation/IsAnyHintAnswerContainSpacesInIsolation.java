package org.brinorel.qms.security.validation;

import java.util.Iterator;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.brinorel.qms.expression.engine.adapter.Context;
import org.brinorel.qms.expression.engine.method.ValidationMethod;

/**
 * This Validation method checks that HintAnswers input by user is not
 * containing Spaces in Isolation.
 * 
 */
public class IsAnyHintAnswerContainSpacesInIsolation extends ValidationMethod {

    /**
     * This is a Validation Method. This method is used to check if Hint
     * Questions Answers provided by user do not contain answers which are
     * having spaces in isolation
     */
    @Override
    protected Object internalExecute(final Context context) {
	final List<String> enteredHintAnswers = (List<String>) getArguments()
		.get(0);
	String answer = null;
	for (Iterator<String> itr = enteredHintAnswers.iterator(); itr
		.hasNext();) {
	    answer = itr.next();
	    if (answer.length() > 0 && StringUtils.containsOnly(answer, " ")) {
		return "true";
	    }
	}
	return "false";
    }

}
