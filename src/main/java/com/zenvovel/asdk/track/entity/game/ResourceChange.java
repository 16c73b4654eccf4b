package com.zenvovel.asdk.track.entity.game;

/**
 * 资源变化: 变化时的角色信息.
 */
public class ResourceChange extends RoleInfo {
}
