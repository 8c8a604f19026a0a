/*
 * Sends HTTP requests to one server host through a single shared asynchronous client; dataRequest
 * also parses each response into a Result and reports it to an IRequestCallback. initialize must
 * run once with the host before getInstance is used, because getInstance otherwise logs an error
 * and returns null. dataRequest joins the host to a relative path and posts a start notification
 * to the main thread. It then builds a response handler that parses the body with the caller's
 * parser, and sends the request as a GET or a POST. The post overloads skip parsing and give the
 * caller's raw response handler straight to the client.
 */
package com.ss.banmen.http.manager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.ss.banmen.http.AsyncHttpClient;
import com.ss.banmen.http.AsyncHttpResponseHandler;
import com.ss.banmen.http.RequestParams;
import com.ss.banmen.http.network.IRequestCallback;
import com.ss.banmen.http.network.RequestCallBack;
import com.ss.banmen.model.Result;
import com.ss.banmen.parser.AbstractParser;
import com.ss.banmen.parser.impl.ResultParser;
import com.ss.banmen.util.Logger;

import java.io.File;
import java.io.FileNotFoundException;

import org.apache.http.Header;

public class GenericDataManager {

    private final String mServerHost;

    private static final String TAG = GenericDataManager.class.getSimpleName();
    private static GenericDataManager sInstance;

    /**
     * Each dataRequest call replaces this field. A request already in flight keeps the handler
     * object it was given, so overlapping calls still report to their own callbacks.
     */
    private RequestCallBack mRequestCallBack;

    public static GenericDataManager getInstance() {
        if (sInstance == null) {
            Log.e(TAG, "ConfigManager.initiate method not called in the application.");
        }
        return sInstance;
    }

    public static void initialize(Context applicationContext, String serverHost) {
        sInstance = new GenericDataManager(applicationContext, serverHost);
    }

    /**
     * One static client is shared by every instance, including any created by calling initialize
     * again, so all requests share its settings.
     */
    private static AsyncHttpClient client = new AsyncHttpClient();
    /**
     * This handler is bound to the main looper, so the start notification in dataRequest reaches
     * the callback on the UI thread whichever thread called dataRequest.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    static {
        // The timeout of 6000 is applied once, when the class loads, before any instance can send
        // a request.
        client.setTimeout(6000);
    }

    private GenericDataManager(Context applicationContext, String serverHost) {
        mServerHost = serverHost;
    }

    /**
     * Every callback receives requestId back, so one IRequestCallback can tell several requests
     * apart. mParser turns the response text into the Result<T> that is passed to
     * onRequestSuccess.
     */
    public <T> void dataRequest(final int requestId, String requestType, String urlString,
                                RequestParams mParams, final AbstractParser<T> mParser, final IRequestCallback mCallback) {
        final String requestUrl = mServerHost + File.separator + urlString;
        Logger.getLogger().d("url：--->" + requestUrl);

        // With a null callback the request is still sent, but no notification of any kind is
        // delivered.
        if (mCallback != null) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    mCallback.onRequestStart(requestId);
                }
            });
        }

        mRequestCallBack = new RequestCallBack() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // The body is decoded with the platform default charset before it is logged and
                // parsed.
                String mData = new String(responseBody);
                Logger.getLogger().d("服务器获取数据：" + mData);

                Result<T> response = mParser.parse(mData);

                // If the parser returns null, neither the success nor the error callback fires, so
                // the caller sees only the start notification.
                if (response != null && mCallback != null) {
                    mCallback.onRequestSuccess(requestId, statusCode, response);
                }
            }

            @Override
            public void onStart() {
                if (mCallback != null) {
                    mCallback.onRequestStart(requestId);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                if (mCallback != null) {
                    mCallback.onRequestError(requestId, error);
                }
            }
        };
        // The match is case-sensitive: only "post" sends a POST. "GET", "POST" and any other value
        // fall through to a GET, so "POST" is sent as a GET.
        switch (requestType) {
            case "get":
                client.get(requestUrl, mParams, mRequestCallBack);
                break;
            case "post":
                client.post(requestUrl, mParams, mRequestCallBack);
                break;
            default:
                client.get(requestUrl, mParams, mRequestCallBack);
                break;
        }

    }

    /**
     * UI线程或者子线程调用
     *
     * @param url    完整的url,不会再拼接mServerHost
     * @param mParam 以param为键提交的参数
     * @param hander 处理网络返回的json
     */
    public void post(String url, String mParam, AsyncHttpResponseHandler hander) {
        RequestParams mRequestParams = new RequestParams();
        mRequestParams.put("param", mParam);
        client.post(url, mRequestParams, hander);
    }

    public void post(String url, RequestParams mParams, AsyncHttpResponseHandler hander) {
        Log.i(TAG, "url：--->" + mServerHost + File.separator + url);
        client.post(mServerHost + File.separator + url, mParams, hander);
    }

    public void post(String url, AsyncHttpResponseHandler hander) {
        Log.i(TAG, "url：--->" + mServerHost + File.separator + url);
        client.post(mServerHost + File.separator + url, hander);
    }

    /**
     * The file goes in the "user_ico" part, and the response is parsed with ResultParser under
     * request id 0. If the file is missing, the stack trace is printed and the POST is still sent
     * without the file part.
     */
    public void post(String url, File mFile, IRequestCallback mCallback) {
        RequestParams mParams = new RequestParams();
        try {
            mParams.put("user_ico", mFile);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        dataRequest(0, "post", url, mParams, new ResultParser(), mCallback);
    }

    /**
     * id and mainid are sent as "posterId" and "ptPicId", and the file at path image as
     * "picFiles". If that file does not exist, the trace is printed and the POST goes out with
     * only the two numbers.
     */
    public void post(String url, int id, int mainid, String image, AsyncHttpResponseHandler hander) {
        RequestParams mParams = new RequestParams();
        mParams.put("posterId", id);
        mParams.put("ptPicId", mainid);
        try {
            mParams.put("picFiles", new File(image));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        client.post(mServerHost + File.separator + url, mParams, hander);
    }

}
