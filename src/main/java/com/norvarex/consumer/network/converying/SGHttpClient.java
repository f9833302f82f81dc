/*
 * Runs HTTP GET and POST requests with Apache HttpClient on a background LAsyncTask and delivers
 * the outcome to a CallBack on the thread that built the instance, through a Handler created in
 * the constructor. doPost, doGet and doPostByByte check connectivity, then store the request, the
 * callback and a retry count in fields before starting an HttpTask. The task executes the stored
 * request with a fresh connection manager and posts status and progress messages. In onPostExecute
 * it either sends SUCCESS or calls reset, which starts another task until three attempts have been
 * made and then sends FAIL. Because these fields are shared, a new call before the previous one
 * finishes replaces the request, callback and count that its retries use.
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
import com.norvarex.consumer.xmk.utils.LogUtils;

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

/**
 * The anonymous Handler holds this instance and its Context for as long as messages are queued;
 * the annotation only silences the lint warning about that.
 */
@SuppressLint("HandlerLeak")
public class SGHttpClient {
	/**
	 * Message codes for mHandler sit alongside the HTTP status codes 200, 404, 408 and 500, which
	 * doStatusLine uses directly as msg.what; the small values 3 to 7 keep the two sets apart.
	 */
	public static final int START = 0x3;
	public static final int LOADING = 0x4;
	public static final int SUCCESS = 0x5;
	public static final int FAIL = 0x6;
    public static final int NET_UNAVAILABLE = 0x7;
	private static final String TAG = SGHttpClient.class.getName();
	/** 当前请求次数，最多重试到3次 **/
	private int count = 1;
	/** 只有是post方法的时候才用到 **/
	private BaseRequest requests;
	/**
	 * Only doPost sets this; reset reads it to rebuild the POST on each retry.
	 */
	private String url;

	/** httpclient 客户端 **/
	private HttpClient mClient = null;
	/** 请求完成后返回给调用activity **/
	private CallBack mCallBack;
	/**保存http持久连接以及处理多线程连接**/
	private ThreadSafeClientConnManager mConn;
	/**
	 * Replaced by setParams at the start of every attempt, together with mConn.
	 */
	private BasicHttpParams mParams;


	/** 是否显示异常消息 **/
	private boolean isShowError = false;
	/** cookie **/
	private List<Cookie> cookies = new ArrayList<Cookie>();
	
	/** 构造时传入的上下文 **/
	private Context mContext;
	/** 处理进度回调 **/
	private Handler mHandler;
	/** 连接超时时间 **/
	private int mTimeOut = 1000 * 30;

	/** 请求 **/
	private HttpUriRequest request = null;
	/** 读取数据进度 **/
	private boolean progressIsShow = false;
	/** 返回数据 **/
	private String returnContent = "";
	/** 是否是post请求 **/
	private boolean ispost = false;
	/** 出缓冲流之后没有判断值是否为空是否在重新请求，这个值来判断是否是请求的数据 **/
	boolean success = false;
	/** 总长度 **/
	private long maxLenght = 0;

