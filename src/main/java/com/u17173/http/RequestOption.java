/*
 * Carries per-request connection settings: the base URL, the connect and read timeouts, and the
 * thread on which response callbacks run. It is built through the nested Builder, which can also
 * start from an existing option to change a few fields.
 */
package com.u17173.http;

public class RequestOption {

    private String mBaseUrl;
    /**
     * Timeouts are boxed so that null can mean not set; build() supplies no defaults.
     */
    private Integer mConnectTimeout;
    private Integer mReadTimeout;
    private ResponseCallBackThread mCallBackThread;

    private RequestOption() {
    }

    public String getBaseUrl() {
        return mBaseUrl;
    }

    public Integer getConnectTimeout() {
        return mConnectTimeout;
    }

    public Integer getReadTimeout() {
        return mReadTimeout;
    }

    public ResponseCallBackThread getCallBackThread(){
        return mCallBackThread;
    }

    public static class Builder {

        private String baseUrl;
        private Integer connectTimeout;
        private Integer readTimeout;
        private ResponseCallBackThread callBackThread;

        public Builder(){
        }

        /**
         * Starts from every field of an existing option, so a copy need only change what differs.
         */
        public Builder(RequestOption option){
            baseUrl = option.getBaseUrl();
            connectTimeout = option.getConnectTimeout();
            readTimeout = option.getReadTimeout();
            callBackThread = option.getCallBackThread();
        }

        public Builder baseUrl(String value) {
            baseUrl = value;
            return this;
        }

        /**
         * Takes a primitive int, so once set, a timeout cannot be cleared back to null through
         * this builder.
         */
        public Builder connectTimeout(int value) {
            connectTimeout = value;
            return this;
        }

        public Builder readTimeout(int value) {
            readTimeout = value;
            return this;
        }

        public Builder callBackThread(ResponseCallBackThread value){
            this.callBackThread = value;
            return this;
        }


        public RequestOption build() {

            RequestOption option = new RequestOption();

            option.mBaseUrl = baseUrl;
            option.mConnectTimeout = connectTimeout;
            option.mReadTimeout = readTimeout;
            option.mCallBackThread = callBackThread;

            return option;
        }
    }

}
