/*
 * Sends HTTP POST and GET requests on a background task and reports the outcome to a CallBack
 * through a Handler tied to the thread that built the client. Each do method checks connectivity,
 * stores the URL, request and callback in instance fields, and starts an HttpTask. The task builds
 * a fresh connection manager through setParams, runs the stored request, posts status and progress
 * messages, and reads a 200 body as UTF-8. An empty or failed result goes to reset(), which
 * re-signs and resends a NewBaseRequest POST for at most three attempts in all, or else reports
 * FAIL. The callback, request, count and results live in shared fields, so a second call made
 * before the first one finishes overwrites them.
 */
package com.norvarex.consumer.network.converying;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.http.LAsyncTask;
import com.norvarex.consumer.model.utils.MD5;
import com.norvarex.consumer.network.dataresolve.CallBack;
import com.norvarex.consumer.network.dataresolve.NetworkInfoUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.HttpVersion;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.conn.util.InetAddressUtils;
import org.apache.http.cookie.Cookie;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.AbstractHttpClient;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpProtocolParams;

@SuppressLint("HandlerLeak")
public class NewSGHttpClient {

	/**
	 * Handler message codes below 200, so they never clash with the HTTP codes 200, 404, 408 and
	 * 500 that doStatusLine also posts as message codes.
	 */
	public static final int START = 3;
	public static final int LOADING = 4;
	public static final int SUCCESS = 5;
	public static final int FAIL = 6;
	public static final int NET_UNAVAILABLE = 7;
	private ThreadSafeClientConnManager mConn;
	private BasicHttpParams mParams;
	private HttpClient mClient = null;
	private boolean isShowError = false;
	private Context mContext;
	/**
	 * Replaced after each response with the cookie list of that attempt's newly created client.
	 */
	private List<Cookie> cookies = new ArrayList<Cookie>();
	/**
	 * Milliseconds, used for the connection-manager, socket and connect timeouts; because
	 * setParams runs for every attempt, a value set through setmTimeOut applies from the next
	 * task.
	 */
	private int mTimeOut = 30000;
	private HttpUriRequest request = null;
	private Handler mHandler;
	private CallBack mCallBack;
	private boolean progressIsShow = false;
	/**
	 * Body or error text that the handler reads on SUCCESS and FAIL; it must be assigned before
	 * that message is sent.
	 */
	private String returnContent = "";
	private boolean ispost = false;
	private NewBaseRequest requests;
	private String url;
	/**
	 * Each instance keeps its own count; doPost and doGet set it back to 1, and reset() retries
	 * while it is below 3, giving at most three attempts.
	 */
	private int count = 1;// 记录请求重连的次数
	/**
	 * Set when progress reaches the declared content length; onPreExecute clears it before each
	 * attempt.
	 */
	boolean success = false;

