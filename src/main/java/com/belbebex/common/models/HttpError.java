/*
 * JSON error body of the fare service: the message to show for a failed request.
 */
package com.belbebex.common.models;

public class HttpError
{
	private String message;

	public String getMessage()
	{
		return message;
	}
}
