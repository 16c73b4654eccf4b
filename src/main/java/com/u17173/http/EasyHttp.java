/*
 * Runs HTTP requests over HttpURLConnection. The synchronous request applies the interceptors and
 * builds the URL from a per-request base URL or the current base URL entry. It writes a body for
 * POST, PUT and PATCH, reads the reply and converts it with a ModelConverter. The asynchronous
 * request runs this on the executor. On failure it moves to the next base URL when the host looks
 * unreachable or lets the retry controller resubmit; otherwise it informs the listener and the
 * callback. The base URL index is shared by every request, so one request's failover moves all
 * later ones.
 */
package com.u17173.http;

import android.app.Application;
import android.os.Handler;

import com.u17173.http.exception.HttpConnectionException;
import com.u17173.http.exception.ModelConvertException;
import com.u17173.http.exception.RequestException;
import com.u17173.http.exception.ResponseException;
import com.u17173.http.exception.UnknownException;
import com.u17173.http.util.NetworkUtil;
import com.u17173.http.util.StringUtil;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

public class EasyHttp {

	/**
	 * base url 切换时index分频
	 */
	private final int mBaseUrlIndexDivisor = 2;
	/**main thread handler*/
	private Handler mHandler = new Handler();

	/**
	 * Turns request parameters into a query string, a JSON payload or a form body.
	 */
	private ParamConvertFactory mParamConvertFactory;
	/**请求拦截器*/
	private List<Interceptor> mRequestInterceptors;
	/**线程池*/
	private ExecutorService mExecutorService;
	/**
	 * Instance-wide defaults; its callback thread decides delivery for every request, because the
	 * callbacks never read a request's own option.
	 */
	private RequestOption mOption;
	/**retry controller*/
	private RetryController mRetryController;
	/**request result listener*/
	private ResponseListener mResponseListener;

	/**颁发机构证书，为https做*/
	private SSLSocketFactory mSSLSocketFactory;
    /**
     * Set on HTTPS connections only, and only when non-null; otherwise the platform default
     * applies.
     */
    private HostnameVerifier mHostnameVerifier;

	/**是否开启debug模式*/
	private boolean debug;
	/**
	 * Entry 0 is the constructor's base URL; backup URLs and IP entries follow in the order they
	 * were added.
	 */
	private List<BaseUrl> mBaseUrls;
	/**
	 * Counts host-unreachable failures. Divided by mBaseUrlIndexDivisor (2), it picks the base
	 * URL, so each entry takes two such failures before the next is used. Nothing in this class
	 * ever lowers it.
	 */
	private volatile int mBaseUrlIndex;

	/**
	 * Used only to check that the device is online before failing over.
	 */
	private Application mApplication;

	/**
     * 初始化EasyHttp
     *
     * @param application  android application
     * @param baseUrl  request base url
     * @param option  request options
     * @param executorService  request thread pool
     */
    public EasyHttp(Application application, String baseUrl, RequestOption option, ThreadPoolExecutor executorService) {
		// The mHandler field initializer has already run and bound the handler to the constructing
		// thread's Looper. MAIN_THREAD callbacks therefore reach the main thread only when this
		// object is built there, and a thread without a Looper makes construction throw.
		mApplication = application;
		mBaseUrls = new ArrayList<BaseUrl>(3);
		mBaseUrls.add(new BaseUrl(baseUrl));
		// Without options, both timeouts are 10 s and callbacks go to the main thread.
		if (option == null) {
			mOption = createDefaultRequestOption();
		} else {
			mOption = option;
		}
		mRequestInterceptors = new ArrayList<Interceptor>();
		if (executorService == null) {
			// Without an executor, a fixed pool of three threads runs the requests.
			mExecutorService = Executors.newFixedThreadPool(3);
		} else {
			mExecutorService = executorService;
		}
		mParamConvertFactory = new ParamConvertFactory();
    }
    
    /**
     * 初始化EasyHttp
     *
     * @param application  android application
     * @param baseUrl  request base url
     */
    public EasyHttp(Application application, String baseUrl) {
      	this(application, baseUrl, null, null);
    }
    
