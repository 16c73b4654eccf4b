/*
 * Holds a version-check reply: update URL, forced flag and dialog style, mapped from JSON fields
 * through annotations.
 */
package com.u17173.gamehub.plugin.update.model;

import com.u17173.json.JsonProperty;

import java.io.Serializable;

public class Update implements Serializable {

    /**
     * 版本更新地址
     */
    public String url;

    /**
     * 是否为强制更新
     */
    @JsonProperty("is_force_update")
    public boolean force;

    /**
     * 更新框样式
     */
    @JsonProperty("dialog_style")
    public int dialogStyle;
}
