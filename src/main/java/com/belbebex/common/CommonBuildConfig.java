/*
 * Exposes this library's version as a fixed literal string.
 */
package com.belbebex.common;

import androidx.annotation.NonNull;

public class CommonBuildConfig
{
	@NonNull
	public static String getVersion()
	{
		return "0.2.10.1";
	}
}