    private RequestOption createDefaultRequestOption() {
    	return new RequestOption.Builder()
    			.connectTimeout(10000)
    			.readTimeout(10000)
    			.callBackThread(ResponseCallBackThread.MAIN_THREAD)
    			.build();
	}

	/**
     * 添加请求处理过滤器
     * @param interceptor {@link Interceptor}
     */
    public void addInterceptor(Interceptor interceptor) {
    	// Interceptors run in the order added, each getting the request that the one before it
    	// returned.
    	mRequestInterceptors.add(interceptor);
    }
    
    /**
     * 异步请求并json解析
     * @param request {@link Request}
     * @param modelConverter {@link ModelConverter}
     * @param callback {@link ResponseCallback}
     * @param <T> 模型类型
     */
    public <T>void request(final Request request, final ModelConverter<T> modelConverter, final ResponseCallback<T> callback) {
		// Each attempt, retries included, is a new task on the executor; the callback is told only
		// when an attempt is not resubmitted.
		mExecutorService.execute(new Runnable() {
			@Override
			public void run() {
				try {
					Response<T> response = request(request, modelConverter);
					// A true checkSuccess resubmits the same request, so the controller can ask
					// for another try even after a normal reply; nothing here caps the count.
					if (mRetryController != null && mRetryController.checkSuccess(request, response)) {
						request(request, modelConverter, callback);
					} else {
						if (mResponseListener != null) {
							mResponseListener.onSuccess(request, response);
						}
						onSuccessCallback(callback, response);
					}
				} catch (RequestException e) {
					if (mRetryController != null && mRetryController.checkFail(request, e)) {
						request(request, modelConverter, callback);
					} else {
						if (mResponseListener != null) {
							mResponseListener.onError(e);
						}
						onFailCallback(callback, e);
					}
				} catch (HttpConnectionException e) {
					// Failover needs a cause, a connected device, an unreachable-host cause and a
					// free slot. The index has two slots per entry, so with two entries it runs 0
					// to 3. Entry 0 is tried at indexes 0 and 1 and entry 1 at 2 and 3; at 3 the
					// error goes to the retry controller, so each entry gets two attempts.
					if (e.getCause() != null && NetworkUtil.isNetworkConnected(mApplication)
							&& checkHostUnavailable(e.getCause()) && mBaseUrlIndex < mBaseUrls.size() * mBaseUrlIndexDivisor - 1) {
						// Failover resubmits without asking the retry controller.
						increaseBaseUrlIndex();
						request(request, modelConverter, callback);
					} else if (mRetryController != null && mRetryController.checkFail(request, e)) {
						request(request, modelConverter, callback);
					} else {
						if (mResponseListener != null) {
							mResponseListener.onError(e);
						}
						onFailCallback(callback, e);
					}
				} catch (ModelConvertException e) {
					if (mRetryController != null && mRetryController.checkFail(request, e)) {
						request(request, modelConverter, callback);
					} else {
						if (mResponseListener != null) {
							mResponseListener.onError(e);
						}
						onFailCallback(callback, e);
					}
				} catch (ResponseException e) {
					if (mRetryController != null && mRetryController.checkFail(request, e)) {
						request(request, modelConverter, callback);
					} else {
						if (mResponseListener != null) {
							mResponseListener.onError(e);
						}
						onFailCallback(callback, e);
					}
				} catch (Exception e) {
					// This also catches runtime exceptions, such as one thrown by an interceptor
					// or by toBody for an unsupported Content-Type. The listener sees the original
					// exception, and the callback sees only an UnknownException.
					if (mRetryController != null && mRetryController.checkFail(request, e)) {
						request(request, modelConverter, callback);
					} else {
						if (mResponseListener != null) {
							mResponseListener.onError(e);
						}
						e.printStackTrace();
						onFailCallback(callback, new UnknownException());
					}
				}
			}
		});
    }
    
