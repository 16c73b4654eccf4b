package com.u17173.game.solib;

/**
 * 请求与 UA 加签
 */
public interface G173Lib {

    /**
     * 请求签名
     * @param env 服务器环境 id
     * @param path 请求路径
     * @param params 排序拼接后的参数
     * @param appSecret 应用密钥
     */
    String sign(int env, String path, String params, String appSecret);

    /**
     * UA 签名
     * @param env 服务器环境 id
     * @param ua UA 与时间拼接的内容
     */
    String signUa(int env, String ua);
}
