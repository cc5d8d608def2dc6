/*
 * A server answered with an unsuccessful HTTP status: keeps the status code, its message and the
 * error body text.
 */
package com.belbebex.common.exceptions;

import java.io.IOException;

import retrofit2.Response;

public class HttpException extends Exception
{
	private final int code;
	private final String httpMessage;
	private final String errorBody;

	public HttpException(Response<?> response)
	{
		super("HTTP " + response.code() + " " + response.message());
		this.code = response.code();
		this.httpMessage = response.message();
		String body = null;
		try
		{
			if (null != response.errorBody())
			{
				body = response.errorBody().string();
			}
		}
		catch (IOException e)
		{
			// no readable body
		}
		this.errorBody = body;
	}

	public int getCode()
	{
		return code;
	}

	public int getHttpCode()
	{
		return code;
	}

	public String getHttpMessage()
	{
		return httpMessage;
	}

	public String getStatusMessage()
	{
		return httpMessage;
	}

	public String getErrorBody()
	{
		return errorBody;
	}
}