    private <T> void onSuccessCallback(final ResponseCallback<T> callback, final Response<T> response) {
    	if (mOption.getCallBackThread() == ResponseCallBackThread.MAIN_THREAD) {
    		mHandler.post(new Runnable() {
				@Override
				public void run() {
					callback.onSuccess(response);
				}
			});
    	} else {
    		// Otherwise the callback runs directly on the executor thread.
    		callback.onSuccess(response);
    	}
    }
    
    private <T> void onFailCallback(final ResponseCallback<T> callback, final Throwable throwable) {
    	if (mOption.getCallBackThread() == ResponseCallBackThread.MAIN_THREAD) {
    		mHandler.post(new Runnable() {
				@Override
				public void run() {
					callback.onFail(throwable);
				}
			});
    	} else {
    		callback.onFail(throwable);
    	}
    }
    
    /**
     * Synchronized so that concurrent failures each count once. The clamp holds the index on the
     * last slot when two tasks pass the bound check in request together.
     */
    private synchronized void increaseBaseUrlIndex() {
		mBaseUrlIndex++;
		if (mBaseUrlIndex >= mBaseUrls.size() * mBaseUrlIndexDivisor) {
			mBaseUrlIndex = mBaseUrls.size() * mBaseUrlIndexDivisor - 1;
		}
	}
	
	/**
	 * Two slots per entry, so index 3 selects entry 1.
	 */
	private int getBaseUrlIndex() {
		return mBaseUrlIndex / mBaseUrlIndexDivisor;
	}
    
    /**
     * Only these causes count as an unreachable host; other I/O failures, such as a TLS handshake
     * error, do not fail over.
     */
    private boolean checkHostUnavailable(Throwable throwable) {
    	return throwable instanceof UnknownHostException || throwable instanceof ConnectException || throwable instanceof SocketTimeoutException;
    }
    
