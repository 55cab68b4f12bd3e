/*
 * Sends each student request to the server through one lazily built Retrofit client and turns each
 * reply into calls on a view-side callback. Every public method builds a JSON body, calls
 * initRetrofit so the shared retrofit and apiService fields exist, then enqueues the matching
 * ApiService call and returns at once without waiting. Replies share one shape of routing: a null
 * body or a transport failure goes to a failure or error callback, code 1010 hands the server
 * message to showMessage, and data is passed on only under each method's own success test. The
 * static fields are shared by all methods, so the client is built once and reused by every later
 * request.
 */
package com.welleria.divertraining.network;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.welleria.divertraining.entity.Coach;
import com.welleria.divertraining.entity.ComplainInfo;
import com.welleria.divertraining.entity.DiverPeriodData;
import com.welleria.divertraining.entity.EvaluationInfo;
import com.welleria.divertraining.entity.LoginData;
import com.welleria.divertraining.entity.ResponseInfo;
import com.welleria.divertraining.entity.RetrofitStudentBody;
import com.welleria.divertraining.entity.School;
import com.welleria.divertraining.entity.TrainingTimeInfo;
import com.welleria.divertraining.view.CoachListCallback;
import com.welleria.divertraining.view.ComplainCallback;
import com.welleria.divertraining.view.EvaluationCallback;
import com.welleria.divertraining.view.PeriodDataCallback;
import com.welleria.divertraining.view.ResponseCallback;
import com.welleria.divertraining.view.ResponseListener;
import com.welleria.divertraining.view.ResponseStringCallback;
import com.welleria.divertraining.view.SchoolCallback;
import com.welleria.divertraining.view.TrainingTimeCallback;

import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 请求数据的仓库
 */
public class StudentRepository {

    /**
     * Shared client, null until the first request builds it in initRetrofit; this class never
     * rebuilds or clears it afterwards.
     */
    public static Retrofit retrofit;
    /**
     * Built in the same step as retrofit; every request method calls initRetrofit before touching
     * it, which is what keeps it non-null at use.
     */
    private static ApiService apiService;

    /**
     * 通过单例模式初始化Retrofit对象
     */
    private static void initRetrofit() {
        if (retrofit == null) {
            // The base URL is read only on the first request and kept afterwards, so
            // ApiConfig.baseUrl must be set before any request method runs. Later changes to it
            // have no effect while retrofit stays non-null. ApiService paths are relative without
            // a leading slash, so Retrofit requires the base URL to end with '/'.
            // The system property divertraining.server (e.g. http://127.0.0.1:8090), where set,
            // replaces the base URL's scheme, host and port and keeps its path.
            String server = System.getProperty("divertraining.server");
            retrofit = new Retrofit.Builder()
                    .addConverterFactory(GsonConverterFactory.create())
                    .baseUrl(server == null ? ApiConfig.baseUrl : ApiConfig.baseUrl.replaceFirst("^\\w+://[^/]+", server))
                    .build();
            // Retrofit generates the ApiService implementation from its annotations here, and the
            // proxy uses the Gson converter added above to parse each reply body into
            // ResponseInfo.
            apiService = retrofit.create(ApiService.class);
        }
    }

