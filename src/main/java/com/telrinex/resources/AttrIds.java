package com.telrinex.resources;

/**
 * The array is final, but its single element can still be reassigned by any caller.
 */
public final class AttrIds
{
	// Attribute resource ids.
	public static final int attrIds[] =
	{
		0x7f010000
	};

}
