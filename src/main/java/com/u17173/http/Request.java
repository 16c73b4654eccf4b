/*
 * Describes one HTTP call as a path, a method, a header map, a parameter map and a per-request
 * option. It can only be built through the nested Builder because the constructor is private. The
 * getters hand out the stored maps themselves, so callers that change them change the request.
 */
package com.u17173.http;

import java.util.HashMap;
import java.util.Map;

/**
 * build() fills in empty maps, so getHeaders() and getParams() never return null.
 */
public class Request {

    private String mPath;
    private String mMethod;
    private Map<String, String> mHeaders;
    private Map<String, Object> params;
    private RequestOption mOption;

    private Request() {
    }

    public String getPath() {
        return mPath;
    }

    public String getMethod() {
        return mMethod;
    }

    public Map<String, String> getHeaders() {
        return mHeaders;
    }

    public Map<String, Object> getParams() {
        return params;
    }

    public RequestOption getOption() {
        return mOption;
    }

    public static class Builder {

        String path;
        String method;
        Map<String, String> headers;
        Map<String, Object> params;
        RequestOption option;

        public Builder(){
        }

        /**
         * Copies references, not contents: the new builder shares the source request's header and
         * parameter maps, so addHeader or addParam on it also changes the original request.
         */
        public Builder(Request request){
            this.path = request.getPath();
            this.method = request.getMethod();
            this.headers = request.getHeaders();
            this.params = request.getParams();
            this.option = request.getOption();
        }

        public Builder path(String value) {
            this.path = value;
            return this;
        }

        public Builder method(String value) {
            this.method = value;
            return this;
        }

        /**
         * Replaces the whole header map, dropping anything added earlier with addHeader; a later
         * addHeader writes into the map passed here.
         */
        public Builder headers(Map<String, String> value) {
            this.headers = value;
            return this;
        }

        /**
         * A null value is silently skipped, and a repeated key overwrites the earlier value; the
         * map is created on first use.
         */
        public Builder addHeader(String key, String value) {
            if (value != null) {
                if (headers == null) {
                    headers = new HashMap<>();
                }
                headers.put(key, value);
            }
            return this;
        }

        /**
         * Same rules as addHeader: null values are skipped and duplicate keys overwrite.
         */
        public Builder addParam(String key, Object value) {
            if (value != null) {
                if (params == null) {
                    params = new HashMap<>();
                }
                params.put(key, value);
            }
            return this;
        }

        public Builder params(Map<String, Object> value) {
            this.params = value;
            return this;
        }

        public Builder option(RequestOption value){
            this.option = value;
            return this;
        }

        /**
         * Path, method and option are not checked and may stay null; the maps are stored as held,
         * not copied.
         */
        public Request build() {

            if (headers == null) {
                headers = new HashMap<>(0);
            }
            if(params == null){
                params = new HashMap<>(0);
            }

            Request request = new Request();
            request.mPath = path;
            request.mMethod = method;
            request.mHeaders = headers;
            request.params = params;
            request.mOption = option;

            return request;
        }

    }
}
