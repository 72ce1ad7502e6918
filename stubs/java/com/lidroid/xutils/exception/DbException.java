// Stands in for xUtils 2's DbException: a failed read or write of the local database.
package com.lidroid.xutils.exception;

public class DbException extends Exception {

	public DbException(Throwable cause) {
		super(cause);
	}
}
