/*
 * Sends HTTP GET requests, form POSTs and multipart file uploads through one shared OkHttp client,
 * and hands each result back on the Android main thread. Every request goes through deliverResult,
 * which calls onBefore, queues the call and, when it ends, either parses the body or reports an
 * error. The parse target comes from the type argument that a ResultCallback subclass declares.
 * Every outcome is posted to a main-looper Handler, so onError or onResponse runs on the UI
 * thread, and onAfter always follows it there.
 */
package com.smart.common;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.MultipartBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.net.URLConnection;

import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;

/**
 * 网络请求（OkHttp + Gson），结果在主线程回调
 */
public class OkHttpClientManager {

	/**
	 * Created on the first getInstance call; every static entry point works through this one
	 * instance, so they all share a single client, Handler and Gson.
	 */
	private static OkHttpClientManager mInstance;
	private OkHttpClient mOkHttpClient;
	/**
	 * Bound to the main looper, so every onError, onResponse and onAfter posted through it runs on
	 * the UI thread and never on OkHttp's threads.
	 */
	private Handler mDelivery;
	private Gson mGson;
	private UploadDelegate mUploadDelegate = new UploadDelegate();

	private OkHttpClientManager() {
		mOkHttpClient = new OkHttpClient();
		mDelivery = new Handler(Looper.getMainLooper());
		mGson = new Gson();
	}

	/**
	 * Synchronized so that two threads calling for the first time at once cannot each build a
	 * separate client.
	 */
	private static synchronized OkHttpClientManager getInstance() {
		if (mInstance == null) {
			mInstance = new OkHttpClientManager();
		}
		return mInstance;
	}

	public static void getAsyn(String url, ResultCallback<?> callback) {
		getAsyn(url, callback, null);
	}

	public static void getAsyn(String url, ResultCallback<?> callback, Object tag) {
		Request request = new Request.Builder().url(url).tag(tag).build();
		getInstance().deliverResult(callback, request);
	}

	public static void postAsyn(String url, Param[] params, ResultCallback<?> callback) {
		postAsyn(url, params, callback, null);
	}

	/**
	 * params must not be null, because the loop walks it directly. Each Param becomes one
	 * url-encoded field, e.g. new Param("id", "5") sends id=5, and a repeated key is added a
	 * second time.
	 */
	public static void postAsyn(String url, Param[] params, ResultCallback<?> callback, Object tag) {
		FormEncodingBuilder builder = new FormEncodingBuilder();
		for (Param param : params) {
			builder.add(param.key, param.value);
		}
		Request request = new Request.Builder().url(url).post(builder.build()).tag(tag).build();
		getInstance().deliverResult(callback, request);
	}

	/**
	 * Cancels the calls that were built with this tag; a null tag is the default that the shorter
	 * overloads use.
	 */
	public static void cancelTag(Object tag) {
		getInstance().mOkHttpClient.cancel(tag);
	}

	public static UploadDelegate getUploadDelegate() {
		return getInstance().mUploadDelegate;
	}

	/**
	 * onBefore runs on the caller's thread before the call is queued; the response itself arrives
	 * on an OkHttp thread and is handed to the main thread from there.
	 */
	private void deliverResult(final ResultCallback<?> callback, final Request request) {
		callback.onBefore(request);
		mOkHttpClient.newCall(request).enqueue(new Callback() {
			@Override
			public void onFailure(Request req, IOException e) {
				sendFailedCallback(req, e, callback);
			}

			@Override
			public void onResponse(Response response) {
				try {
					// A non-2xx reply is never read, so its body is closed here. The thrown
					// IOException falls into the catch below, and onError receives e.g. "HTTP
					// 500".
					if (!response.isSuccessful()) {
						response.body().close();
						throw new IOException("HTTP " + response.code());
					}
					String body = response.body().string();
					// A ResultCallback<String> gets the raw body text. Any other type is parsed by
					// Gson into mType, and a parse failure also ends in onError through the catch.
					if (callback.mType == String.class) {
						sendSuccessCallback(body, callback);
					} else {
						sendSuccessCallback(mGson.fromJson(body, callback.mType), callback);
					}
				} catch (Exception e) {
					sendFailedCallback(response.request(), e, callback);
				}
			}
		});
	}

