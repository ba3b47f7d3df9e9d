package org.brinorel.qms.security.validation;

import org.brinorel.qms.expression.engine.adapter.Context;
import org.brinorel.qms.expression.engine.method.ValidationMethod;

/**
 * This is method is used for checking if two texts provided are same, used as
 * part of SelfUiPageDescription Rules. the Validation check are done using this
 * method. This method shall compare two input texts and returns a boolean
 * result based on that. This method shall be like a [bit] different in function
 * than EqualsString Method from Java Expression Library as the EqualsString
 * method operates on two String type objects but this one is bound to operate
 * on multi type objects converting them to String and comparing them.
 * 
 */
public class IsStringSame extends ValidationMethod {

    /**
     * This is a ValidationMethod method, this method acts as wrapper function
     * of java's standard String.compareTo().
     * */
    @Override
    protected Object internalExecute(final Context context) {
	final Object string1 = getArguments().get(0);
	final Object string2 = getArguments().get(1);
	try {
	    int result = string1.toString().compareTo(string2.toString());
	    if (result == 0) {
		return true;
	    } else {
		return false;
	    }
	} catch (Exception e) {
	    return false;
	}
    }
}
