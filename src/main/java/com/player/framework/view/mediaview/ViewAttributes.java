/*
 * Holds a view's layout width and height, its four margins and its four padding values. fromView
 * captures them from one view, and setViewAttributes writes them back onto the same view or
 * another one. Setters return this, so calls chain, and both array getters order values left, top,
 * right, bottom.
 */
package com.player.framework.view.mediaview;

import android.view.View;
import android.view.ViewGroup;

public class ViewAttributes
{
    /**
     * Layout sizes are copied unchanged, so besides pixel sizes they may hold the platform's
     * negative MATCH_PARENT or WRAP_CONTENT constants; a new instance starts with every value at
     * 0.
     */
    private int mWidth;
    private int mHeight;

    private int mMarginTop;
    private int mMarginLeft;
    private int mMarginBottom;
    private int mMarginRight;

    private int mPaddingTop;
    private int mPaddingLeft;
    private int mPaddingBottom;
    private int mPaddingRight;

    public ViewAttributes()
    {

    }

    public ViewAttributes(View view)
    {
        fromView(view);
    }

    public ViewAttributes setWidth(int width)
    {
        mWidth = width;
        return this;
    }

    public ViewAttributes setHeight(int height)
    {
        mHeight = height;
        return this;
    }

    public ViewAttributes setMargins(int left, int top, int right, int bottom)
    {
        mMarginLeft = left;
        mMarginTop = top;
        mMarginRight = right;
        mMarginBottom = bottom;
        return this;
    }

    public ViewAttributes setPadding(int left, int top, int right, int bottom)
    {
        mPaddingLeft    = left;
        mPaddingTop     = top;
        mPaddingRight   = right;
        mPaddingBottom  = bottom;
        return this;
    }

    public int getWidth()
    {
        return mWidth;
    }

    public int getHeight()
    {
        return mHeight;
    }

    public int[] getMargins()
    {
        // Each call builds a fresh array, so changing the returned array does not alter the stored
        // margins.
        return new int[]{mMarginLeft, mMarginTop, mMarginRight, mMarginBottom };
    }

    public int[] getPadding()
    {
        return new int[]{mPaddingLeft, mPaddingTop, mPaddingRight, mPaddingBottom };
    }

    public void setViewAttributes(View view)
    {
        if( view == null )
            return;

        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.width = this.getWidth();
        layoutParams.height = this.getHeight();
        // Margins are applied only when the view's params support them; otherwise the stored
        // margins are dropped while size and padding are still set.
        if(layoutParams instanceof ViewGroup.MarginLayoutParams )
        {
            int[] margins = this.getMargins();
            ((ViewGroup.MarginLayoutParams)layoutParams).setMargins(margins[0], margins[1], margins[2], margins[3] );
        }
        // Setting the params back is what makes the view lay itself out again with the changed
        // size and margins.
        view.setLayoutParams( layoutParams );
        int[] padding = this.getPadding();
        view.setPadding( padding[0], padding[1], padding[2], padding[3]);
    }

    public ViewAttributes fromView(View view)
    {
        // Expects the view's layout params to be margin params; with any other kind this cast
        // throws ClassCastException.
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams)view.getLayoutParams();
        this.setWidth( params.width )
            .setHeight( params.height )
            .setPadding( view.getPaddingLeft(), view.getPaddingTop(), view.getPaddingRight(), view.getPaddingBottom() )
            .setMargins(params.leftMargin, params.topMargin, params.rightMargin, params.bottomMargin );
        return this;
    }
}