     /**   
     * 同步请求并json解析
     * @param request {@link Request}
     * @param converter {@link ModelConverter}
     * @param <T> 模型类型
     * @return {@link Response}
     * @throws RequestException
     * @throws HttpConnectionException
     * @throws ModelConvertException
     * @throws ResponseException
     */
    public <T> Response<T> request(Request request, ModelConverter<T> converter) throws RequestException, HttpConnectionException, ModelConvertException, ResponseException {
        // An interceptor may return a different request, which is used from here on; the async
        // path resubmits the original, so the interceptors run again on every attempt.
        if (mRequestInterceptors != null && mRequestInterceptors.size() > 0) {
            for (Interceptor interceptor : mRequestInterceptors) {
                request = interceptor.intercept(request);
            }
        }

        RequestOption option = this.getOption(request.getOption());
        URL url;
        HttpURLConnection conn = null;
        // 连接到地址
        try {
            // A malformed URL fails as RequestException before any connection is made.
            url = new URL(toUrl(request, option));
        } catch (MalformedURLException e) {
            throw new RequestException("请求URL格式不正确");
        }
        try {
        	// openConnection does not connect yet; the connection is made when the output or input
        	// stream is first requested.
        	conn = (HttpURLConnection) url.openConnection();
        	if (conn instanceof HttpsURLConnection) {
				HttpsURLConnection httpsConn = (HttpsURLConnection) conn;
				if (mSSLSocketFactory != null) {
					httpsConn.setSSLSocketFactory(mSSLSocketFactory);
				}
				if (mHostnameVerifier != null) {
					httpsConn.setHostnameVerifier(mHostnameVerifier);
				}
			}
        	
            conn.setConnectTimeout(option.getConnectTimeout());
            conn.setReadTimeout(option.getReadTimeout());
            
        	if (request.getHeaders() != null && request.getHeaders().size() > 0) {
                for (Map.Entry<String, String> entry : request.getHeaders().entrySet()) {
                	conn.addRequestProperty(entry.getKey(), entry.getValue());
                }
            }
        	
        	// When the current entry is an IP and the request goes to it, the domain is sent as Host
        	// so the server can match the site.
        	if (StringUtil.isEmpty(option.getBaseUrl()) && mBaseUrls.get(getBaseUrlIndex()) instanceof BaseIP) {
				conn.addRequestProperty("Host", ((BaseIP)mBaseUrls.get(getBaseUrlIndex())).host);
			}
            
			// An unsupported method makes setRequestMethod throw ProtocolException, an
			// IOException, so it surfaces as HttpConnectionException.
			conn.setRequestMethod(request.getMethod());
            switch (request.getMethod()) {
	            case "GET":
	                break;
	            case "POST":
	            case "PUT":
	            case "PATCH":
	                // These checks throw after the connection object exists; the finally block
	                // still disconnects it.
	                if (request.getHeaders() == null || request.getHeaders().size() == 0) {
	                	throw new RequestException(request.getMethod() + "请求头部不能为空");
	                }
	                if (request.getHeaders().get("Content-Type") == null) {
	                	throw new RequestException(request.getMethod() + "请求Content-Type不能为空");
	                }
	                conn.setDoInput(true);
	                conn.setDoOutput(true);
	                // getOutputStream opens the connection and sends the headers, so every header
	                // must be set before this; the body is written as UTF-8.
	                OutputStream os = conn.getOutputStream();
	                BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(os, "UTF-8"));
	                writer.write(toBody(request.getHeaders().get("Content-Type"), request.getParams()));
	                writer.flush();
	                writer.close();
	                os.close();
					break;
	            case "DELETE":
					break;
            }
            
            // 获取返回内容到字符串
            InputStream inputStream = conn.getInputStream();
            if (inputStream == null) {
                throw new HttpConnectionException();
            }
            // getInputStream throws for error statuses such as 404 or 500, so only successful
            // replies reach this point.
            String body = readInputStream(inputStream);
            
            // With no converter the model is null, but the raw body is still returned.
            T model = converter == null ? null : converter.toModel(body);

            if (debug) {
				EasyHttpLog.print(request, url, conn, body);
			}
            return new Response<T>(conn.getResponseCode(), conn.getHeaderFields(), body, model);
        } catch (IOException e) {
        	e.printStackTrace();
        	// If the server sent an error body, it becomes a ResponseException with its status
        	// code. Otherwise the IOException is wrapped so that the async path can inspect its
        	// cause for failover.
        	if (conn != null) {
        		InputStream inputStream = conn.getErrorStream();
        		if (inputStream != null) {
        			try {
						int code = conn.getResponseCode();
						String error = readInputStream(inputStream);
						
						if (debug) {
							EasyHttpLog.print(request, url, conn, error);
						}
						
						throw new ResponseException(code, error);
					} catch (IOException e1) {
						// If the error body cannot be read, the error falls through to
						// HttpConnectionException.
						e1.printStackTrace();
					}
        		}
        	}
			throw new HttpConnectionException(e);
        } finally {
        	// Runs on every exit, including the RequestException and ResponseException paths.
        	if (conn != null) {
        		conn.disconnect();
        	}
        }
    }
    
    /**
     * Line breaks are dropped, so a body with the lines "a" and "b" comes back as "ab"; the reader
     * uses the platform default charset.
     */
    private String readInputStream(InputStream inputStream) throws IOException {
    	InputStreamReader in = new InputStreamReader(inputStream);
    	BufferedReader reader = new BufferedReader(in);
    	StringBuilder sb = new StringBuilder();
    	String line = null;
    	while ((line = reader.readLine()) != null) {
    		sb.append(line);
    	}
    	reader.close();
    	in.close();
    	return sb.toString();
    }
    
    /**
     * A non-empty per-request base URL wins over the list. GET and DELETE carry the parameters as
     * a query string; other methods send them in the body.
     */
    private String toUrl(Request request, RequestOption option) {
    	String baseUrl;
    	if (StringUtil.isNotEmpty(option.getBaseUrl())) {
    		baseUrl = option.getBaseUrl();
        } else {
        	baseUrl = mBaseUrls.get(getBaseUrlIndex()).baseUrl;
        }
    	String url = null;
    	switch (request.getMethod()) {
            case "GET":
            case "DELETE":
                url = baseUrl + request.getPath() + mParamConvertFactory.toQuery(request.getParams());
				break;
            default:
            	url = baseUrl + request.getPath();
				break;
        }
    	
    	return url;
    }
    
    /**
     * With no request option, the instance option is reused as it is. Otherwise a new option takes
     * the request's non-empty base URL and each of its timeouts, falling back to the instance
     * timeouts.
     */
    private RequestOption getOption(RequestOption requestOption) {
    	RequestOption option;
    	if (requestOption == null) {
    		option = mOption;
    	} else {
    		RequestOption.Builder builder = new RequestOption.Builder();
    		if (requestOption.getBaseUrl() != null && !requestOption.getBaseUrl().equals("")) {
    			builder.baseUrl(requestOption.getBaseUrl());
    		}
    		if (requestOption.getConnectTimeout() != null) {
    			builder.connectTimeout(requestOption.getConnectTimeout());
    		} else {
    			builder.connectTimeout(mOption.getConnectTimeout());
    		}
    		if (requestOption.getReadTimeout() != null) {
    			builder.readTimeout(requestOption.getReadTimeout());
    		} else {
    			builder.readTimeout(mOption.getReadTimeout());
    		}
    		option = builder.build();
    	}
    	return option;
    }
    
    /**
     * The Content-Type must match exactly, so a value with a charset suffix is rejected with
     * IllegalArgumentException, which the async path reports as UnknownException.
     */
    private String toBody(String contentType, Map<String, Object> params) {
    	if (contentType == null) {
    		throw new IllegalArgumentException("Content-Type not allow null");
    	}
    	String body;
    	switch (contentType) {
			case "application/json":
				body = mParamConvertFactory.toPayload(params);
				break;
			case "application/x-www-form-urlencoded":
				body = mParamConvertFactory.toForm(params);
				break;
			default:
				throw new IllegalArgumentException("not support Content-Type:" + contentType);
		}
    	return body;
    }
    
    /**
     * 设置颁发机构证书
     * 根据项目的证书颁发机构，做对应的 SSL 验证
     * @param sslSocketFactory  颁发机构证书
     */
    public void setSSLSocketFactory(SSLSocketFactory sslSocketFactory) {
    	mSSLSocketFactory = sslSocketFactory;
    }

    /**
     * 设置hostnameVerifier,校验hostname，防止中间人攻击
     * @param hostnameVerifier
     */
    public void setHostnameVerifier(HostnameVerifier hostnameVerifier) {
        mHostnameVerifier = hostnameVerifier;
    }
    
    /**
     * 设置debug模式，打开后客户端log 将打印输出
     * @param debug boolean
     */
    public void setDebug(boolean debug) {
		this.debug = debug;
	}
    
    /**
     * 设置请求结果监听器
     * @param responseListener {@link ResponseListener}
     */
    public void setResponseListener(ResponseListener responseListener) {
    	this.mResponseListener = responseListener;
	}
    
    /**
     * 设置备份域名
     * 多个备份域名会按照设置顺序进行尝试
     * @param backupBaseUrl{@link BaseUrl} 备份url 例：http://www.example.com
     */
    public void addBackupBaseUrl(String backupBaseUrl) {
		mBaseUrls.add(new BaseUrl(backupBaseUrl));
	}
    
    /**
     * 设置备份域名
     * 多个备份域名会按照设置顺序进行尝试
     * @param backupBaseUrls{@link BaseUrl} 备份url 例：http://www.example.com
     */
    public void addBackupBaseUrls(List<String> backupBaseUrls) {
		for (String item : backupBaseUrls) {
			mBaseUrls.add(new BaseUrl(item));
		}
	}
    
    /**
     * 设置备用IP
     * 域名请求时 dns 解析超时 自动切换至IP
     * @param ip 备用IP 例：http://192.168.1.111
     * @param host 域名头 例：www.example.com
     */
    public void addBackupBaseIP(String ip, String host) {
		// An IP entry: its IP forms the URL and host goes in the Host header.
		mBaseUrls.add(new BaseIP(ip, host));
	}

    /**
     * 设置重试控制器
     * @param retryController {@link RetryController}
     */
    public void setRetryController(RetryController retryController) {
		// Consulted on success and on each failure that base URL failover does not handle.
		mRetryController = retryController;
	}
}
