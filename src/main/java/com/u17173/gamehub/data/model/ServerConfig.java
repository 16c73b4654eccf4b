package com.u17173.gamehub.data.model;

import com.u17173.json.JsonProperty;

/**
 * GameHub 服务器配置.
 */
public class ServerConfig {

    /**
     * 弹窗样式: 1 science, 2 magic, 3 god, 4 anim, 5 history, else default.
     */
    @JsonProperty("dialog_style")
    public int dialogStyle;
}
