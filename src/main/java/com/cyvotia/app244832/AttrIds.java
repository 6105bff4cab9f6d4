package com.cyvotia.app244832;

/**
 * The styleable attributes of ui/TransparentLinearLayout, in the order it reads them.
 */
public final class AttrIds {

	public static final int[] attrs = R.styleable.TransparentLinearLayout;
}
