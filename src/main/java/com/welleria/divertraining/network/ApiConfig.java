package com.welleria.divertraining.network;

/**
 * 请求的配置类
 */
public class ApiConfig {
    // 接口的根地址
    public static String baseUrl;
}
