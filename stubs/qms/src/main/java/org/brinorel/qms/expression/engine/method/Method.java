// Stand-in for the QMS platform: a method of the expression engine, which forms name in their rules.
package org.brinorel.qms.expression.engine.method;

import java.util.Arrays;
import java.util.List;

import org.brinorel.qms.expression.engine.adapter.Context;
import org.brinorel.qms.expression.engine.exception.ExpressionEngineException;

public abstract class Method {

	private List<Object> arguments;

	/** Runs the method with the given arguments; the engine and the forms call this. */
	public Object execute(Context context, Object... arguments) throws ExpressionEngineException {
		this.arguments = Arrays.asList(arguments);
		return internalExecute(context);
	}

	protected abstract Object internalExecute(Context context) throws ExpressionEngineException;

	protected List<Object> getArguments() {
		return arguments;
	}

	/** Returns argument i as trimmed text, or null where it is missing. */
	protected String parseSingleValueArgument(int i) {
		String value = parseSingleValueArgumentWithOutTrim(i);
		return value == null ? null : value.trim();
	}

	/** Returns argument i as text, or null where it is missing. */
	protected String parseSingleValueArgumentWithOutTrim(int i) {
		return i < arguments.size() && arguments.get(i) != null ? arguments.get(i).toString() : null;
	}
}
