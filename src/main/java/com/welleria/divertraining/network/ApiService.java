package com.welleria.divertraining.network;

import com.welleria.divertraining.entity.Coach;
import com.welleria.divertraining.entity.ComplainInfo;
import com.welleria.divertraining.entity.DiverPeriodData;
import com.welleria.divertraining.entity.EvaluationInfo;
import com.welleria.divertraining.entity.LoginData;
import com.welleria.divertraining.entity.ResponseInfo;
import com.welleria.divertraining.entity.School;
import com.welleria.divertraining.entity.TrainingTimeInfo;

import java.util.List;

import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

/**
 * 请求接口
 */
public interface ApiService {
    /**
     * 发起登录请求
     *
     * @param userData 要传递的json
     * @return 返回的请求对象
     */
    @Headers(
            {"Content-type:application/json;charset=utf-8","Accept:application/json"}
    )
    @POST("stuinfo/login")
    Call<ResponseInfo<LoginData>> login(@Body RequestBody userData);

    /**
     * 驾驶培训记录请求接口
     *
     * @param requestBody 要传递的json数据
     * @return 返回的请求对象
     */
    @Headers(
            {"Content-type:application/json;charset=utf-8","Accept:application/json"}
    )
    @POST("traRecord/bystunum")
    Call<ResponseInfo<List<DiverPeriodData>>> queryTrainingRecords(@Body RequestBody requestBody);

    /**
     * 训练时间段查询接口
     *
     * @param requestBody 要传递的json数据
     * @return 返回的请求对象
     */
    @Headers(
            {"Content-type:application/json;charset=utf-8","Accept:application/json"}
    )
    @POST("recperiod/querybyStu")
    Call<ResponseInfo<TrainingTimeInfo>> queryTrainingTime(@Body RequestBody requestBody);

    /**
     * 查询报名学校
     *
     * @param requestBody 要请求的json数据体
     * @return 返回结果的请求对象
     */
    @Headers(
            {"Content-type:application/json;charset=utf-8","Accept:application/json"}
    )
    @POST("stuinfo/schinfo")
    Call<ResponseInfo<School>> querySchool(@Body RequestBody requestBody);

    /**
     * 查询驾校教练接口
     *
     * @param requestBody 要请求的json数据
     * @return 返回数据的请求对象
     */
    @Headers(
            {"Content-type:application/json;charset=utf-8","Accept:application/json"}
    )
    @POST("stuinfo/coainfo")
    Call<ResponseInfo<List<Coach>>> queryCoaches(@Body RequestBody requestBody);

    /**
     * 查询学校评价接口
     *
     * @param requestBody 要请求的json数据
     * @return 返回数据的请求对象
     */
    @Headers(
            {"Content-type:application/json;charset=utf-8","Accept:application/json"}
    )
    @POST("schEvaluation/querybyStu")
    Call<ResponseInfo<EvaluationInfo>> queryEvaluations(@Body RequestBody requestBody);

    /**
     * 查询学校投诉接口
     *
     * @param requestBody 要请求的json数据
     * @return 返回数据的请求对象
     */
    @Headers(
            {"Content-type:application/json;charset=utf-8","Accept:application/json"}
    )
    @POST("schComplaint/querybyStu")
    Call<ResponseInfo<ComplainInfo>> queryComplaints(@Body RequestBody requestBody);

    /**
     * 添加学校评价接口
     *
     * @param requestBody 要请求的json数据
     * @return 返回数据的请求对象
     */
    @Headers(
            {"Content-type:application/json;charset=utf-8","Accept:application/json"}
    )
    @POST("schEvaluation/add")
    Call<ResponseInfo<ComplainInfo>> addEvaluation(@Body RequestBody requestBody);

    /**
     * 添加投诉信息接口
     *
     * @param requestBody 要请求的json数据
     * @return 返回数据的请求对象
     */
    @Headers(
            {"Content-type:application/json;charset=utf-8","Accept:application/json"}
    )
    @POST("schComplaint/add")
    Call<ResponseInfo<ComplainInfo>> addComplaint(@Body RequestBody requestBody);
}
