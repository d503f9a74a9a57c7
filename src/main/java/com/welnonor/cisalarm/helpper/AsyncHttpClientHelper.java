package com.welnonor.cisalarm.helpper;

import com.loopj.android.http.AsyncHttpClient;

/**
 * The one shared AsyncHttpClient (version checks).
 */
public class AsyncHttpClientHelper {

	public static AsyncHttpClient client = new AsyncHttpClient();
}