	private void sendFailedCallback(final Request request, final Exception e, final ResultCallback<?> callback) {
		mDelivery.post(new Runnable() {
			@Override
			public void run() {
				callback.onError(request, e);
				callback.onAfter();
			}
		});
	}

	private void sendSuccessCallback(final Object object, final ResultCallback<?> callback) {
		mDelivery.post(new Runnable() {
			@SuppressWarnings({ "unchecked", "rawtypes" })
			@Override
			public void run() {
				((ResultCallback) callback).onResponse(object);
				callback.onAfter();
			}
		});
	}

	/**
	 * 文件上传（multipart/form-data）
	 */
	public class UploadDelegate {

		/**
		 * fileKeys[i] is the form field name for files[i], so fileKeys needs at least files.length
		 * entries. files must not be null, but params may be. This is an inner class so that it
		 * can reach the outer instance's deliverResult.
		 */
		public void postAsyn(String url, String[] fileKeys, File[] files, Param[] params,
				ResultCallback<?> callback, Object tag, ProgressRequestListener listener) {
			MultipartBuilder builder = new MultipartBuilder().type(MultipartBuilder.FORM);
			if (params != null) {
				for (Param param : params) {
					builder.addFormDataPart(param.key, param.value);
				}
			}
			for (int i = 0; i < files.length; i++) {
				// The MIME type is looked up from the file name's extension; when no type is
				// known, the part is sent as application/octet-stream.
				String type = URLConnection.getFileNameMap().getContentTypeFor(files[i].getName());
				builder.addFormDataPart(fileKeys[i], files[i].getName(), RequestBody.create(
						MediaType.parse(type == null ? "application/octet-stream" : type), files[i]));
			}
			RequestBody body = builder.build();
			// The body is wrapped for progress counting only when a listener is given; otherwise
			// the plain multipart body is sent.
			if (listener != null) {
				body = new ProgressRequestBody(body, listener);
			}
			deliverResult(callback, new Request.Builder().url(url).post(body).tag(tag).build());
		}
	}

	/** 上传进度（在网络线程回调） */
	private static class ProgressRequestBody extends RequestBody {
		private final RequestBody mBody;
		private final ProgressRequestListener mListener;

		ProgressRequestBody(RequestBody body, ProgressRequestListener listener) {
			mBody = body;
			mListener = listener;
		}

		@Override
		public MediaType contentType() {
			return mBody.contentType();
		}

		@Override
		public long contentLength() throws IOException {
			return mBody.contentLength();
		}

		@Override
		public void writeTo(BufferedSink sink) throws IOException {
			final long total = contentLength();
			BufferedSink counting = Okio.buffer(new ForwardingSink(sink) {
				long written = 0;

				@Override
				public void write(Buffer source, long byteCount) throws IOException {
					super.write(source, byteCount);
					// The count is cumulative across writes. With a total of 1000 and writes of
					// 600 and then 400, the listener receives (600, 1000, false) and then (1000,
					// 1000, true).
					written += byteCount;
					mListener.onRequestProgress(written, total, written == total);
				}
			});
			mBody.writeTo(counting);
			// Flush pushes the bytes still held in the counting buffer through the ForwardingSink.
			// Without it they would stay buffered, and the final progress call with done set to
			// true would not be made.
			counting.flush();
		}
	}

	public interface ProgressRequestListener {
		void onRequestProgress(long bytesWritten, long contentLength, boolean done);
	}

	public static class Param {
		String key;
		String value;

		public Param(String key, String value) {
			this.key = key;
			this.value = value;
		}
	}

	public static abstract class ResultCallback<T> {
		Type mType;

		/**
		 * Requires an anonymous or named subclass that fixes T. For example, new
		 * ResultCallback<String>() {} yields String.class, while a raw subclass has no
		 * ParameterizedType superclass and throws.
		 */
		public ResultCallback() {
			// T 取自子类的泛型父类，如 ResultCallback<Result<News>>
			Type superclass = getClass().getGenericSuperclass();
			if (!(superclass instanceof ParameterizedType)) {
				throw new RuntimeException("Missing type parameter.");
			}
			mType = TypeToken.get(((ParameterizedType) superclass).getActualTypeArguments()[0]).getType();
		}

		public void onBefore(Request request) {
		}

		public void onAfter() {
		}

		public abstract void onError(Request request, Exception e);

		public abstract void onResponse(T response);
	}
}
