/*
 * Builds an app configuration in memory and adds it to ConfigManager's list of configs. It holds
 * two groups: the four event category tabs, each with a link and a title, and three blogger tabs
 * with empty links. configure must run before a test opens a tab, and clear removes that same
 * config object afterwards.
 */
package com.sh.wcc.view.main.tab.event;

import com.sh.wcc.config.ConfigManager;
import com.sh.wcc.config.model.AppConfig;
import com.sh.wcc.config.model.AppConfigGroup;
import com.sh.wcc.config.model.AppLink;

import java.util.ArrayList;
import java.util.List;

/**
 * The event screen's tabs as the loaded configuration names them ("home_event_categories" of
 * "menu_configuration"), for tests that open a tab through BannerUrlDispatcher.
 */
public final class EventTabs {

    /**
     * The config that configure added last, kept so that clear can remove exactly that object.
     */
    private static AppConfig added;

    private EventTabs() {
    }

    public static void configure() {
        AppConfigGroup group = group("home_event_categories", new String[][]{{"app://hot_acitivities", "热门活动"},
                {"app://hot_topics", "热门话题"}, {"app://buyer_show", "买家秀"}, {"app://web_celebrity", "网红"}});
        List<AppConfigGroup> groups = new ArrayList<>();
        groups.add(group);
        added = new AppConfig();
        added.setCode("menu_configuration_" + ConfigManager.appConfigVersionCode);
        added.setGroups(groups);
        groups.add(group("menu_bloggers", new String[][]{{"", "推荐"}, {"", "热门"}, {"", "博主"}}));
        ConfigManager.getInstance().getAppConfigs().add(added);
    }

    private static AppConfigGroup group(String code, String[][] tabs) {
        AppConfigGroup group = new AppConfigGroup();
        // Group codes get the same version suffix as the config code, for example
        // home_event_categories_ followed by appConfigVersionCode.
        group.setCode(code + "_" + ConfigManager.appConfigVersionCode);
        // Each row is {link url, title key}.
        for (String[] tab : tabs) {
            AppLink link = new AppLink();
            link.setLink_url(tab[0]);
            link.setTitle_key(tab[1]);
            group.getLinks().add(link);
        }
        return group;
    }

    public static void clear() {
        ConfigManager.getInstance().getAppConfigs().remove(added);
    }
}
