/*
 * Common type for Parcelable results that expose a list of Question objects.
 */
package com.galvimex.andunss.model;

import android.os.Parcelable;

import java.util.List;

public interface QuestionsContainer extends Parcelable {
	List<Question> getQuestions();
}
