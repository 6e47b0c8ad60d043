/*
 * Each constant pairs a display label with a fixed int. The indexes run 1 to 19 with no gaps or
 * repeats, so each index matches exactly one constant. Both fields are set only in the constructor
 * and have no setters.
 */
package com.peldenor.cityhot.model.emum;

/**
 * 菜单和设置项的动作：name 为显示的名称（开关项同时作为保存状态的键），index 为 MethodUtil.doAction 中的编号
 */
public enum ItemAction {
    SettingAction("设置", 1),
    UserInfoAction("我的主页", 2),
    FeedBackAction("意见反馈", 3),
    PushSettingAction("消息推送", 4),
    ClearCacheAction("清除缓存", 5),
    CheckVersionAction("检查更新", 6),
    AutoDownLoadAction("自动检查更新", 7),
    HelpAction("帮助", 8),
    FindUsAction("给我们评分", 9),
    AgreementAction("用户协议", 10),
    UserNameAction("昵称", 11),
    UserGenderAction("性别", 12),
    UserPasswordAction("修改密码", 13),
    UserEmailAction("邮箱", 14),
    UserPhoneAction("手机号", 15),
    UserWeChatAction("微信", 16),
    UserQQAction("QQ", 17),
    UserSinaAction("新浪微博", 18),
    UserSettingAction("个人设置", 19);

    private String name;
    private int index;

    ItemAction(String name, int index) {
        this.name = name;
        this.index = index;
    }

    public String getName() {
        return name;
    }

    public int getIndex() {
        return index;
    }
}
