package com.mellador.util;

import android.text.TextPaint;
import android.text.style.ClickableSpan;

/**
 * A ClickableSpan which supports customizing the text color, background
 * highlight color and underline.
 *
 */
public abstract class StyledClickableSpan extends ClickableSpan {

    /**
     * Background color used while the span is highlighted
     */
    private final int highlightColor;

    /**
     * Text color used when {@link #useCustomColor} is true.
     */
    public final int textColor;

    /**
     * True to draw the background with {@link #highlightColor}, false to
     * draw no background.
     */
    private boolean highlighted;

    /**
     * True to draw the text with {@link #textColor}, false to use the
     * TextView's current link color.
     */
    private final boolean useCustomColor;

    private final boolean underline;

    /**
     * The text color is always used, in place of the TextView's link color.
     */
    public StyledClickableSpan(int highlightColor, int textColor, boolean underline) {
        this(highlightColor, textColor, true, underline);
    }

    /**
     * Create a ClickableSpan that can specify colors.
     * @param highlightColor Background color used while highlighted
     * @param textColor      If useCustomColor is false, this will have no effect,
     *                       and the link color will be used.  If useCustomColor
     *                       is true, textColor will be used.
     * @param useCustomColor If true, textColor will be used.
     *                       If false, the TextView's link color will be used.
     */
    StyledClickableSpan(int highlightColor, int textColor, boolean useCustomColor,
                        boolean underline) {
        super();
        this.highlightColor = highlightColor;
        this.textColor = textColor;
        this.useCustomColor = useCustomColor;
        this.underline = underline;
    }

    /**
     * Set while the span is pressed or selected, so the next draw uses {@link #highlightColor}.
     */
    public void setHighlighted(boolean highlighted) {
        this.highlighted = highlighted;
    }

    /**
     * This does not call super, so the paint is changed only by what is set below.
     */
    @Override
    public void updateDrawState(TextPaint ds) {
        // When useCustomColor is false, the paint keeps its own linkColor.
        ds.setColor(useCustomColor ? textColor : ds.linkColor);
        // A zero background color clears any highlight left from an earlier draw.
        ds.bgColor = highlighted ? highlightColor : 0;
        // Underline is only ever turned on here. When underline is false, the paint keeps whatever
        // underline state it already had.
        if (underline) ds.setUnderlineText(true);
    }

}
