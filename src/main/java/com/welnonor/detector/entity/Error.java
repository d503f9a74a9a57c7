/*
 * Describes an error as a numeric code plus text. Named constants cover parameter, connection,
 * read-timeout and file errors, and getError maps those codes to fixed messages. Static factories
 * build errors with codes from 100 to 107, 701 and 702 and their own text, or wrap an HTTP status
 * through httpError.
 */
package com.welnonor.detector.entity;

/**
 * <p>Description: 错误码</p>
 */
public class Error {

    // 无法连接到主机
    public static final int NO_ROUTE_TO_HOST = 2011;
    // 连接错误
    public static final int CONNECT_IO_EXCEPTION = 2012;
    // 读取超时
    public static final int READ_TIME_OUT = 2013;
    // 文件不存在
    public static final int FILE_NOT_FOUND = 3011;
    // 存储服务器地址为空
    public static final int PARAMS_SERVER_EMPTY = 1011;
    // 流ID为空
    public static final int PARAMS_STREAM_EMPTY = 1012;
    // Token 为空
    public static final int PARAMS_TOKEN_EMPTY = 1013;
    // 播放的窗口为空
    public static final int PARAMS_WINDOW_EMPTY = 1014;

    /**
     * The no-argument constructor leaves these at 0 and null.
     */
    private int code;
    private String error;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setError(String error) {
        this.error = error;
    }

    public Error() {
    }

    public Error(int code) {
        this.code = code;
    }

    public Error(int code, String error) {
        this.code = code;
        this.error = error;
    }

    /**
     * The HTTP status becomes the code, e.g. httpError(404) has code 404 and, through getError,
     * the HTTP reference text.
     */
    public static Error httpError(int code){
        return new Error(code,"参考HTTP协议错误码");
    }

    /**
     * The message comes from code alone, so text passed to the constructor or setError is not
     * returned here; factory codes such as 100 or 701 and any HTTP status fall to the default HTTP
     * reference text.
     */
    public String getError() {
        switch (code){
            case PARAMS_SERVER_EMPTY: // 参数错误：存储服务器地址为空
                return "存储服务器地址为空";
            case PARAMS_STREAM_EMPTY: // 参数错误：流ID为空
                return "流ID为空";
            case PARAMS_TOKEN_EMPTY: // 参数错误：token为空
                return "Token为空";
            case PARAMS_WINDOW_EMPTY: // 参数错误：播放的窗口为空
                return "播放的窗口为空";
            case NO_ROUTE_TO_HOST: // 设备连接服务器地址失败
                return "连接服务器失败，切换网络类型后重试";
            case CONNECT_IO_EXCEPTION: // 设备在连接时读取流异常
                return "连接IO异常";
            case FILE_NOT_FOUND: // 文件不存在
                return "文件不存在";
            case READ_TIME_OUT: // 读取超时
                return "读取超时";
            default:
                return "参考HTTP协议错误码";

        }
    }

    /*================= 手动断开 =================*/
    public static Error normalDisconnect() {
        return new Error(100, "断开连接");
    }

    public static Error readIOException() {
        return new Error(103, "流数据读取出错");
    }

    public static Error audioRecordException() {
        return new Error(104, "声音采集器出现异常");
    }

    public static Error serverReturnDataException() {
        return new Error(105, "数据解析失败，服务端返回数据异常！");
    }

    public static Error parserError() {
        return new Error(106, "解析流媒体异常，队列为空");
    }

    public static Error connectException() {
        return new Error(107, "连接被拒绝");
    }

    /*================= 数据异常 =================*/
    public static Error boundaryNotFound() {
        return new Error(701, "未解析到分隔符");
    }

    public static Error bufferOverflowException() {
        return new Error(702, "越界，流数据格式异常！");
    }
}
