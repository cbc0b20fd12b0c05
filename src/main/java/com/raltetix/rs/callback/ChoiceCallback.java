package com.raltetix.rs.callback;

/**
 * The answer to a question put to the customer, as the index of the choice.
 */
public abstract class ChoiceCallback {
	public abstract void onChoice(int choice);
}
