package com.solronex.uplus.Activility;

/**
 * 负库存报警列表: the same list screen as Stock_up, asking for alarm list 9.
 */
public class NegativeStore extends Stock_up
{
	{
		// Set in an instance initializer, so the value is in place before any lifecycle method of
		// Stock_up runs.
		listNo = 9;
	}
}
