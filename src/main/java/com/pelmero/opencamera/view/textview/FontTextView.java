/*
 * Text view that reads a font asset path, an indent flag and a marker string from its XML
 * attributes, and sets that font. When indenting is on and the marker occurs in the text, it adds
 * a hanging indent so wrapped lines line up after the first marker. Only the text present at
 * construction is indented; later setText calls are not.
 */
package com.pelmero.opencamera.view.textview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.LeadingMarginSpan;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import app.camera.common.FontStyleable;

public class FontTextView extends AppCompatTextView {
    public FontTextView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        // Fetch our XML attributes
        TypedArray typedArray = context.obtainStyledAttributes(attrs, FontStyleable.FontTextView);
        // Attributes are read by index in FontStyleable.FontTextView order: 0 is the font asset
        // path, 1 is the indent flag (false when absent), 2 is the marker. All three are copied
        // out before recycle.
        String typefaceName = typedArray.getString(0);
        boolean isIndentModeEnable = typedArray.getBoolean(1, false);
        String splitBreak = typedArray.getString(2);
        typedArray.recycle();
        // Load the font file and create Typeface
        try {
            // If the font cannot be loaded, the exception is only printed and the typeface
            // inherited from XML stays.
            Typeface rf = Typeface.createFromAsset(context.getAssets(), typefaceName);
            setTypeface(rf);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (isIndentModeEnable && splitBreak != null && !splitBreak.isEmpty()) {
            CharSequence transImg = getText();
            String originStr = transImg.toString();

            // Find the split indent string in original string
            int indentMarkPos = originStr.indexOf(splitBreak);
            if (indentMarkPos != -1) {
                // Measure the width of indent string based on current font
                String indentMarkString = originStr.substring(0, indentMarkPos) + splitBreak;
                // Measured after setTypeface so the width matches the loaded font and is truncated
                // to whole pixels; e.g. for the text "1. Buy milk and eggs" with marker ". ", the
                // indent string is "1. ", so wrapped lines start under "Buy".
                int indentWidth = (int) getPaint().measureText(indentMarkString);
                SpannableString spannableString = new SpannableString(getText());

                // Apply leading margin
                LeadingMarginSpan.Standard headLines = new LeadingMarginSpan.Standard(
                        0, indentWidth);
                // The first line gets margin 0 and every following line gets indentWidth, over the
                // whole text.
                spannableString.setSpan(headLines,0,spannableString.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                setText(spannableString);
            }
        }
    }
}
