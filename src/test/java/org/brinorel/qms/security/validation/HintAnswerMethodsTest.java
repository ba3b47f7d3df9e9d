/*
 * Tests the expression-engine methods that check hint answers and match them against the saved,
 * encrypted answers, and tests HintQuestion's display texts. Each method runs through run with its
 * arguments. Some results are Boolean and others are the strings "true" or "false", so each
 * comparison also fixes the method's result type.
 */
package org.brinorel.qms.security.validation;

import static org.junit.Assert.*;
import static org.mockito.Mockito.*;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import org.brinorel.qms.expression.engine.adapter.Context;
import org.brinorel.qms.expression.engine.exception.ExpressionEngineException;
import org.brinorel.qms.expression.engine.method.Method;
import org.brinorel.qms.security.dao.ISecurityQuestion;
import org.brinorel.qms.security.dao.ISecurityQuestion.HintQuestion;
import org.brinorel.qms.security.manager.SecurityManager;
import org.junit.Test;

public class HintAnswerMethodsTest {

	/**
	 * Runs a method with a new empty Context, as the engine would.
	 */
	private static Object run(Method method, Object... arguments) throws ExpressionEngineException {
		return method.execute(new Context(), arguments);
	}

	@Test
	public void hintQuestionsShowTheirTexts() {
		// Each HintQuestion prints the ISecurityQuestion text of the same name. The set check
		// below then proves that the texts are distinct and that none is null.
		assertEquals(ISecurityQuestion.CITY_BORN, HintQuestion.CITY_BORN.toString());
		assertEquals(ISecurityQuestion.FAV_MOVIE, HintQuestion.FAV_MOVIE.toString());
		HashSet<String> texts = new HashSet<String>();
		for (HintQuestion question : HintQuestion.values()) {
			texts.add(question.toString());
		}
		assertEquals(HintQuestion.values().length, texts.size());
		assertFalse(texts.contains(null));
	}

	@Test
	public void enteredAnswersAreMatchedAgainstTheEncryptedSavedOnes() throws ExpressionEngineException {
		ISecurityQuestion saved = mock(ISecurityQuestion.class);
		when(saved.getHintQuestion()).thenReturn(ISecurityQuestion.PET_NAME);
		// The saved answer is stored only in encrypted form, so matching has to encrypt or compare
		// the entered text against it.
		when(saved.getHintAnswer()).thenReturn(SecurityManager.newInstance().encrypt("Rex"));
		List<ISecurityQuestion> savedAnswers = Collections.singletonList(saved);
		HashMap<String, String> entered = new HashMap<String, String>();

		// With no answer to the saved PET_NAME and only an answer to an unsaved question, the
		// result is still true.
		entered.put(ISecurityQuestion.CITY_BORN, "Paris");
		assertEquals(true, run(new AreHintAnswersMatched(), Collections.singletonList(entered), savedAnswers));
		entered.put(ISecurityQuestion.PET_NAME, "Rex");
		assertEquals(true, run(new AreHintAnswersMatched(), Collections.singletonList(entered), savedAnswers));
		// Matching is case-sensitive: "rex" fails against the saved "Rex".
		entered.put(ISecurityQuestion.PET_NAME, "rex");
		assertEquals(false, run(new AreHintAnswersMatched(), Collections.singletonList(entered), savedAnswers));
	}

	@Test
	public void answersMayNotBeTheSame() throws ExpressionEngineException {
		// True means all answers differ: "Paris" and "PARIS" differ by case, while two empty
		// answers count as the same.
		assertEquals(true, run(new AreHintAnswersSame(), Arrays.asList("Paris", "golf", "PARIS")));
		assertEquals(false, run(new AreHintAnswersSame(), Arrays.asList("Paris", "", "", "golf")));
	}

	@Test
	public void answersMayNotStartOrEndWithSpaces() throws ExpressionEngineException {
		// True flags an answer with a leading or trailing space. An inner space, an all-space
		// answer and an empty answer give false.
		assertEquals(true, run(new CheckStartAndEndSpaces(), Arrays.asList("Paris", "golf ")));
		assertEquals(true, run(new CheckStartAndEndSpaces(), Arrays.asList(" Paris")));
		assertEquals(false, run(new CheckStartAndEndSpaces(), Arrays.asList("New York", "   ", "")));
	}

	@Test
	public void answersMayNotBeSpacesAlone() throws ExpressionEngineException {
		// Gives a string. "  " is flagged as spaces alone, while an empty answer is not.
		assertEquals("true", run(new IsAnyHintAnswerContainSpacesInIsolation(), Arrays.asList("Paris", "  ")));
		assertEquals("false", run(new IsAnyHintAnswerContainSpacesInIsolation(), Arrays.asList("New York", "")));
	}

	@Test
	public void answersMustMatchTheLengthPattern() throws ExpressionEngineException {
		// "go" has 2 characters, below the pattern's 3, so it is flagged "true". The empty answer
		// is not flagged, giving "false".
		assertEquals("true", run(new ValidateHintAnswersLength(), Arrays.asList("Paris", "go"), ".{3,20}"));
		assertEquals("false", run(new ValidateHintAnswersLength(), Arrays.asList("Paris", ""), ".{3,20}"));
	}

	@Test
	public void stringsOfAnyTypeAreComparedAsText() throws ExpressionEngineException {
		// The arguments are compared as text, so 42 equals "42". Case counts, and a null first
		// argument gives false.
		assertEquals(true, run(new IsStringSame(), 42, "42"));
		assertEquals(false, run(new IsStringSame(), "secret", "Secret"));
		assertEquals(false, run(new IsStringSame(), null, "x"));
	}
}
