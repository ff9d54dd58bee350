/*
 * Both public entry points end in one private post that runs each request on a new Thread.
 * sendHttpRequestByPost encodes a RequestParamsMap itself; sendHttpRequestByPost_httpclient takes
 * the body from RequestParams. post writes the body, reads the reply and calls exactly one
 * listener method on that worker thread.
 */
package com.meltavio.sdk.library.http;

import com.meltavio.sdk.library.asynchttp.RequestParams;
import com.meltavio.sdk.library.onlinegame.conf.RequestParamsMap;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * 表单 POST：在子线程中请求，结果通过 HttpCallbackListener 在该子线程回调
 * （2xx 为 onFinish(body)，其它为 onError(e, body)）
 */
public class HttpRequestHandler {

	public void sendHttpRequestByPost(String url, RequestParamsMap params, HttpCallbackListener listener) {
		StringBuilder body = new StringBuilder();
		try {
			for (Map.Entry<String, String> entry : params.entrySet()) {
				if (body.length() > 0) {
					body.append('&');
				}
				// A null value becomes an empty field, so key k is sent as "k=".
				body.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
						.append(URLEncoder.encode(entry.getValue() == null ? "" : entry.getValue(), "UTF-8"));
			}
		} catch (IOException e) {
			// On an encoding failure, onError gets a null body on the caller's own thread, and no
			// request is made.
			listener.onError(e, null);
			return;
		}
		post(url, body.toString(), listener);
	}

	public void sendHttpRequestByPost_httpclient(String url, RequestParams params, HttpCallbackListener listener) {
		post(url, params == null ? "" : params.getParamString(), listener);
	}

	private void post(final String url, final String body, final HttpCallbackListener listener) {
		new Thread() {
			@Override
			public void run() {
				HttpURLConnection conn = null;
				String response = null;
				Throwable error = null;
				try {
					conn = (HttpURLConnection) new URL(url).openConnection();
					conn.setConnectTimeout(HttpConfig.DEFAULT_CONNECT_TIMEOUT);
					conn.setReadTimeout(HttpConfig.DEFAULT_READ_TIMEOUT);
					conn.setRequestMethod("POST");
					conn.setDoOutput(true);
					conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
					OutputStream out = conn.getOutputStream();
					out.write(body.getBytes("UTF-8"));
					out.close();
					int code = conn.getResponseCode();
					// Codes of 400 and above read getErrorStream, which can be null; then the body
					// is an empty string.
					InputStream in = code < 400 ? conn.getInputStream() : conn.getErrorStream();
					response = in == null ? "" : readAll(in);
					// Codes 300 to 399 read the normal stream but still count as errors; 302, for
					// example, gives onError with IOException "HTTP 302" plus the body.
					if (code < 200 || code >= 300) {
						error = new IOException("HTTP " + code);
					}
				} catch (Exception e) {
					error = e;
				} finally {
					if (conn != null) {
						conn.disconnect();
					}
				}
				// The listener runs after the connection is closed and outside the try, so an
				// exception it throws is not turned into a call to onError.
				if (error == null) {
					listener.onFinish(response);
				} else {
					listener.onError(error, response);
				}
			}
		}.start();
	}

	private static String readAll(InputStream in) throws IOException {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		int n;
		while ((n = in.read(buf)) != -1) {
			bos.write(buf, 0, n);
		}
		in.close();
		return bos.toString("UTF-8");
	}
}
