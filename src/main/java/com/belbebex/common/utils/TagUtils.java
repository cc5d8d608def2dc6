/*
 * Reads the URI out of an NFC NDEF record payload. A well-known URI record starts with one byte
 * that stands for a common prefix (NFC Forum URI record type, e.g. 0x03 for "http://"); an
 * absolute-URI record holds the URI as it is.
 */
package com.belbebex.common.utils;

import java.nio.charset.StandardCharsets;

public class TagUtils
{
	private static final String[] URI_PREFIXES = {
			"", "http://www.", "https://www.", "http://", "https://", "tel:", "mailto:",
			"ftp://anonymous:anonymous@", "ftp://ftp.", "ftps://", "sftp://", "smb://", "nfs://",
			"ftp://", "dav://", "news:", "telnet://", "imap:", "rtsp://", "urn:", "pop:", "sip:",
			"sips:", "tftp:", "btspp://", "btl2cap://", "btgoep://", "tcpobex://", "irdaobex://",
			"file://", "urn:epc:id:", "urn:epc:tag:", "urn:epc:pat:", "urn:epc:raw:", "urn:epc:",
			"urn:nfc:"};

	private TagUtils()
	{
	}

	public static String decodeUriPayload(byte[] payload)
	{
		if (payload == null || payload.length == 0)
		{
			return "";
		}
		int code = payload[0] & 0xff;
		if (code < URI_PREFIXES.length)
		{
			return URI_PREFIXES[code] + new String(payload, 1, payload.length - 1, StandardCharsets.UTF_8);
		}
		return new String(payload, StandardCharsets.UTF_8);
	}
}
