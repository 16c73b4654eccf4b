/*
 * Lists the server environments, each with a numeric id, a main API base URL and a backup base
 * URL. DataManager connects to the two URLs, and RequestSigner passes the id to the native signer.
 */
package com.u17173.overseas.go.data;

public enum Environment {
    DEV(0,"http://stage0.main-host.example","http://stage0.backup-host.example","http://10.5.17.23"),
    QA(1,"http://stage1.main-host.example","http://stage1.backup-host.example","http://10.59.74.106"),
    DEMO(2,"https://stage2.main-host.example","https://stage2.backup-host.example","https://203.0.113.10"),
    PRODUCT(3,"https://main-host.example","https://backup-host.example","https://203.0.113.20");



    /**
     * RequestSigner passes this id on every native sign call.
     */
    public int id;
    public String apiUrl;
    /**
     * Registered by DataManager as the fallback base URL.
     */
    public String backupUrl;
    Environment(int envCode,String apiUrl, String backupUrl,String internalUrl){
        this.id=envCode;
        this.apiUrl = apiUrl;
        this.backupUrl=backupUrl;

    }

    public String getBackupUrl() {
        return backupUrl;
    }

    public String getApiUrl() {
        return apiUrl;
    }



    public int getId() {
        return id;
    }
}
