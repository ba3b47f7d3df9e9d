package org.brinorel.qms.security.dao;

/**
 * Interface to define the getter/setter methods required in a User's Hint Questions for cases when a user forgets their password.
 */

public interface ISecurityQuestion {

	public static final String CITY_BORN = "What city were you born in?";
	public static final String GRAD_FROM = "What year did you graduate from high school?";
	public static final String FAV_SPORT = "What is your favorite sport?";
	public static final String FIRST_CAR = "What was the make of your first car?";
	public static final String CAR_COLOR = "What was the color of your first car?";
	public static final String MOTHER_NAME = "What is your mother's maiden name?";
	public static final String PET_NAME = "What was the name of your first pet?";
	public static final String SHOE_SIZE = "What size shoe do you wear?";
	public static final String FAV_SEASON = "What is your favorite season of the year?";
	public static final String FAV_MOVIE = "What is your favorite movie?";

	/**
	 * Returns the a question that will be used as a hint.
	 * 
	 * @return hintQuestion - the question
	 */
	public String getHintQuestion();

	/**
	 * Sets the a question that will be used as a hint.
	 * 
	 * @param hintQuestion
	 *            - to persist
	 */
	public void setHintQuestion(String hintQuestion);

	/**
	 * Returns the a answer to a chosen hint question.
	 * 
	 * @return hintAnswer - the answer
	 */
	public String getHintAnswer();

	/**
	 * Sets a answer to a chosen hint question.
	 * 
	 * @param hintAnswer
	 *            - to persist
	 */
	public void setHintAnswer(String hintAnswer);

	public static enum HintQuestion {
		CITY_BORN, GRAD_FROM, FAV_SPORT, FIRST_CAR, CAR_COLOR, MOTHER_NAME, PET_NAME, SHOE_SIZE, FAV_SEASON, FAV_MOVIE;

		@Override
		public String toString() {
			switch (this) {
			case CITY_BORN:
				return ISecurityQuestion.CITY_BORN;
			case GRAD_FROM:
				return ISecurityQuestion.GRAD_FROM;
			case FAV_SPORT:
				return ISecurityQuestion.FAV_SPORT;
			case FIRST_CAR:
				return ISecurityQuestion.FIRST_CAR;
			case CAR_COLOR:
				return ISecurityQuestion.CAR_COLOR;
			case MOTHER_NAME:
				return ISecurityQuestion.MOTHER_NAME;
			case PET_NAME:
				return ISecurityQuestion.PET_NAME;
			case SHOE_SIZE:
				return ISecurityQuestion.SHOE_SIZE;
			case FAV_SEASON:
				return ISecurityQuestion.FAV_SEASON;
			case FAV_MOVIE:
				return ISecurityQuestion.FAV_MOVIE;
			}
			return null;
		}
	}
}
