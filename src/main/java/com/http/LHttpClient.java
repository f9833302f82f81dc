/*
 * Sends HTTP GET and POST requests through Apache HttpClient and reports each outcome to an
 * LCallBack through a Handler. The Handler is built without a Looper argument, so callbacks arrive
 * on the Looper of the thread that constructed the client. Each doGet, doPost or doPostByByte call
 * stores its request and callback in shared fields, then starts an HttpTask. The task rebuilds the
 * connection settings, executes the stored request, posts a status message, and reads a 200 body
 * into returnContent. The Handler turns those messages into onStart, onLoading, onSuccess and
 * onFail calls, and shows or hides an optional progress dialog.
 */
package com.http;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.valvovia.LPushUser;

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
public class LHttpClient {
	
	private Context mContext;
	private HttpClient mClient=null;
	private BasicHttpParams mParams;
	/**
	 * Shared by every task: each doGet/doPost call replaces it, and the Handler always reports to
	 * the current value.
	 */
	private LCallBack mCallBack;
	private ThreadSafeClientConnManager mConn;
	/**
	 * HttpTask executes this field rather than its own argument, and onAbort and reset act on it
	 * too.
	 */
	private HttpUriRequest request=null;
	private LProgressUtil progress;
	private Handler mHandler;

	private boolean isShowError=false;
	private boolean progressIsShow=false;

	/**
	 * Body of the last 200 response, written by the task and read by the Handler when it handles
	 * SUCCESS.
	 */
	private String returnContent="";
	/**
	 * Entity content length, or a negative value when the server sends none, as the HttpEntity
	 * contract defines.
	 */
	private long maxLenght = 0;

	/**
	 * Codes 3 to 7 share the Handler's what values with HTTP codes 200, 404, 408 and 500 without
	 * colliding.
	 */
	public final static int START=3;
	public final static int LOADING=4;
	public final static int SUCCESS=5;
	public final static int FAIL=6;
	public final static int NET_UNAVAILABLE=7;

