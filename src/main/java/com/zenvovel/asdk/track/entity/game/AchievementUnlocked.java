package com.zenvovel.asdk.track.entity.game;

/**
 * 成就解锁: 解锁时的角色信息.
 */
public class AchievementUnlocked extends RoleInfo {
}
