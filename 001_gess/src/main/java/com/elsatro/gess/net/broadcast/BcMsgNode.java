/*
 * Holds one received broadcast message string and two flags, both true by default.
 */
package com.elsatro.gess.net.broadcast;

public class BcMsgNode
{
	public boolean	bIsAddAccessRihgt	= true;
	public boolean	bIsHavedNetMsg		= true;
	public String	sSrcMsg				= "";
}
