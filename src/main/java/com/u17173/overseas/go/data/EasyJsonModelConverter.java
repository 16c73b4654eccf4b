/*
 * Turns a response body into a typed model by giving EasyJson the outer wrapper class and the
 * class of its data field, as RetryHandler does with Result and ServerTime.
 */
package com.u17173.overseas.go.data;

import com.u17173.http.ModelConverter;
import com.u17173.http.exception.ModelConvertException;
import com.u17173.json.EasyJson;

public class EasyJsonModelConverter<T> implements ModelConverter<T> {

    public Class<T> wrapperClass;
    public Class dataClass;

    public EasyJsonModelConverter(Class wrapperClass, Class dataClass) {
        this.wrapperClass = wrapperClass;
        this.dataClass = dataClass;
    }

    @Override
    public T toModel(String data) throws ModelConvertException {
        T model = null;
        try {
            model = EasyJson.toModel(data, wrapperClass, dataClass);
        } catch (com.u17173.json.exception.ModelConvertException e) {
            throw new ModelConvertException();
        }
        return model;
    }
}
