package org.brinorel.qms.security.validation;

import java.util.Iterator;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.brinorel.qms.expression.engine.adapter.Context;
import org.brinorel.qms.expression.engine.method.ValidationMethod;

/**
 * This Java method implementaion is used to check if the entered Hint Question
 * Answers match the given length pattern.
 * 
 */
public class ValidateHintAnswersLength extends ValidationMethod {

    /**
     * Returns "true" if any non-empty entered Hint Question Answer does not
     * match the given pattern, otherwise "false".
     */
    @Override
    protected Object internalExecute(final Context context) {

	final List<String> enteredHintAnswers = (List<String>) getArguments()
		.get(0);
	final String pattern = (String) getArguments().get(1);
	String answer = null;
	for (Iterator<String> itr = enteredHintAnswers.iterator(); itr
		.hasNext();) {
	    answer = itr.next();
	    if (StringUtils.isNotEmpty(answer)) {
		if (!validateRegExPattern(answer, pattern)) {
		    return "true";
		}
	    }
	}
	return "false";
    }

}
