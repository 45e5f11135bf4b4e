package floatwindow;

/**
 * The comments give each constant's ordinal, so reordering changes those ordinals.
 */
public enum FloatMenuState {
    EXIT_GAME_STATE,            // 0- 退出游戏
    EXIT_LOGIN_STATE,           // 1- 退出登录
    NOTIFICATION_STATE,         // 2- 公告
    HELP_STATE,                 // 3- 帮助
}
