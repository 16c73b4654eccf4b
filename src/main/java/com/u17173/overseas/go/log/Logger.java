package com.u17173.overseas.go.log;

/**
 * 日志接口。
 */
public interface Logger {
    
    /**
     * 开启或关闭调试模式。
     * 
     * @param enable true 开启调试，false 关闭调试
     */
    void setDebug(boolean enable);
    
    /**
     * 是否已开启调试模式。
     * 
     * @return true 调试模式已开启，false 调试模式未开启
     */
    boolean isEnabled();
    
    /**
     * 打印调试信息
     * 
     * @param tag 标记
     * @param msg 消息
     */
    void log(String tag, String msg);
    
}
