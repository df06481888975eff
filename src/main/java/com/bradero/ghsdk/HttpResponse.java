/*
 * Holds one HTTP reply in final fields: the status code, the header values listed per name, and
 * the body bytes, all set by the constructor.
 */
package com.bradero.ghsdk;

import java.util.List;
import java.util.Map;

public class HttpResponse
{
	public HttpResponse(int status, Map<String, List<String>> headers, byte[] data)
	{
		this.status = status;
		this.headers = headers;
		this.data = data;
	}

	public final int status;
	public final Map<String, List<String>> headers;
	public final byte[] data;
}
