package com.u17173.gamehub.data.env;

import com.u17173.gamehub.exception.UnknownEnvException;

/**
 * Maps the env of the init config to its Env: 0 dev, 1 qa, 2 demo, 3 product.
 */
public class EnvFactory {

    public static Env create(int env) throws UnknownEnvException {
        switch (env) {
            case 0:
                return new OverseasDevEnv();
            case 1:
                return new OverseasQaEnv();
            case 2:
                return new OverseasDemoEnv();
            case 3:
                return new OverseasProductEnv();
            default:
                throw new UnknownEnvException("unknown env: " + env);
        }
    }
}