	private List<Cookie> cookies=new ArrayList<Cookie>();
	/**
	 * Milliseconds; setParams applies it to connect, socket read and connection-manager waits for
	 * the next request.
	 */
	private int mTimeOut=10*1000;
	public LHttpClient(Context context){
		mContext=context;
		progress=new LProgressUtil(mContext);
		mHandler=new Handler(){

			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case START:
					break;
				case LOADING:
					mCallBack.onLoading(msg.arg1, msg.arg2);
					break;
				case SUCCESS:
					mCallBack.onSuccess(returnContent);
					// On success the dialog is dismissed only if progress display was enabled,
					// while FAIL dismisses it whenever it is showing.
					if (progressIsShow&&progress.isShowing()) {
						progress.dismiss();
					}
					break;
				case FAIL:
					mCallBack.onFail(msg.obj.toString());
					if (progress.isShowing()) {
						progress.dismiss();
					}
					break;
				case NET_UNAVAILABLE:
					Toast.makeText(mContext, "请确认网络可用后再打开页面",
							Toast.LENGTH_SHORT).show();
					break;
				// A 200 status, not START, triggers onStart and the progress dialog, so non-200
				// responses never reach onStart.
				case HttpStatus.SC_OK:
					mCallBack.onStart();
					if (progressIsShow) {
						progress.show("正在加载");
					}
				break;
				// The catch in doInBackground also posts this code, so any exception during the
				// request is reported with the 408 text.
				case HttpStatus.SC_REQUEST_TIMEOUT:
					String message_408="请求超时-响应码"+"[408]";
					onFails(message_408,mCallBack);
				break;
				case HttpStatus.SC_NOT_FOUND:
					String message_404="您访问的链接不存在-响应码"+"[404]";
					onFails(message_404,mCallBack);
				break;
				case HttpStatus.SC_INTERNAL_SERVER_ERROR:
					String message_500="服务器异常-响应码"+"[500]";
					onFails(message_500,mCallBack);
				break;

				default:
					break;
				}
			}
			
		};
	}
	
	public void doPost(String url,LBaseRequest request,LCallBack back){
		// A null callback turns the call into a no-op: nothing is sent and nothing is reported.
		if(null==back){
			return;
		}
		if(!LNetworkUtil.netIsEnable(mContext)){
			Toast.makeText(mContext, "网络不可用,请检查后重试",Toast.LENGTH_SHORT).show();
			back.onFail("网络不可用");
			return;
		}
		mCallBack=back;
		
		// The parameter named request shadows the field, hence this.request for the HttpUriRequest
		// that LBaseRequest builds.
		this.request=request.postRequest(url,request.get());
		HttpTask mTask = new HttpTask();
		mTask.execute(this.request);
	}
	
	public void doPostByByte(String url,byte[] params,LCallBack back){
		if(null==back){
			return;
		}
		if(!LNetworkUtil.netIsEnable(mContext)){
			Toast.makeText(mContext, "网络不可用,请检查后重试",Toast.LENGTH_SHORT).show();
			back.onFail("网络不可用");
			return;
		}
		ByteArrayEntity xml = new ByteArrayEntity(params);
		HttpPost request = new HttpPost(url);
		request.addHeader("Content-Type", "application/json;charset=UTF-8");
		request.setEntity(xml);
		mCallBack=back;
		this.request=request;
		HttpTask mTask = new HttpTask();
		mTask.execute(this.request);
	}
	
	public void doGet(String url,LBaseRequest request,LCallBack back){
		if(null==back){
			return;
		}
		if(!LNetworkUtil.netIsEnable(mContext)){
			Toast.makeText(mContext, "网络不可用,请检查后重试",Toast.LENGTH_SHORT).show();
			back.onFail("网络不可用");
			return;
		}
		mCallBack=back;

		this.request=request.getRequest(url,request.get());
		HttpTask mTask = new HttpTask();
		mTask.execute(this.request);
	}

	class HttpTask extends LAsyncTask<Object, Integer, String> {
		protected String doInBackground(Object... request) {
			returnContent="";
			success=false;
			try {
				// Rebuilds the parameters and connection manager for every request, so a new
				// timeout takes effect; the previous manager is shut down first.
				setParams();
				mClient = new DefaultHttpClient(mConn, mParams);
				HttpResponse response = mClient.execute(LHttpClient.this.request);
				// Each request uses a new client with its own cookie store, so this list holds
				// only cookies from this exchange.
				cookies=((AbstractHttpClient) mClient).getCookieStore()
								.getCookies();
				
				StatusLine statusLine = response.getStatusLine();
				HttpEntity entity = response.getEntity();
				maxLenght = entity.getContentLength();
				
				int returnState = statusLine.getStatusCode();
				
				// The status message is posted before the body is read, so onStart comes before
				// onSuccess. Codes other than 200, 404, 408 and 500 post FAIL.
				doStatusLine(returnState);
				
				// Only a 200 body is read. Other statuses leave returnContent empty, so
				// onPostExecute posts no SUCCESS and doStatusLine's message is the only report.
				if (HttpStatus.SC_OK == returnState) {
					InputStream is = entity.getContent();
					ByteArrayOutputStream os = new ByteArrayOutputStream();
					returnContent=readStream(is, os);
				}
			} catch (Exception e) {
				Message msg=new Message();
				msg.what=HttpStatus.SC_REQUEST_TIMEOUT;
				mHandler.sendMessage(msg);
				e.printStackTrace();
			}
			return returnContent;
		}

		@Override
		protected void onPreExecute() {
			Message msg=new Message();
			msg.what=START;
			mHandler.sendMessage(msg);
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
			// Flags success when the running total reaches the content length. For example, 2048
			// bytes in 1024-byte reads sets it on the second update; a negative length never
			// matches.
			if(values[0]==maxLenght){
				success=true;
			}
			Message msg=new Message();
			msg.what=LOADING;
			msg.arg1=(int) maxLenght;
			msg.arg2=values[0];
			mHandler.sendMessage(msg);
		}
		@Override
		protected void onPostExecute(String result) {
			if(LPushUser.GETLOG(mContext)){
				Log.i("huahua", "请求结果-----"+result);
			}
			// && binds before ||, so SUCCESS is posted for a non-empty result or a fully counted
			// body. A 200 reply with an empty body makes no reads and leaves success false, so
			// nothing follows onStart.
			if (result != null&&!"".equals(result)||success) {
				Message msg=new Message();
				msg.what=SUCCESS;
				returnContent=result;
				mHandler.sendMessage(msg);
				
			}
		}

		public String readStream(InputStream is, ByteArrayOutputStream os) {
			try {
				// A running total is published after each chunk of up to 1024 bytes. UTF-8
				// decoding waits until the whole body is buffered, so multibyte characters are
				// never split across chunks.
				byte[] buffer = new byte[1024];
				int len = 0;
				int currentLenght=0;
				while ((len = is.read(buffer)) != -1) {
					os.write(buffer, 0, len);
					os.flush();
					currentLenght+=len;
					publishProgress(currentLenght);
				}
				is.close();
				String state = new String(os.toByteArray(), "UTF-8");
				os.close();
				return state;
			} catch (IOException e) {
				e.printStackTrace();
				// Posts FAIL with the exception text and returns an empty string, so onPostExecute
				// posts SUCCESS only if the success flag was already set.
				mHandler.obtainMessage(FAIL, e.toString()).sendToTarget();
			}
			return "";
		}
	}
	
	private void setParams() {

		mParams = new BasicHttpParams();
		ConnManagerParams.setTimeout(mParams, mTimeOut);  
        HttpConnectionParams.setSoTimeout(mParams, mTimeOut);
		HttpConnectionParams.setConnectionTimeout(mParams, mTimeOut);
		HttpConnectionParams.setTcpNoDelay(mParams, true);
		HttpConnectionParams.setSocketBufferSize(mParams, 8192);
		HttpProtocolParams.setVersion(mParams, HttpVersion.HTTP_1_1);
		SchemeRegistry schemeRegistry = new SchemeRegistry();
		schemeRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
		schemeRegistry.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));
		if (mConn != null) {
			mConn.shutdown();
		}
		mConn = new ThreadSafeClientConnManager(mParams, schemeRegistry);
	}
	
	/**
	 * Runs on the Handler; the toast depends on isShowError, but onFail is called every time.
	 */
	private void onFails(String error,LCallBack callBack) {
		if(isShowError){
			showErrorMsg(error);
		}
		callBack.onFail(error);
	}

	public boolean checkIPUsable(String ipAddress){
		return InetAddressUtils.isIPv4Address(ipAddress)||InetAddressUtils.isIPv6Address(ipAddress);
	}
	
	private void doStatusLine(int returnState){
		Message msg = mHandler.obtainMessage();
		switch (returnState) {
		case HttpStatus.SC_OK:
			msg.what=HttpStatus.SC_OK;
			break;
		case HttpStatus.SC_REQUEST_TIMEOUT:
			msg.what=HttpStatus.SC_REQUEST_TIMEOUT;
			break;
		case HttpStatus.SC_NOT_FOUND:
			msg.what=HttpStatus.SC_NOT_FOUND;
			break;
		case HttpStatus.SC_INTERNAL_SERVER_ERROR:
			msg.what=HttpStatus.SC_INTERNAL_SERVER_ERROR;
			break;
		// Any other status, such as 403, posts FAIL with the code in brackets in the message.
		default:
			msg.what=FAIL;
			msg.obj="请求失败-响应码["+returnState+"]";
			break;
		}
		mHandler.sendMessage(msg);
	}

	public void onAbort(){
		if(request!=null){
			request.abort();
		}
	}
	
	public void reset(){
		// count starts at 1 and is only ever incremented. Reset therefore re-runs the stored
		// request at most twice in the client's life, at counts 2 and 3.
		count++;
		if(count<=3){
			HttpTask mTask = new HttpTask();
			mTask.execute(request);
		}else{
			return;
		}
	}
	
	private void showErrorMsg(String msg) {
		Toast.makeText(mContext, msg, Toast.LENGTH_LONG).show();
	}
	
	public void setShowError(boolean isShowError) {
		this.isShowError = isShowError;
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
	
	int count=1;
	boolean success=false;
	public void sleep(int time){
		int sleep=time;
		try {
			Thread.currentThread().sleep(sleep);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		
	}

}