    /**
     * 发起登录请求，登录验证(登录结果通过回调函数传递)
     *
     * @param name      学员姓名
     * @param idCard    身份证号
     * @param phone     电话号码
     * @param callback  登录回调，如果登录成功传递数据，如果登录失败传递错误信息
     */
    public static void login(String name, String idCard, String phone, ResponseStringCallback callback) {
        // 包装请求体
        RetrofitStudentBody data = new RetrofitStudentBody(name, idCard, phone);
        // Gson serializes the RetrofitStudentBody object into the login JSON; unlike the query
        // methods below, this body is not concatenated by hand.
        String jsonData = new Gson().toJson(data);
        // Runs after the body is built but before apiService is used; on the first call apiService
        // is still null until this returns.
        initRetrofit();
        MediaType mediaType = MediaType.parse("application/json; charset=utf-8");
        // OkHttp encodes the string with the charset named in the media type, so Chinese names and
        // other non-ASCII text are sent as UTF-8.
        RequestBody body = RequestBody.create(mediaType, jsonData);
        // 接口实例化
        apiService.login(body).enqueue(new Callback<ResponseInfo<LoginData>>() {
            // enqueue runs the request off the calling thread; on Android, Retrofit delivers
            // onResponse and onFailure on the main thread, so the callbacks may touch views
            // directly.
            @Override
            public void onResponse(Call<ResponseInfo<LoginData>> call, Response<ResponseInfo<LoginData>> response) {
                ResponseInfo<LoginData> info = response.body();
                // Retrofit returns a null body for a non-2xx reply as well as for an empty one, so
                // both end in onError with the fixed text and a log line.
                if (info == null) {
                    // 服务器响应了，但是数据为空
                    callback.onError("无法获取登陆信息，登陆失败");
                    Log.e("onlogin", "服务器响应了但是没有数据");
                    return;
                }
                // Code 1010 carries text meant for the user and is reported through showMessage
                // instead of as data or as an error.
                if (1010 == info.getErrorcode()) {
                    callback.showMessage(info.getMessage());
                    return;
                }
                // Every code other than 1010, including non-zero ones, reaches onResponse with the
                // whole ResponseInfo, so the caller sees the code itself.
                callback.onResponse(info);
            }

            // Network errors, timeouts and replies the Gson converter cannot parse all arrive here
            // instead of in onResponse.
            @Override
            public void onFailure(Call<ResponseInfo<LoginData>> call, Throwable t) {
                // 访问错误，请检查网络
                callback.onError(t.getLocalizedMessage());
            }
        });
    }


