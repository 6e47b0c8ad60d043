/*
 * getVersion takes no arguments and showVersion receives the Version alone; getMenu's isRefresh
 * flag appears again in showMenu beside a code and the AppMenu.
 */
package com.peldenor.cityhot.contract;

import com.peldenor.cityhot.model.Bean.AppMenu;
import com.peldenor.cityhot.model.Bean.Version;

/**
 * 版本和首页菜单
 */
public interface VersionContract {
    interface View {
        void showVersion(Version version);
        void showMenu(int code, AppMenu appMenu, boolean isRefresh);
    }

    interface Presenter {
        void getVersion();
        void getMenu(boolean isRefresh);
    }
}
