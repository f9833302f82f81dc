/*
 * Sends HTTP GET and POST requests through Apache HttpClient on a background thread and reports
 * progress and results to a CallBack on the thread whose Looper backs mHandler. A doGet, doPost or
 * doPostByByte call checks connectivity and stores the callback and request in fields.
 * startRequest then runs the exchange and turns the status line, each read chunk and the final
 * body into Handler messages. Because the callback, request, body and length live in shared
 * fields, one instance serves one request at a time; a new call replaces the callback the handler
 * will use.
 */
package com.norvarex.consumer.network.converying;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.norvarex.consumer.network.dataresolve.CallBack;
import com.norvarex.consumer.network.dataresolve.NetworkInfoUtil;
import com.norvarex.consumer.network.dataresolve.ProgressUtil;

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
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpProtocolParams;

@SuppressLint("HandlerLeak")
 public class LHttpClient {

	private HttpClient mClient=null;
	private boolean isShowError=true;
	private CallBack mCallBack;
	private List<Cookie> cookies=new ArrayList<Cookie>();
	private boolean readFailed=false;
	private Context mContext;
	private int mTimeOut=10*1000;
	private HttpUriRequest request=null;
	private  ProgressUtil progress;
	private boolean progressIsShow=false;
    private String returnContent="";
    private long maxLenght=0;
    private Handler mHandler;
	private ThreadSafeClientConnManager mConn;
	private BasicHttpParams mParams;
    public  static final int START=3;
	public  static final int LOADING=0x004;
	public  static final int SUCCESS=0x005;
	public  static final int FAIL=0x006;
	public static final int NET_UNAVAILABLE=0x007;

	public LHttpClient(Context context) {
		this.mContext=context;
		progress=new ProgressUtil(mContext);
		// Created without a Looper argument, so it binds to the constructing thread's Looper; the
		// constructor must run on a thread that has one, and every CallBack method below runs
		// there.
		mHandler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				// doStatusLine sends this before the body is read, so on a 200 response onStart
				// comes before onLoading and onSuccess.
				case HttpStatus.SC_OK:
					mCallBack.onStart();
					if(progressIsShow)
                    progress.show("正在加载");
					break;
				// arg1 is the total length from the entity (-1 when unknown), arg2 the bytes read
				// so far.
				case LOADING:
					mCallBack.onLoading(msg.arg1, msg.arg2);
					break;
				case SUCCESS:
					mCallBack.onSuccess(returnContent);
					if(progressIsShow&&progress.isShowing())
					progress.dismiss();
					break;
				// Reached for status codes other than 200, 404, 408 and 500; this path calls
				// onFail directly, so isShowError adds no toast.
				case FAIL:
					mCallBack.onFail(msg.obj.toString());
					if (progress.isShowing()) {
						progress.dismiss();
					}
					break;
				case NET_UNAVAILABLE:
					Toast.makeText(mContext, "请确认网络可用后再打开页面", Toast.LENGTH_SHORT).show();
					break;
                case HttpStatus.SC_NOT_FOUND:
                    onFails("您访问的链接不存在-响应码[404]", mCallBack);
					break;
				// Also used for every exception thrown in the worker thread, including connection
				// errors and failed body reads, not only for a real 408 response.
				case HttpStatus.SC_REQUEST_TIMEOUT:
                    onFails("请求超时-响应码[408]", mCallBack);
        			Toast.makeText(mContext, "服务器繁忙，稍后再试！", Toast.LENGTH_SHORT).show();
					break;
				case HttpStatus.SC_INTERNAL_SERVER_ERROR:
                    onFails("服务器异常-响应码[500]", mCallBack);
					break;
				default:
					break;
				}
			}
		};
	}

	public void doPost(String url,BaseRequest request,CallBack back) {
		// With a null callback the call does nothing; with no network the failure is reported on
		// the caller's thread and no request is made.
		if(back!=null)
     if(!NetworkInfoUtil.netIsEnable(mContext))
     {
    	 Toast.makeText(mContext, "网络不可用,请检查后重试", Toast.LENGTH_SHORT).show();
    	 back.onFail("网络不可用");
     }else{
       mCallBack=back;
       // Here request is the BaseRequest parameter, while this.request is the field the worker
       // thread will execute.
       this.request=request.postRequest(url, request.get());
       startRequest(this.request);
     }
	}

	public void doPostByByte(String url,byte[] params,CallBack back) {
		if(back!=null)
			if(!NetworkInfoUtil.netIsEnable(mContext))
			{
				Toast.makeText(mContext, "网络不可用,请检查后重试", Toast.LENGTH_SHORT).show();
				back.onFail("网络不可用");
			}else{
				ByteArrayEntity entity=new ByteArrayEntity(params);
				HttpPost post=new HttpPost(url);
				post.addHeader("Content-Type","application/json;charset=UTF-8");
				post.setEntity(entity);
				mCallBack=back;
				this.request=post;
				startRequest(this.request);
			}
	}
	
	public void doGet(String url,BaseRequest request,CallBack back) {
		if(back!=null)
      if(!NetworkInfoUtil.netIsEnable(mContext))
      {
     	 Toast.makeText(mContext, "网络不可用,请检查后重试", Toast.LENGTH_SHORT).show();
          back.onFail("网络不可用");
      }else{
        mCallBack=back;
        this.request=request.getRequest(url, request.get());
        startRequest(this.request);
      }
		
	}
	
	/**
	 * Rebuilt for each request, so a timeout changed through setmTimeOut applies to the next one;
	 * the same mTimeOut bounds waiting for a pooled connection, connecting and each socket read.
	 */
	private void setParams(){
		mParams =new BasicHttpParams();
		ConnManagerParams.setTimeout(mParams, mTimeOut);
		HttpConnectionParams.setSoTimeout(mParams, mTimeOut);
		HttpConnectionParams.setConnectionTimeout(mParams, mTimeOut);
		HttpConnectionParams.setTcpNoDelay(mParams, true);
		HttpConnectionParams.setSocketBufferSize(mParams, 8192);
		HttpProtocolParams.setVersion(mParams,HttpVersion.HTTP_1_1);
		SchemeRegistry schemeRegistry =new SchemeRegistry();
		  schemeRegistry.register(new Scheme("http",PlainSocketFactory.getSocketFactory(), 80));
		  schemeRegistry.register(new Scheme("https",SSLSocketFactory.getSocketFactory(), 443));
		  mConn =new ThreadSafeClientConnManager(mParams, schemeRegistry);
	}
	
	private void onFails(String msg,CallBack callBack)
	{
		if(isShowError)
			showErrorMsg(msg);
			// Runs whatever isShowError is; that flag controls only the toast.
			callBack.onFail(msg);
	}
	
	public boolean checkIPUsable(String ip){
		return InetAddressUtils.isIPv4Address(ip)||InetAddressUtils.isIPv6Address(ip);
	}
	
	private void doStatusLine(int returnState) {
		Message msg=mHandler.obtainMessage();
        switch (returnState) {
		case HttpStatus.SC_NOT_FOUND:
            msg.what=HttpStatus.SC_NOT_FOUND;
			break;
		case HttpStatus.SC_REQUEST_TIMEOUT:
            msg.what=HttpStatus.SC_REQUEST_TIMEOUT;
			break;
		case HttpStatus.SC_INTERNAL_SERVER_ERROR:
            msg.what=HttpStatus.SC_INTERNAL_SERVER_ERROR;
			break;
		case HttpStatus.SC_OK:
			msg.what=HttpStatus.SC_OK;
			break;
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
	
	private void showErrorMsg(String msg)
	{
		Toast.makeText(mContext, msg, Toast.LENGTH_LONG).show();
	}
	
	public void setShowError(boolean isShow)
	{
		this.isShowError=isShow;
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
	 * Blocks the calling thread; an interrupt is printed and swallowed, so the sleep may end
	 * early.
	 */
	public void sleep(int time){
		Thread.currentThread();
		long t=time;
		try {
			Thread.sleep(t);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

	/**
	 * The parameter is not read; the worker executes the request field set just before this call.
	 */
	private void startRequest(final HttpUriRequest request){
			new Thread(){
				public void run() {
					setParams();
					try {
						setParams();
						// Shuts down the previous client's connection manager before replacing the
						// client, closing any connections it still holds.
						if(mClient!=null)
						mClient.getConnectionManager().shutdown();
						 mClient = new DefaultHttpClient(mConn,mParams);
						HttpResponse response=mClient.execute(LHttpClient.this.request);
						// Replaces the cookie list with the new client's store, so cookies from
						// earlier requests are not kept.
						cookies=((DefaultHttpClient)mClient).getCookieStore().getCookies();
						StatusLine statusLine=response.getStatusLine();
						HttpEntity he=response.getEntity();
						    maxLenght=he.getContentLength();
				        	int returnState=statusLine.getStatusCode();
				        	doStatusLine(returnState);
				            if(HttpStatus.SC_OK == returnState){
				            	InputStream is=he.getContent();
				            	ByteArrayOutputStream os=new ByteArrayOutputStream();
								returnContent=readStream(is,os);
								// readStream returns an empty string instead of throwing, so the
								// flag is turned into an exception to reach the 408 path below.
								if(readFailed)
									throw new IOException("read failed");
								Message msg=new Message();
								msg.what=SUCCESS;
								mHandler.sendMessage(msg);
				            }
					} catch (Exception e) {
						e.printStackTrace();
						Message msg=mHandler.obtainMessage();
						msg.what=HttpStatus.SC_REQUEST_TIMEOUT;
						mHandler.sendMessage(msg);
					}
				}
			}.start();
				}
	
	/**
	 * Reads at most 1024 bytes per call and posts one LOADING message per read: for a 2500-byte
	 * body read in full buffers, progress goes 1024, 2048, then 2500.
	 */
	public  String readStream(InputStream is,ByteArrayOutputStream os){
		readFailed=false;
		try {
			byte[] b=new byte[1024];
			int len=0;
			int currentLenght=0;
			while((len=is.read(b))!=-1){
				os.write(b, 0, len);
				os.flush();
				currentLenght+=len;
				Message msg=Message.obtain();
				msg.what=LOADING;
				msg.arg1=(int)maxLenght;
				msg.arg2=currentLenght;
   				mHandler.sendMessage(msg);
			}
			 is.close();
			 // Decodes the whole body as UTF-8, whatever charset the response declares.
			 String resultContent=new String(os.toByteArray(),"UTF-8");
			 os.close();
		     return resultContent;
		} catch (IOException e) {
				e.printStackTrace();
				// Left set so the caller can tell a failed read from an empty body.
				readFailed=true;
		}
		return "";
	}
}
