/*
 * Pairs a JDBC connection with an in-use flag that starts true.
 */
package com.elsatro.gess.common.db;

import java.sql.Connection;

public class ConnItem {
	public Connection dbConn = null;
	public boolean bIsUsed = true;
	public ConnItem(){
	}
}
