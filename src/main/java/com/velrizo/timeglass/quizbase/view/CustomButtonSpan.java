/*
 * Applies the same scaling and typeface changes when text is drawn and when it is measured, so the
 * measured size matches what is rendered.
 */
package com.velrizo.timeglass.quizbase.view;

import android.annotation.SuppressLint;
import android.graphics.Typeface;
import android.text.ParcelableSpan;
import android.text.TextPaint;
import android.text.style.TypefaceSpan;

/** Span that applies a custom font and scales the text size by a given proportion. */
@SuppressLint("ParcelCreator")
public class CustomButtonSpan extends TypefaceSpan implements ParcelableSpan {

	private final float proportion;
	private final Typeface font;

	public CustomButtonSpan(final Typeface font, final float proportion) {
		// The family name given to TypefaceSpan has no effect, because both overridden state
		// methods set the typeface directly.
		super("");
		this.proportion = proportion;
		this.font = font;
	}

	private void updateStateInternal(final TextPaint textPaint) {
		// Multiplies the current size: a 20px paint with proportion 1.5 becomes 30px, and nested
		// spans compound.
		textPaint.setTextSize(textPaint.getTextSize() * proportion);
		if (font != null) {
			final Typeface oldTypeface = textPaint.getTypeface();
			final int oldTypefaceStyle = oldTypeface == null ? Typeface.NORMAL : oldTypeface.getStyle();

			// Style bits the old typeface had but the new font lacks are simulated. For example,
			// an old BOLD style with a NORMAL font turns on fake bold, and a missing ITALIC skews
			// the text.
			final int fakeStyle = oldTypefaceStyle & ~font.getStyle();
			if ((fakeStyle & Typeface.BOLD) != 0) {
				textPaint.setFakeBoldText(true);
			}
			if ((fakeStyle & Typeface.ITALIC) != 0) {
				textPaint.setTextSkewX(-0.25f);
			}

			textPaint.setTypeface(font);
		}
	}

	@Override
	public void updateDrawState(final TextPaint textPaint) {
		updateStateInternal(textPaint);
	}

	@Override
	public void updateMeasureState(final TextPaint textPaint) {
		updateStateInternal(textPaint);
	}
}