	public SGHttpClient(Context con) {
		this.mContext = con;
		// Created on the constructing thread, so handleMessage runs there even when doStatusLine
		// and doInBackground send from the worker thread; constructing on a thread without a
		// Looper throws.
		mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// 请求返回消息类型
				int what = msg.what;
				String error;
				switch (what) {
				// The 404, 500 and 408 cases end the request through onFails; a 408 also arrives
				// from doInBackground after the third failed attempt.
				case HttpStatus.SC_NOT_FOUND:
					error = "您访问的链接不存在-响应码[" + HttpStatus.SC_NOT_FOUND + "]";
					onFails(error, mCallBack);
					break;
				case HttpStatus.SC_INTERNAL_SERVER_ERROR:
					error = "服务器异常-响应码[" + HttpStatus.SC_INTERNAL_SERVER_ERROR
							+ "]";
					onFails(error, mCallBack);
					break;
				case HttpStatus.SC_REQUEST_TIMEOUT:
					error = "请求超时-**_响应码==[" + HttpStatus.SC_REQUEST_TIMEOUT + "]";
					onFails(error, mCallBack);
					break;
				// onStart is triggered by the 200 status message, which is sent after the response
				// arrives, not when the task starts.
				case HttpStatus.SC_OK:
					mCallBack.onStart();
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
                // NET_UNAVAILABLE only shows a toast; the callback is not told.
                case NET_UNAVAILABLE:
                    Toast.makeText(mContext, "请确认网络可用后再打开页面", Toast.LENGTH_SHORT).show();
                    break;

				// doStatusLine sends what 0 for any other status, for example 302, which ends here
				// with no callback.
				default:
					break;
				}
			}

		};

	}

	/**
	 * A null callback makes this a no-op; when offline, the toast and onFail("网络不可用") run
	 * synchronously and no task starts.
	 */
	public void doPost(String url, BaseRequest request, CallBack backCall) {
		if (backCall == null)
			return;
        if(!NetworkInfoUtil.netIsEnable(mContext)) {
            Toast.makeText(mContext, "网络不可用,请检查后重试", Toast.LENGTH_SHORT)
                    .show();
            backCall.onFail("网络不可用");
        } else {
            ispost = true;
            this.url = url;
            requests = request;
            count = 1;

            mCallBack = backCall;
            // The BaseRequest is kept in requests so reset can re-sign it with a new uuid and
            // rebuild the POST on each retry.
            this.request = request.postRequest(url, request.get());
            HttpTask tas = new HttpTask();
            tas.execute(this.request);
        }

	}

	/**
	 *
	 * @Description   以UTF-8格式的JSON字节流作为请求体发送post请求
	 * @param url      
	 * @param bodyContent  请求体字节
	 * @param backCall
	 * @return void
	 */
	public void doPostByByte(String url, byte[] bodyContent,
			CallBack backCall) {
		if (backCall == null)
			return;
        if(!NetworkInfoUtil.netIsEnable(mContext)) {
            Toast.makeText(mContext, "网络不可用,请检查后重试", Toast.LENGTH_SHORT)
                    .show();
            backCall.onFail("网络不可用");
        } else {
            // The bytes go out unchanged. The header declares UTF-8 JSON, so callers must encode
            // the body that way. A retry resends this same request.
            ByteArrayEntity bae = new ByteArrayEntity(bodyContent);
            HttpPost hp = new HttpPost(url);
            hp.addHeader("Content-Type","application/json;charset=UTF-8");
            hp.setEntity(bae);

            // ispost stays false so reset resends hp as built instead of rebuilding it from
            // requests, which this method does not set.
            ispost = false;
            count = 1;
            mCallBack = backCall;
            this.request = hp;

            HttpTask tas = new HttpTask();
            tas.execute(this.request);
        }
	}

	public void doGet(String url, BaseRequest request, CallBack backCall) {
		if (backCall == null)
			return;
        if(!NetworkInfoUtil.netIsEnable(mContext)) {
            Toast.makeText(mContext, "网络不可用,请检查后重试", Toast.LENGTH_SHORT)
                    .show();
            backCall.onFail("网络不可用");
        } else {
            
            // ispost false means reset resends this same request object; requests keeps whatever
            // an earlier doPost stored and is only logged.
            ispost = false;
            count = 1;
            // This logs a request built with parameters, but the one sent is built from url alone
            // by getRequest(url).
            Log.e("log", "=--------="+request.getRequest(url, request.get()));
            mCallBack = backCall;
            this.request = request.getRequest(url);

            HttpTask tas = new HttpTask();
            tas.execute(this.request);
        }
	}


	/**
	 *  设置Http请求头，以及参数
	 *
	 */
	private void setParams() {
		// All three timeouts take mTimeOut, 30000 ms unless setmTimeOut changed it; a new value
		// applies from the next attempt, since this runs inside every doInBackground.
		mParams=new BasicHttpParams();
		//设置从连接池获取连接的超时时间
		ConnManagerParams.setTimeout(mParams, mTimeOut);
		//设置访问超时时间
		HttpConnectionParams.setSoTimeout(mParams, mTimeOut);
		//设置连接超时时间
		HttpConnectionParams.setConnectionTimeout(mParams, mTimeOut);
		//禁用Nagle算法
		HttpConnectionParams.setTcpNoDelay(mParams, true);
		//设置缓冲区大小
		HttpConnectionParams.setSocketBufferSize(mParams, 8192);
		//设置协议版本
		HttpProtocolParams.setVersion(mParams,HttpVersion .HTTP_1_1 );

		SchemeRegistry schemeRegistry=new SchemeRegistry();
		//设置http访问端口
		schemeRegistry.register(new Scheme("http",PlainSocketFactory.getSocketFactory(),80));
		//设置https访问端口
		schemeRegistry.register(new Scheme("https",SSLSocketFactory.getSocketFactory(),443));
		// A new manager is built per attempt; doInBackground shuts it down in its finally block.
		mConn=new ThreadSafeClientConnManager(mParams,schemeRegistry);
	}

	/**
	 * @Description  出现异常回调给 Activity
	 * @param error
	 * @param backCall
	 * @return void
	 */
	private void onFails(String error, CallBack backCall) {
		// The toast only appears when isShowError is true; the callback gets the message either
		// way.
		if (isShowError) {
			showErrorMsg(error);
		}
		backCall.onFail(error);
	}

	/**
	 * 检查ip格式是否有效
	 ***/
	public boolean checkIPUsable(String ip) {
		return InetAddressUtils.isIPv4Address(ip)
				|| InetAddressUtils.isIPv6Address(ip);
	}

	/**
	 * @Description  从返回的状态码中判断的数据为异常的信息
	 * @param returnState
	 * @return void
	 */
	private void doStatusLine(int returnState) {
		// msg.what stays 0 for statuses not listed below, and the message is still sent.
		Message msg = mHandler.obtainMessage();
		switch (returnState) {
		case HttpStatus.SC_OK:
			msg.what = HttpStatus.SC_OK;
			break;
		case HttpStatus.SC_NOT_FOUND:
			msg.what = HttpStatus.SC_NOT_FOUND;
			break;
		case HttpStatus.SC_INTERNAL_SERVER_ERROR:
			msg.what = HttpStatus.SC_INTERNAL_SERVER_ERROR;
			break;
		case HttpStatus.SC_REQUEST_TIMEOUT:
			msg.what = HttpStatus.SC_REQUEST_TIMEOUT;
			break;
		default:
			break;
		}
		mHandler.sendMessage(msg);
	}


	/**
	 * 异步执行请求
	 */
	class HttpTask extends LAsyncTask<Object, Integer, String> {

		/** Set when the handler has already reported a 404, 408 or 500 for this attempt. **/
		private boolean failReported = false;

		/**
		 * Runs before each attempt, retries included, so success from a previous attempt does not
		 * carry into this one.
		 */
		@Override
		protected void onPreExecute() {
			success = false;
			Message msg = new Message();
			msg.what = SGHttpClient.START;
			mHandler.sendMessage(msg);
		}

		@Override
		protected String doInBackground(Object... request) {
			String content = "";
			try {
				setParams();
				// Executes the outer request field rather than the task argument, so a retry runs
				// whatever reset last stored there.
				mClient = new DefaultHttpClient(mConn, mParams);
				HttpResponse response = mClient.execute(SGHttpClient.this.request);
				//保存cookie
				cookies = ((AbstractHttpClient) mClient).getCookieStore()
						.getCookies();
				StatusLine line = response.getStatusLine();
				HttpEntity entity = response.getEntity();
				// getContentLength returns -1 when the length is unknown, which keeps
				// onProgressUpdate from ever setting success.
				maxLenght = entity.getContentLength();
				int returnState = line.getStatusCode();
				doStatusLine(returnState);
				// Marks the statuses the handler already turns into onFail, so onPostExecute does
				// not also retry them.
				failReported = returnState == HttpStatus.SC_NOT_FOUND
						|| returnState == HttpStatus.SC_REQUEST_TIMEOUT
						|| returnState == HttpStatus.SC_INTERNAL_SERVER_ERROR;
				if (HttpStatus.SC_OK == returnState) {
					InputStream is = entity.getContent();
					ByteArrayOutputStream os = new ByteArrayOutputStream();
					content = readStream(is, os);

                    LogUtils.i(TAG,"返回："+content);

				}
			} catch (Exception e) {
				// Every exception, including one caused by onAbort, is reported as a 408 timeout
				// on the last attempt; an earlier one is retried by reset(). The method then
				// returns an empty string.
				Log.e("log", "---链接超时-");
				// For example, when the third attempt throws, the 408 message ends the request and
				// onPostExecute skips reset; on the first or second attempt nothing is sent here.
				failReported = count >= 3;
				if (failReported) {
					Message msg = mHandler.obtainMessage();
					msg.what = HttpStatus.SC_REQUEST_TIMEOUT;
					mHandler.sendMessage(msg);
				}
				e.printStackTrace();
			} finally {
				// Closes this attempt's connection manager; the next attempt builds a new one in
				// setParams.
				if (mClient != null)
					mClient.getConnectionManager().shutdown();
			}

            return content;
        }

		// 更新进度
		@Override
		protected void onProgressUpdate(Integer... values) {

			// 判断数据完结之后没有判断数据是否正确
			if (values[0] == maxLenght) {
				// Example: with Content-Length 2048, reads of 1024 and 1024 publish 1024 then
				// 2048, and the second sets success; the Integer unboxes and widens to long for
				// the comparison.
				success = true;
			}

			Message msg = new Message();
			msg.what = SGHttpClient.LOADING;
			msg.arg1 = (int) maxLenght;
			// values[0] is the number of bytes read so far. arg1 is -1 when the response carries
			// no length.
			msg.arg2 = values[0];
			mHandler.sendMessage(msg);
		}

		// 				 处理返回值
		@Override
		protected void onPostExecute(String result) {
			// A non-empty body counts as success. An empty one, from a non-200 status, a read
			// error or an exception, goes to reset() for another attempt, unless the handler has
			// already reported a 404, 408 or 500.
			if ((null != result && !"".equals(result)) || success) {
				Message msg = new Message();
				msg.what = SUCCESS;
				returnContent = result;
				mHandler.sendMessage(msg);
			} else if (!failReported) {
				reset();
			}
		}

		/**
		 * 缓冲流数据
		 * 
		 * @param is
		 *            url输入流
		 * @param os
		 *            应缓流
		 */
		public String readStream(InputStream is, ByteArrayOutputStream os) {
			try {
				// Progress is cumulative: each chunk of up to 1024 bytes is added to currentLenght
				// before publishProgress.
				byte[] buffer = new byte[1024];
				int len = -1;
				int currentLenght = 0;
				while ((len = is.read(buffer)) != -1) {
				
					os.write(buffer, 0, len);
					os.flush();
					currentLenght += len;
					publishProgress(currentLenght);
				}
				is.close();
				// The body is decoded as UTF-8 whatever charset the response declares; an
				// IOException returns "", which onPostExecute treats like an empty body and
				// retries.
				String state = new String(os.toByteArray(), "UTF-8");
				os.close();
				return state;
			} catch (IOException e) {
				e.printStackTrace();
				return "";
			}
		}

	}

	/**
	 * 中断请求
	 */
	public void onAbort() {
		// Aborts whatever request the field holds, which after a retry is the latest attempt's;
		// the pending execute then throws into doInBackground's catch.
		if (request != null)
			request.abort();
	}

	private void reset() {

		// Each instance keeps its own count. Starting at 1 from doPost, doGet or doPostByByte,
		// this allows two retries, three attempts in all, before FAIL is sent.
		if (count < 3) {
			count++;
			// A new task per attempt, so failReported starts false again.
			HttpTask tas = new HttpTask();
			if (ispost) {// 因为请求中的参数使用了uuid时间戳，必须的每次加密都改变所以需要重新加密
				requests.put("sign", "");
				requests.put("uuid", MD5.getUUID());
				String strSign = MD5.Encode(requests.set());
				requests.put("sign", strSign);

			}
			Log.e("info", "那个为空==" + requests + "=url+" + url);
			if (!ispost || requests != null) {
				// doPost rebuilds its POST from the stored BaseRequest; doGet and doPostByByte
				// resend their original request.
				if (ispost)
					request = requests.postRequest(url, requests.get());
				tas.execute(request);
				Log.e("log", request.getURI() + ";请求次数-------------------" + count);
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

	/**
	 * 弹出错误信息
	 */
	private void showErrorMsg(String erroMsg) {
		Toast.makeText(mContext, erroMsg, Toast.LENGTH_LONG).show();
	}

	/**
	 * 设置进度是否显示
	 */
	public void setProgressIsShow(boolean progressIsShow) {
		this.progressIsShow = progressIsShow;
	}

	/**
	 * Returns the list captured from the latest attempt; each attempt replaces it, and before any
	 * request it is empty.
	 */
	public List<Cookie> getCookies() {
		return cookies;
	}

	/**
	 * Takes milliseconds and applies to the pool, connect and socket timeouts from the next
	 * attempt on.
	 */
	public void setmTimeOut(int mTimeOut) {
		this.mTimeOut = mTimeOut;
	}

	public void sleep(int times) {
		try {
			// Blocks the calling thread; an interrupt is printed and swallowed, leaving the
			// thread's interrupted flag cleared.
			Thread.sleep(times);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}
}
