/*
 * Holds the fields Gson serializes for every request under snake_case names; the type is fixed at
 * construction, while reference id, callback and token stay null until set.
 */
package com.belbebex.common;

import com.google.gson.annotations.SerializedName;

public class BaseRequest<T>
{
	@SerializedName("reference_id")
	private String referenceId;

	@SerializedName("callback")
	private String callback;

	/**
	 * No setter exists, so the type cannot change after construction.
	 */
	@SerializedName("type")
	private int type;

	@SerializedName("token")
	private String token;

	public BaseRequest(int type)
	{
		this.type = type;
	}

	public String getToken()
	{
		return token;
	}

	public void setToken(String token)
	{
		this.token = token;
	}

	public String getCallback()
	{
		return callback;
	}

	public void setCallback(String callback)
	{
		this.callback = callback;
	}

	public String getReferenceId()
	{
		return referenceId;
	}

	public void setReferenceId(String referenceId)
	{
		this.referenceId = referenceId;
	}

	public int getType()
	{
		return type;
	}
}
