/*
 * Gives one entry point for turning a parameter map into a query string, a JSON payload or a form
 * body, creating each converter on first use and reusing that instance afterward.
 */
package com.u17173.http;

import java.util.Map;

public class ParamConvertFactory {

    private QueryParamConverter mQuery;

    private PayloadParamConverter mPayload;

    private FormParamConverter mForm;

    public String toQuery(Map<String, Object> params) {
        return getQuery().convert(params);
    }

    public String toPayload(Map<String, Object> params) {
        return getPayload().convert(params);
    }

    public String toForm(Map<String, Object> params) {
        return getForm().convert(params);
    }

    /**
     * Lazily created; the three getters follow the same pattern and hold no other state.
     */
    private QueryParamConverter getQuery() {
        if (mQuery == null) {
            mQuery = new QueryParamConverter();
        }
        return mQuery;
    }

    private PayloadParamConverter getPayload() {
        if (mPayload == null) {
            mPayload = new PayloadParamConverter();
        }
        return mPayload;
    }

    private FormParamConverter getForm() {
        if (mForm == null) {
            mForm = new FormParamConverter();
        }
        return mForm;
    }
}
