/*
 * Holds the mutable state LogManager keeps for each logical log: the name and current path, the
 * bytes written so far, the date directory, the first write time, and two alternating message
 * buffers with a flag naming the one that receives new messages.
 */
package com.elsatro.gess.common.log;

import java.util.ArrayList;

class LogFileItem {
	
	public String sLogFileName = "";
	public String sFullLogFileName = "";
	public long   iCurrLogSize  = 0;
	public char   currLogBuff   = 'A';
	
	public ArrayList<StringBuffer> alLogBufA=new ArrayList<StringBuffer>();
	public ArrayList<StringBuffer> alLogBufB=new ArrayList<StringBuffer>();

	public long   iNextWriteTime = 0;
	public String sLastPCDate="";
	
}