	public NewSGHttpClient(Context mContext) {
		super();
		this.mContext = mContext;
		// A Handler created without a Looper binds to the constructing thread's Looper, so the
		// client must be built on a thread that has one, and every callback runs on that thread.
		mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				String Msg = "";
				switch (msg.what) {
				// doStatusLine sends 200 only after the status line arrives, so onStart fires once
				// the server has answered, not when the request is sent.
				case 200:
					mCallBack.onStart();
					break;
				case 404:
					Msg = "您访问的链接不存在-响应码[404]";
					onFails(Msg, mCallBack);
					break;
				case 408:
					Msg = "请求超时-**_响应码==[408]";
					onFails(Msg, mCallBack);
					break;
				case 500:
					Msg = "服务器异常-响应码[500]";
					onFails(Msg, mCallBack);
					break;
				case START:
					break;
				case LOADING:
					mCallBack.onLoading(msg.arg1, msg.arg2);
					break;
				case SUCCESS:
					mCallBack.onSuccess(returnContent);
					break;
				case FAIL:
					mCallBack.onFail(returnContent);
					break;
				case NET_UNAVAILABLE:
					Toast.makeText(mContext, "请确认网络可用后再打开页面", Toast.LENGTH_SHORT).show();
					break;

				}
			}
		};
	}

	/**
	 * Resets the attempt counter to 1 and keeps url and request so that reset() can rebuild and
	 * re-sign the POST; a null callback makes the whole call do nothing.
	 */
	public void doPost(String url, NewBaseRequest request, CallBack back) {
		if (back == null) {
			return;
		}
		if (!NetworkInfoUtil.netIsEnable(mContext)) {
			Toast.makeText(mContext, "网络不可用,请检查后重试", Toast.LENGTH_SHORT).show();
			back.onFail("网络不可用");
		} else {
			ispost = true;
			this.url = url;
			requests = request;

			count = 1;
			mCallBack = back;
			this.request = request.postRequest(url, request.get());
			HttpTask task = new HttpTask();
			task.execute(this.request);
		}
	}

	/**
	 * Clears ispost and requests, so an empty reply is reported as FAIL rather than retried.
	 */
	public void doPostByByte(String url, byte[] params, CallBack back) {

		if (back == null) {
			return;
		}
		if (!NetworkInfoUtil.netIsEnable(mContext)) {
			Toast.makeText(mContext, "网络不可用,请检查后重试", Toast.LENGTH_SHORT).show();
			back.onFail("网络不可用");
		} else {
			ByteArrayEntity entity = new ByteArrayEntity(params);
			HttpPost request = new HttpPost(url);
			request.addHeader("Content-Type", "application/json;charset=UTF-8");
			request.setEntity(entity);
			ispost = false;
			requests = null;
			mCallBack = back;
			this.request = request;
			HttpTask task = new HttpTask();
			task.execute(this.request);
		}
	}

	/**
	 * Like doPostByByte, this keeps no NewBaseRequest, so reset() reports FAIL instead of sending
	 * the request again.
	 */
	public void doGet(String url, BaseRequest request, CallBack back) {
		if (back == null) {
			return;
		}
		
		if (!NetworkInfoUtil.netIsEnable(mContext)) {
			Toast.makeText(mContext, "网络不可用,请检查后重试", Toast.LENGTH_SHORT).show();
			back.onFail("网络不可用");
		} else {
			count = 1;
			ispost = false;
			requests = null;
			Log.e("log", "=--------=" + request.getRequest(url, request.get()));
			mCallBack = back;
			this.request = request.getRequest(url);

			HttpTask task = new HttpTask();
			task.execute(this.request);
		}
	}

	/**
	 * Builds new params and a new thread-safe connection manager on every call, with plain sockets
	 * on port 80 and TLS on port 443; doInBackground calls it once per attempt and shuts the
	 * manager down afterwards.
	 */
	private void setParams() {

		mParams = new BasicHttpParams();
		ConnManagerParams.setTimeout(mParams, mTimeOut);
		HttpConnectionParams.setSoTimeout(mParams, mTimeOut);
		HttpConnectionParams.setConnectionTimeout(mParams, mTimeOut);
		HttpConnectionParams.setTcpNoDelay(mParams, true);
		HttpConnectionParams.setSocketBufferSize(mParams, 8192);
		HttpProtocolParams.setVersion(mParams, HttpVersion.HTTP_1_1);

		SchemeRegistry schemeRegistry = new SchemeRegistry();
		schemeRegistry.register(new Scheme("http", PlainSocketFactory
				.getSocketFactory(), 80));
		schemeRegistry.register(new Scheme("https", SSLSocketFactory
				.getSocketFactory(), 443));
		mConn = new ThreadSafeClientConnManager(mParams, schemeRegistry);
	}

	class HttpTask extends LAsyncTask<Object, Integer, String> {
		/** Set when the handler has already reported a 404, 408 or 500 for this attempt. */
		private boolean failReported = false;

		@Override
		protected String doInBackground(Object... request) {
			String result = "";
			HttpClient client = null;
			try {
				setParams();
				mClient = new DefaultHttpClient(mConn, mParams);
				client = mClient;
				HttpResponse response = mClient.execute(NewSGHttpClient.this.request);
				cookies = ((AbstractHttpClient) mClient).getCookieStore()
						.getCookies();
				StatusLine line = response.getStatusLine();
				HttpEntity entity = response.getEntity();

				// HttpEntity reports a negative length when the server declares none;
				// onProgressUpdate then never sets success.
				maxLenght = entity.getContentLength();
				int returnState = line.getStatusCode();
				doStatusLine(returnState);
				// The handler has already sent onFail for these three statuses, so onPostExecute
				// must neither retry nor send FAIL again.
				failReported = returnState == 404 || returnState == 408 || returnState == 500;
				if (HttpStatus.SC_OK == returnState) {
					InputStream is = entity.getContent();
					ByteArrayOutputStream os = new ByteArrayOutputStream();
					result = readStream(is, os);
				}
			} catch (Exception e) {
				// Trace for doPost: attempt 1 throws with count 1, so no 408 is sent and reset()
				// raises count to 2; attempt 2 raises it to 3; attempt 3 sees count 3, posts 408
				// and stops.
				Log.e("log", "---链接超时-");
				// Only the last attempt reports the failure; an earlier one is retried by reset().
				failReported = count >= 3 || requests == null;
				if (failReported) {
					Message msg = mHandler.obtainMessage();
					msg.what = 408;
					mHandler.sendMessage(msg);
				}
				e.printStackTrace();
			} finally {
				// Shutting down the manager releases its connections; the shutdown is skipped only
				// when setParams or client creation threw.
				if (client != null) {
					client.getConnectionManager().shutdown();
				}
			}
			return result;
		}

		protected void onPreExecute() {
			success = false;
			Message msg = new Message();
			msg.what = START;
			mHandler.sendMessage(msg);
		};

		protected void onProgressUpdate(Integer... values) {

			// Completion is detected only when the running byte count equals the declared length;
			// with a declared length of 2048, the second 1024-byte chunk sets success.
			if (values[0] == maxLenght) {
				success = true;
			}

			Message msg = new Message();
			msg.what = LOADING;
			// The declared length is narrowed to int to fit the message field.
			msg.arg1 = (int) maxLenght;
			// arg2 is the number of bytes read so far.
			msg.arg2 = values[0];
			mHandler.sendMessage(msg);
		}

		protected void onPostExecute(String result) {

			// An empty body counts as success only if progress flagged completion; otherwise
			// reset() retries or reports FAIL, unless the handler has already reported a 404, 408 or 500.
			if (result == null || "".equals(result)) {
				if (success) {
					Message msg = new Message();
					msg.what = SUCCESS;
					returnContent = result;
					mHandler.sendMessage(msg);
				} else if (!failReported) {
					reset();
				}

			} else {
				Message msg = new Message();
				msg.what = SUCCESS;
				returnContent = result;
				mHandler.sendMessage(msg);
			}
		};

		/**
		 * Reads in 1024-byte chunks and reports the running total after each one, then decodes the
		 * whole body as UTF-8; an IOException returns an empty string, which onPostExecute handles
		 * like an empty body.
		 */
		public String readStream(InputStream is, ByteArrayOutputStream os) {
			byte[] buffer = new byte[1024];
			int len = -1;
			int currentLenght = 0;
			try {

				while ((len = is.read(buffer)) != -1) {
					os.write(buffer, 0, len);
					os.flush();
					currentLenght += len;
					// Publishes the number of bytes read so far.
					publishProgress(currentLenght);
				}

				is.close();
				String state = new String(os.toByteArray(), "UTF-8");// 把流中的数据转换成字符串,采用的编码是utf-8
				os.close();
				return state;
			} catch (IOException e) {
				e.printStackTrace();
			}
			return "";
		}
	}

	/**
	 * Declared body length of the current response; doInBackground writes it and onProgressUpdate
	 * reads it.
	 */
	private long maxLenght = 0;

	/**
	 * Shows the text as a long toast only when isShowError is set, then passes it to onFail in
	 * every case.
	 */
	private void onFails(String error, CallBack callBack) {
		if (isShowError) {
			showErrorMsg(error);
		}
		callBack.onFail(error);
	}

	/**
	 * Returns true only for a literal IPv4 or IPv6 address; a host name returns false.
	 */
	public boolean checkIPUsable(String address) {
		if (InetAddressUtils.isIPv4Address(address)
				|| InetAddressUtils.isIPv6Address(address))
			return true;
		return false;
	}

	/**
	 * Posts a message for every status; a code other than 200, 404, 408 or 500 leaves what at 0,
	 * which no case in the handler matches.
	 */
	private void doStatusLine(int returnState) {

		Message msg = mHandler.obtainMessage();
		switch (returnState) {
		case HttpStatus.SC_OK:
			msg.what = 200;
			break;
		case 404:
			msg.what = 404;
			break;
		case 408:
			msg.what = 408;
			break;
		case 500:
			msg.what = 500;
			break;
		}
		mHandler.sendMessage(msg);
	}

	/**
	 * Aborts whatever request the field holds, which after a retry is the rebuilt one.
	 */
	public void onAbort() {
		if (request != null) {
			request.abort();
		}
	}

	/**
	 * For a POST with a NewBaseRequest, this blanks the sign, sets a fresh uuid and stores the MD5
	 * of requests.set() as the new sign before rebuilding the request, so each retry carries a new
	 * signature. Without requests, or once count reaches 3, it sends FAIL with a fixed message.
	 */
	private void reset() {
		if (count < 3) {
			count++;
			HttpTask task = new HttpTask();
			if (ispost) {
				requests.put("sign", "");
				requests.put("uuid", MD5.getUUID());
				String strSing = requests.set();
				String strSign = MD5.Encode(strSing);
				requests.put("sign", strSign);

			}
			Log.e("info", "那个为空==" + requests + "=url+" + url);
			if (requests != null) {
				request = requests.postRequest(url, requests.get());
				task.execute(request);
				Log.e("log",
						request.getURI() + ";请求次数-------------------" + count);
			} else {
				Message msg = new Message();
				msg.what = FAIL;
				returnContent = "链接异常";
				mHandler.sendMessage(msg);
			}
		} else {
			Message msg = new Message();
			msg.what = FAIL;
			returnContent = "链接异常";
			mHandler.sendMessage(msg);
		}
	}

	private void showErrorMsg(String msg) {
		Toast.makeText(mContext, msg, Toast.LENGTH_LONG).show();
	}

	public void setProgressIsShow(boolean progressIsShow) {
		this.progressIsShow = progressIsShow;
	}

	public List<Cookie> getCookies() {
		return cookies;
	}

	public void setmTimeOut(int mTimeOut) {
		this.mTimeOut = mTimeOut;
	}

	/**
	 * Blocks the calling thread; an interrupt ends the wait early and is only printed.
	 */
	public void sleep(int time) {
		Thread.currentThread();
		try {
			Thread.sleep(time);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}
}
