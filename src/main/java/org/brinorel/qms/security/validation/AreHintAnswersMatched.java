package org.brinorel.qms.security.validation;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.brinorel.qms.expression.engine.adapter.Context;
import org.brinorel.qms.expression.engine.exception.ExpressionEngineException;
import org.brinorel.qms.expression.engine.method.Method;
import org.brinorel.qms.security.dao.ISecurityQuestion;

/**
 * This class checks it is having Hint Questions and Answers available in
 * system for a User and performs validation on Entered Answers for the
 * questions
 * 
 */
public class AreHintAnswersMatched extends Method {

    /**
     * This is an STMethod. This method is used to check that if the entered
     * Answers from User for matches with that saved in system if ever it was
     * uploaded by the user
     */
    @Override
    protected Object internalExecute(final Context context)
	    throws ExpressionEngineException {
	final List<?> enteredHintAnswers = (List<?>) getArguments().get(0);
	final List<ISecurityQuestion> savedHintAnswers = (List<ISecurityQuestion>) getArguments()
		.get(1);
	final HashMap<?, ?> enteredHintAnswersMap = (HashMap<?, ?>) enteredHintAnswers
		.get(0);
	ISecurityQuestion secQuestion = null;
	for (Iterator<ISecurityQuestion> itr = savedHintAnswers.iterator(); itr
		.hasNext();) {
	    secQuestion = itr.next();
	    String hintQuestion = secQuestion.getHintQuestion();
	    if (enteredHintAnswersMap.containsKey(hintQuestion)) {
		String enteredAnswer = (String) enteredHintAnswersMap
			.get(hintQuestion);
		if (!enteredAnswer.equals(org.brinorel.qms.security.manager.SecurityManager.newInstance()
			.decrypt(secQuestion.getHintAnswer()))) {
		    return false;
		}
	    }
	}
	return true;
    }
}
