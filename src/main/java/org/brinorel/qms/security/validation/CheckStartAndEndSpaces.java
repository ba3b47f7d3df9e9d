package org.brinorel.qms.security.validation;

import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.brinorel.qms.expression.engine.adapter.Context;
import org.brinorel.qms.expression.engine.exception.ExpressionEngineException;
import org.brinorel.qms.expression.engine.method.Method;

/**
 * This Method is used to check whether any hint question answer starts or
 * ends with a space.
 * 
 */
public class CheckStartAndEndSpaces extends Method {

    /**
     * This is an STMethod. Returns true if any entered answer starts or ends
     * with a space; answers made of spaces only are ignored.
     */
    @Override
    protected Object internalExecute(final Context context)
	    throws ExpressionEngineException {
	final List enteredHintAnswers = (List) getArguments().get(0);
	int size = enteredHintAnswers.size();
	for (int i = 0; i < size; i++) {
	    String enteredAnswer = (String) enteredHintAnswers.get(i);
	    boolean checkSpaceInIsolation = false;
	    if (enteredAnswer.length() > 0
		    && StringUtils.containsOnly(enteredAnswer, " ")) {
		checkSpaceInIsolation = true;
	    }
	    if ((!checkSpaceInIsolation)
		    && (enteredAnswer.startsWith(" ") || enteredAnswer
			    .endsWith(" "))) {
		return true;
	    }
	}
	return false;
    }
}
