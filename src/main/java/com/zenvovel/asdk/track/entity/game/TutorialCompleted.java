package com.zenvovel.asdk.track.entity.game;

/**
 * 新手引导完成: 角色信息, 任务与步骤 id, 是否跳过.
 */
public class TutorialCompleted extends RoleInfo {
    private String completedId;
    private String completedSubId;
    private String find_error_and_skip;
}
