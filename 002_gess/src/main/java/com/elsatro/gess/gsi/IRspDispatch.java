/*
 * Declares a dispatch operation taking a database connection and two keys.
 */
package com.elsatro.gess.gsi;

import java.sql.Connection;

public interface IRspDispatch {
	public void doDispatch(Connection conn, String ThKey, String TargetID);
}
