/*
 * Fetches a URL's body with a GET request on a new thread. The decoded text or the failure goes to
 * a ResultCallback.
 */
package com.prilelix.myeditlibrary.httpbase;

import android.util.Log;
import com.prilelix.captionslikes.h.ResultCallback;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HtmlServiceGet {
	public static void getHtml(final String path,
                               final ResultCallback callback) {
		// Both callbacks run on this worker thread, not on the caller's, so UI work must be posted
		// back.
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					URL url = new URL(path);
					HttpURLConnection conn = (HttpURLConnection) url.openConnection();
					conn.setRequestMethod("GET");
					// Only the read timeout is set, so the connect timeout keeps its default.
					conn.setReadTimeout(60 * 1000);
					// Throws for error status codes, so those reach onError rather than
					// onResponse.
					InputStream inputStream = conn.getInputStream();
					ByteArrayOutputStream bos = new ByteArrayOutputStream();
					byte[] buffer = new byte[1024];
					int len = 0;
					while ((len = inputStream.read(buffer)) != -1) {
						bos.write(buffer, 0, len);
					}
					inputStream.close();

					// Decodes every byte as UTF-8, whatever charset the response declares.
					String html = new String(bos.toByteArray(),
							"utf-8");
					Log.e("get HTML data ：" + "success ", html);
					callback.onResponse(html);
				} catch (Exception e) {
					e.printStackTrace();
					Log.e("get HTML data ：", "fail : " + e);
					// Passes null as the first argument, so onError gets only the exception.
					callback.onError(null,e);
				}
			}
		}).start();
	}
}
