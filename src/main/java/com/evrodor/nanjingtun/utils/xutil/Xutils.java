/*
 * Wraps xUtils3 HTTP calls to the app's server: a GET, a form POST, a single-file multipart upload
 * and a multi-file multipart upload. Each one builds a RequestParams from a URL and a string map,
 * starts the request asynchronously and reports back through GetDataCallback, calling success with
 * the raw response body or failed with no arguments. All four share one failure path. An HTTP 401
 * clears the saved token, posts a LOGOUT MessageEvent on the default EventBus and shows the
 * server's msg field through ActivityUtil.showToast, while any other error shows its own message.
 * Each request logs its parameters through LogTools when it finishes.
 */
package com.evrodor.nanjingtun.utils.xutil;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evrodor.nanjingtun.Constant;
import com.evrodor.nanjingtun.event.MessageEvent;
import com.evrodor.nanjingtun.utils.ActivityUtil;
import com.evrodor.nanjingtun.utils.PreUtil;
import com.evrodor.nanjingtun.utils.log.LogTools;

import java.io.File;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.xutils.common.Callback;
import org.xutils.ex.HttpException;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 网络请求框架
 */

public class Xutils {
    /**
     * get类型获取数据
     *
     * @param uri    地址
     * @param param  参数
     * @param result 返回消息
     */
    public static void get(String uri, Map<String, String> param, final GetDataCallback result) {
        String strUrl;
        if (!(uri.startsWith("http://") || uri.startsWith("https://"))) {
            strUrl = Constant.BASE_URL + uri;
        } else {
            strUrl = uri;
        }
        final RequestParams params = new RequestParams(strUrl);
        // A null map sends no query parameters; otherwise each entry is added as a parameter of
        // the GET request.
        if (param != null) {
            for (String key : param.keySet()) {
                params.addParameter(key, param.get(key));
            }
        }
        commParams(params);
        // Returns immediately, and the callback runs later when the request completes.
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String data) {
                // result may be null here and in post, in which case the response is discarded.
                if (result != null) {
                    result.success(data);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // failed() is called with no arguments before the error is shown, so callers learn
                // only that the call failed, not why.
                if (result != null) {
                    result.failed();
                }
                // HttpException carries the HTTP status and response body; other failures, such as
                // a connection problem, take the else branch and show only the exception message.
                if (ex instanceof HttpException) { // 网络错误
                    HttpException httpEx = (HttpException) ex;
                    int responseCode = httpEx.getCode();
                    String responseMsg = httpEx.getMessage();
                    String errorResult = httpEx.getResult();
                    // On 401 the response body is parsed as a JSON object, the saved TOKEN is set
                    // to an empty string, a LOGOUT MessageEvent goes to the default EventBus and
                    // the body's msg field is shown.
                    if (responseCode == 401) {
                        JSONObject json = (JSONObject) JSON.parse(errorResult);
                        PreUtil.putString(x.app(), Constant.TOKEN, "");
                        EventBus.getDefault().post(new MessageEvent("LOGOUT"));
                        ActivityUtil.showToast(x.app(), json.getString("msg"));
                    } else {
                        ActivityUtil.showToast(x.app(), responseMsg);
                    }
                } else { // 其他错误
                    ActivityUtil.showToast(x.app(), ex.getMessage());
                }
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {
                // Runs after success, error or cancellation; the logging call has no effect
                // because the LogTools methods are empty.
                LogTools.error("参数", params.toString());
            }
        });
    }

    /**
     * post类型获取数据
     *
     * @param uri    地址
     * @param param  参数
     * @param result 返回消息
     */
    public static RequestParams post(String uri, Map<String, String> param, final GetDataCallback result) {
        // Unlike get, this always appends the uri to Constant.BASE_URL, so the uri must be a path,
        // not a full URL.
        final RequestParams params = new RequestParams(Constant.BASE_URL + uri);
        if (param != null) {
            for (String key : param.keySet()) {
                params.addParameter(key, param.get(key));
            }
        }
        commParams(params);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String data) {
                if (result != null) {
                    result.success(data);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                if (result != null) {
                    result.failed();
                }
                if (ex instanceof HttpException) { // 网络错误
                    HttpException httpEx = (HttpException) ex;
                    int responseCode = httpEx.getCode();
                    String responseMsg = httpEx.getMessage();
                    String errorResult = httpEx.getResult();
                    if (responseCode == 401) {
                        JSONObject json = (JSONObject) JSON.parse(errorResult);
                        PreUtil.putString(x.app(), Constant.TOKEN, "");
                        EventBus.getDefault().post(new MessageEvent("LOGOUT"));
                        ActivityUtil.showToast(x.app(), json.getString("msg"));
                    } else {
                        ActivityUtil.showToast(x.app(), responseMsg);
                    }
                } else { // 其他错误
                    ActivityUtil.showToast(x.app(), ex.getMessage());
                }
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {
                LogTools.error("参数", params.toString());
            }
        });
        // Returned as soon as the request is started, before any callback has run; it is the same
        // object the request and onFinished use.
        return params;
    }

    /**
     * 上传图片
     *
     * @param path 文件路径
     */
    public static void uplodFile(String function, String path, Map<String, String> param,
                                 final GetDataCallback result) {
        // The endpoint is fixed; function names the form field for the file, and param supplies
        // the text fields.
        String uri = "/api/User/uploadimg";
        final RequestParams params = new RequestParams(Constant.BASE_URL + uri);
        params.setMultipart(true);//加入这句代码，使多媒体类型为multipart/form-data
        // Unlike get and post, this method has no null check on param or result, so both must be
        // non-null, and every map value must be non-null for toString.
        for (String key : param.keySet()) {
            params.addBodyParameter(key, param.get(key).toString());
        }
        // path is wrapped in a File as given, and its existence is not checked before the request
        // starts.
        params.addBodyParameter(function, new File(path));
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String data) {
                result.success(data);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                result.failed();
                if (ex instanceof HttpException) { // 网络错误
                    HttpException httpEx = (HttpException) ex;
                    int responseCode = httpEx.getCode();
                    String responseMsg = httpEx.getMessage();
                    String errorResult = httpEx.getResult();
                    if (responseCode == 401) {
                        JSONObject json = (JSONObject) JSON.parse(errorResult);
                        PreUtil.putString(x.app(), Constant.TOKEN, "");
                        EventBus.getDefault().post(new MessageEvent("LOGOUT"));
                        ActivityUtil.showToast(x.app(), json.getString("msg"));
                    } else {
                        ActivityUtil.showToast(x.app(), responseMsg);
                    }
                } else { // 其他错误
                    ActivityUtil.showToast(x.app(), ex.getMessage());
                }
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {
                LogTools.error("参数", params.toString());
            }
        });
    }

    /**
     * 上传多张图片
     *
     * @param path 文件路径
     */
    public static void uplodFiles(String function, List<String> path, Map<String, String> param,
                                  final GetDataCallback result) {
        // Posts to a fixed multi-upload endpoint, with the same text-field handling and non-null
        // requirements as uplodFile.
        String uri = "/api/pub/uploadMulti";
        final RequestParams params = new RequestParams(Constant.BASE_URL + uri);
        params.setMultipart(true);//加入这句代码，使多媒体类型为multipart/form-data
        for (String key : param.keySet()) {
            params.addBodyParameter(key, param.get(key).toString());
        }
        // Each file gets an indexed field name, so function "img" with two paths gives img[0] and
        // img[1]; an empty list sends only the text fields.
        for (int i = 0; i < path.size(); i++) {
            params.addBodyParameter(function + "[" + i + "]", new File(path.get(i)));
        }
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String data) {
                result.success(data);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                result.failed();
                if (ex instanceof HttpException) { // 网络错误
                    HttpException httpEx = (HttpException) ex;
                    int responseCode = httpEx.getCode();
                    String responseMsg = httpEx.getMessage();
                    String errorResult = httpEx.getResult();
                    if (responseCode == 401) {
                        JSONObject json = (JSONObject) JSON.parse(errorResult);
                        PreUtil.putString(x.app(), Constant.TOKEN, "");
                        EventBus.getDefault().post(new MessageEvent("LOGOUT"));
                        ActivityUtil.showToast(x.app(), json.getString("msg"));
                    } else {
                        ActivityUtil.showToast(x.app(), responseMsg);
                    }
                } else { // 其他错误
                    ActivityUtil.showToast(x.app(), ex.getMessage());
                }
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {
                LogTools.error("参数", params.toString());
            }
        });
    }


    /**
     * 通用参数
     *
     * @param params 请求参数对象
     */
    public static void commParams(RequestParams params) {

        // Invoked by get and post after their parameters are added; the upload methods do not call
        // it.
        if (params == null) {
            params = new RequestParams();
        }
    }

    /**
     * 获取数据的回调接口
     */
    public interface GetDataCallback {
        /**
         * result is the raw response body as a string, and parsing it is left to the implementer.
         */
        void success(String result);

        /**
         * Every method in this class calls failed() with no arguments, so msg arrives as an empty
         * array.
         */
        void failed(String... msg);
    }
}