    /**
     * 发起请求，查询驾驶训练记录
     *
     * @param stuNum   学生学号
     * @param callback 回调接口
     */
    public static void queryTrainingRecords(String stuNum, final PeriodDataCallback callback) {
        // 拼接字符串
        String data = "{\"stunum\":\"" + stuNum + "\"}";
        // 请求Retrofit对象
        initRetrofit();
        // The body is built by concatenation, for example stuNum S01 gives {"stunum":"S01"}.
        MediaType mediaType = MediaType.parse("application/json; charset=utf-8");
        RequestBody body = RequestBody.create(mediaType, data);
        // 请求数据
        apiService.queryTrainingRecords(body).enqueue(new Callback<ResponseInfo<List<DiverPeriodData>>>() {
            @Override
            public void onResponse(Call<ResponseInfo<List<DiverPeriodData>>> call,
                          Response<ResponseInfo<List<DiverPeriodData>>> response) {
                final ResponseInfo<List<DiverPeriodData>> info = response.body();
                // A null body, including a non-2xx reply, is reported as onFailure rather than as an
                // error.
                if (info == null) {
                    callback.onFailure();
                    return;
                }
                // 获得错误码并判断
                int errorcode = info.getErrorcode();
                // Code 1 ends the load through onFinish without any data; codes other than 0, 1
                // and 1010 lead to no callback at all.
                if (1 == errorcode) {
                    callback.onFinish();
                } else if (1010 == errorcode) {
                    callback.showMessage(info.getMessage());
                } else {
                    // 请求数据成功，传递数据
                    if (info.getErrorcode() == 0) {
                        // Reaching this branch means the code is neither 1 nor 1010, and only code
                        // 0 delivers the full ResponseInfo wrapper, not just its data.
                        callback.onPeriodDataLoaded(info);
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseInfo<List<DiverPeriodData>>> call, Throwable t) {
                // Transport errors and missing bodies share this one onFailure, so the caller
                // cannot tell them apart.
                callback.onFailure();
            }
        });
    }

    /**
     * 发起请求，查询训练时间段
     *
     * @param stuNum   学生学号
     * @param subject  驾驶科目
     * @param callback 回调接口
     */
    public static void queryTrainingTime(String stuNum, int subject, int pageIndex, int rows, final TrainingTimeCallback callback) {
        // 拼接字符串
        String data = "{\"stunum\":\"" + stuNum + "\",\"subject\":\"" + subject + "\",\"pageIndex\":\"" + pageIndex + "\",\"rows\":\"" + rows + "\"}";
        // 请求Retrofit对象
        initRetrofit();
        // Numbers are sent as JSON strings: stuNum S01, subject 2, pageIndex 1 and rows 10 give
        // {"stunum":"S01","subject":"2","pageIndex":"1","rows":"10"}.
        MediaType mediaType = MediaType.parse("application/json; charset=utf-8");
        RequestBody body = RequestBody.create(mediaType, data);
        // 请求数据
        apiService.queryTrainingTime(body).enqueue(new Callback<ResponseInfo<TrainingTimeInfo>>() {
            @Override
            public void onResponse(Call<ResponseInfo<TrainingTimeInfo>> call,
                          Response<ResponseInfo<TrainingTimeInfo>> response) {
                final ResponseInfo<TrainingTimeInfo> info = response.body();
                if (info == null) {
                    callback.onFailure();
                    return;
                }
                int errorcode = info.getErrorcode();
                // There is no code 1 branch here, unlike queryTrainingRecords, so 1 and any other
                // non-zero code apart from 1010 produce no callback.
                if (1010 == errorcode) {
                    callback.showMessage(info.getMessage());
                } else if (errorcode == 0) {
                    // 请求数据成功
                    callback.onTrainingTimeLoaded(info);
                }
            }

            @Override
            public void onFailure(Call<ResponseInfo<TrainingTimeInfo>> call, Throwable t) {
                callback.onFailure();
            }
        });
    }

    /**
     * 发起请求，查询报名学校
     *
     * @param stuNum   学生学号
     * @param callback 回调接口
     */
    public static void querySchool(String stuNum, final SchoolCallback callback) {
        // 拼接字符串
        String data = "{\"stunum\":\"" + stuNum + "\"}";
        // 请求Retrofit对象
        initRetrofit();
        MediaType mediaType = MediaType.parse("application/json; charset=utf-8");
        RequestBody body = RequestBody.create(mediaType, data);
        // 请求数据
        apiService.querySchool(body).enqueue(new Callback<ResponseInfo<School>>() {
            @Override
            public void onResponse(Call<ResponseInfo<School>> call,
                          Response<ResponseInfo<School>> response) {
                final ResponseInfo<School> info = response.body();
                if (info == null) {
                    callback.onFailure();
                    return;
                }
                int errorcode = info.getErrorcode();
                // On success only the School payload from getData is passed on, not the
                // ResponseInfo wrapper that the two methods above deliver.
                if (1010 == errorcode) {
                    callback.showMessage(info.getMessage());
                } else if (errorcode == 0) {
                    // 请求数据成功
                    callback.onSchoolLoaded(info.getData());
                }
            }

            @Override
            public void onFailure(Call<ResponseInfo<School>> call, Throwable t) {
                callback.onFailure();
            }
        });
    }

    /**
     * 发起请求，查询驾校教练
     *
     * @param stuNum   学生学号
     * @param callback 回调接口
     */
    public static void queryCoaches(String stuNum, final CoachListCallback callback) {
        // 拼接字符串
        String data = "{\"stunum\":\"" + stuNum + "\"}";
        // 请求Retrofit对象
        initRetrofit();
        MediaType mediaType = MediaType.parse("application/json; charset=utf-8");
        RequestBody body = RequestBody.create(mediaType, data);
        // 请求数据
        apiService.queryCoaches(body).enqueue(new Callback<ResponseInfo<List<Coach>>>() {
            @Override
            public void onResponse(Call<ResponseInfo<List<Coach>>> call,
                          Response<ResponseInfo<List<Coach>>> response) {
                final ResponseInfo<List<Coach>> info = response.body();
                // Same routing as the other queries with the null case last: a null body calls
                // onFailure, 1010 shows the message, 0 passes the list.
                if (info != null) {
                    // As in querySchool, only codes 1010 and 0 are acted on; any other code leaves
                    // the callback uncalled.
                    int errorcode = info.getErrorcode();
                    if (1010 == errorcode) {
                        callback.showMessage(info.getMessage());
                    } else if (errorcode == 0) {
                        // 请求数据成功
                        callback.onCoachesLoaded(info.getData());
                    }
                } else {
                    callback.onFailure();
                }

            }

            @Override
            public void onFailure(Call<ResponseInfo<List<Coach>>> call, Throwable t) {
                // A network or conversion error lands in the same onFailure used for a null body.
                callback.onFailure();
            }
        });
    }

    /**
     * 发起请求，查询评价信息
     *
     * @param stuNum       学生学号
     * @param pageIndex    第几页
     * @param rows         行数
     * @param callback     回调函数
     */
    public static void queryEvaluations(String stuNum, int pageIndex, int rows, final EvaluationCallback callback) {
        // 拼接json数据
        String data = "{\"stunum\":\"" + stuNum + "\",\"pageIndex\":\"" + pageIndex + "\",\"rows\":\"" + rows + "\"}";
        // 请求Retrofit对象
        initRetrofit();
        // Paging values travel as strings too, for example pageIndex 2 and rows 10 become
        // "pageIndex":"2","rows":"10".
        MediaType mediaType = MediaType.parse("application/json; charset=utf-8");
        RequestBody body = RequestBody.create(mediaType, data);
        apiService.queryEvaluations(body).enqueue(new Callback<ResponseInfo<EvaluationInfo>>() {
            @Override
            public void onResponse(Call<ResponseInfo<EvaluationInfo>> call,
                          Response<ResponseInfo<EvaluationInfo>> response) {
                // Logged at error level for every HTTP reply, including non-2xx ones, before the
                // body is checked.
                Log.e("onResponse", "请求评价信息接口成功");
                final ResponseInfo<EvaluationInfo> info = response.body();
                if (info == null) {
                    callback.onFailure();
                    return;
                }
                int errorcode = info.getErrorcode();
                // Code 1 is treated like a missing body and also calls onFailure.
                if (1010 == errorcode) {
                    callback.showMessage(info.getMessage());
                } else if (1 == errorcode) {
                    // Code 1 shares onFailure with a missing body and a transport error, so the
                    // view reacts to all three the same way.
                    callback.onFailure();
                } else if (errorcode == 0) {
                    // 请求数据成功
                    callback.showEvaluation(info.getData());
                }
            }

            @Override
            public void onFailure(Call<ResponseInfo<EvaluationInfo>> call, Throwable t) {
                callback.onFailure();
            }
        });
    }

    /**
     * 发起请求，查询投诉信息
     *
     * @param stuNum       学生学号
     * @param pageIndex    第几页
     * @param rows         行数
     * @param callback     回调函数
     */
    public static void queryComplaints(String stuNum, int pageIndex, int rows, final ComplainCallback callback) {
        // 拼接字符串
        String data = "{\"stunum\":\"" + stuNum + "\",\"pageIndex\":\"" + pageIndex + "\",\"rows\":\"" + rows + "\"}";
        // 请求Retrofit对象
        initRetrofit();
        MediaType mediaType = MediaType.parse("application/json; charset=utf-8");
        // Same body shape as queryEvaluations: stunum plus pageIndex and rows as strings.
        RequestBody body = RequestBody.create(mediaType, data);
        // 请求数据
        apiService.queryComplaints(body).enqueue(new Callback<ResponseInfo<ComplainInfo>>() {
            @Override
            public void onResponse(Call<ResponseInfo<ComplainInfo>> call,
                          Response<ResponseInfo<ComplainInfo>> response) {
                final ResponseInfo<ComplainInfo> info = response.body();
                if (info == null) {
                    callback.onFailure();
                    return;
                }

                // Only 1010, 1 and 0 are handled; other codes produce no callback.
                int errorcode = info.getErrorcode();
                // Same routing as queryEvaluations: 1010 shows the message, 1 calls onFailure, 0
                // passes the data.
                if (1010 == errorcode) {
                    callback.showMessage(info.getMessage());
                } else if (1 == errorcode) {
                    callback.onFailure();
                } else if (errorcode == 0) {
                    // 请求数据成功
                    callback.showComplain(info.getData());
                }
            }

            @Override
            public void onFailure(Call<ResponseInfo<ComplainInfo>> call, Throwable t) {
                callback.onFailure();
            }
        });
    }

    /**
     * 发起请求，对学校进行评价
     *
     * @param stuNum       学生学号
     * @param type         评价类型
     * @param overall      总体评价
     * @param srvManner    服务态度评价
     * @param teachLevel   教学水平评价
     * @param evalobject   评价对象
     * @param isanonymous  是否匿名
     * @param callback     回调函数
     */
    public static void addEvaluation(String stuNum, int type, int overall, String srvManner, String teachLevel, String evalobject, int isanonymous, final ResponseListener callback) {
        // 拼接字符串（通过JsonObject转义输入内容）
        JsonObject json = new JsonObject();
        json.addProperty("stunum", stuNum);
        // Integers are stringified before they are added, for example type 2 and overall 5 become
        // "type":"2" and "overall":"5", matching the string form the query methods send.
        json.addProperty("type", String.valueOf(type));
        json.addProperty("overall", String.valueOf(overall));
        json.addProperty("srvmanner", srvManner);
        json.addProperty("teachlevel", teachLevel);
        json.addProperty("evalobject", evalobject);
        json.addProperty("isanonymous", String.valueOf(isanonymous));
        // toString gives the compact JSON text that becomes the request body.
        final String data = json.toString();
        initRetrofit();
        MediaType mediaType = MediaType.parse("application/json; charset=utf-8");
        RequestBody body = RequestBody.create(mediaType, data);
        // 请求数据
        apiService.addEvaluation(body).enqueue(new Callback<ResponseInfo<ComplainInfo>>() {
            @Override
            public void onResponse(Call<ResponseInfo<ComplainInfo>> call,
                          Response<ResponseInfo<ComplainInfo>> response) {
                final ResponseInfo<ComplainInfo> info = response.body();
                if (info == null) {
                    callback.onFailure();
                    return;
                }
                // Returning here keeps a 1010 message from also being tested as a success message
                // below.
                if (1010 == info.getErrorcode()) {
                    callback.showMessage(info.getMessage());
                    return;
                }
                // Success is decided by an exact match on the server's message text, not by the
                // error code; any other message, even with code 0, leaves the callback uncalled.
                if ("添加评价信息成功".equals(info.getMessage())) {
                    callback.onResponse(info);
                }
            }

            // Also reached when the reply body cannot be parsed into ResponseInfo.
            @Override
            public void onFailure(Call<ResponseInfo<ComplainInfo>> call, Throwable t) {
                // 请求失败
                callback.onFailure();
            }
        });
    }

    /**
     * 发起请求，添加投诉信息
     *
     * @param stuNum    学生学号
     * @param type      投诉类型
     * @param teachlevel 教学水平
     * @param content   投诉内容
     * @param objenum   投诉对象编号
     * @param isanonymous 是否匿名
     * @param comtype   投诉对象
     */
    public static void addComplaint(String stuNum, int type, String teachlevel, String content, String objenum, int isanonymous, int comtype, final ResponseCallback callback) {
        // 拼接字符串（通过JsonObject转义输入内容）
        JsonObject json = new JsonObject();
        json.addProperty("stunum", stuNum);
        json.addProperty("type", String.valueOf(type));
        json.addProperty("teachlevel", teachlevel);
        json.addProperty("content", content);
        json.addProperty("objenum", objenum);
        json.addProperty("isanonymous", String.valueOf(isanonymous));
        // comtype and the other int parameters are stringified like in addEvaluation, for example
        // comtype 1 becomes "comtype":"1".
        json.addProperty("comtype", String.valueOf(comtype));
        String data = json.toString();
        initRetrofit();
        MediaType mediaType = MediaType.parse("application/json; charset=utf-8");
        RequestBody body = RequestBody.create(mediaType, data);
        // The reply is parsed as ResponseInfo of ComplainInfo, the same type addEvaluation uses,
        // and only its code and message are read here.
        apiService.addComplaint(body).enqueue(new Callback<ResponseInfo<ComplainInfo>>() {
            @Override
            public void onResponse(Call<ResponseInfo<ComplainInfo>> call, Response<ResponseInfo<ComplainInfo>> response) {
                final ResponseInfo<ComplainInfo> info = response.body();
                if (info == null) {
                    callback.onFailure();
                    return;
                }
                // As in addEvaluation, 1010 returns early so its message never reaches the success
                // test.
                if (1010 == info.getErrorcode()) {
                    callback.showMessage(info.getMessage());
                    return;
                }
                // The text compared here differs from the one addEvaluation checks; a reply with
                // any other message gets no callback.
                if ("添加投诉信息成功".equals(info.getMessage())) {
                    callback.onResponse(info);
                }
            }

            // Network and conversion failures end in the same onFailure as a null body.
            @Override
            public void onFailure(Call<ResponseInfo<ComplainInfo>> call, Throwable t) {
                // 请求失败
                callback.onFailure();
            }
        });
    }
}
