package org.brinorel.qms.security.validation;

import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.brinorel.qms.expression.engine.adapter.Context;
import org.brinorel.qms.expression.engine.exception.ExpressionEngineException;
import org.brinorel.qms.expression.engine.method.Method;

/**
 * This Method is used to check that user has not provided to hint questions
 * inputs as same.
 * 
 */
public class AreHintAnswersSame extends Method {

    /**
     * This is an STMethod. This method is used to check that user has not
     * provided to hint questions inputs as same
     */
    @Override
    protected Object internalExecute(final Context context)
	    throws ExpressionEngineException {
	final List<String> enteredHintAnswers = (List<String>) getArguments()
		.get(0);
	int size = enteredHintAnswers.size();
	String answer = null;
	String comparedAnswer = null;
	for (int i = 0; i < size; i++) {
	    answer = enteredHintAnswers.get(i);
	    for (int j = i + 1; j < size; j++) {
		comparedAnswer = enteredHintAnswers.get(j);
		if (StringUtils.isNotEmpty(answer)
			&& StringUtils.isNotEmpty(comparedAnswer)) {
		    if (answer.equalsIgnoreCase(comparedAnswer)) {
			return true;
		    }
		}
	    }
	}
	return false;
    }
}
