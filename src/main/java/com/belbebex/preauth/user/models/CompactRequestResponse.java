/*
 * Holds either a result or an error, stamped with its creation time in epoch milliseconds.
 */
package com.belbebex.preauth.user.models;

public class CompactRequestResponse<T,V extends Throwable> {

	public V error;
	public T data;
	public long timestamp;

	public CompactRequestResponse(){
		timestamp = System.currentTimeMillis();
	}

	public CompactRequestResponse(T data) {
		this();
		this.data = data;
	}
	public CompactRequestResponse(V error){
		this();
		this.error = error;
	}

	public V getError() {
		return error;
	}

	public T getData() {
		return data;
	}

	public long getTimestamp() {
		return timestamp;
	}

	public boolean isSuccess(){
		// Success depends only on error: a response with null data and no error still counts as
		// success.
		return error == null;
	}
}
