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

    private static AppConfig added;

    private EventTabs() {
    }

    public static void configure() {
        List<AppLink> links = new ArrayList<>();
        String[][] tabs = {{"app://hot_acitivities", "热门活动"}, {"app://hot_topics", "热门话题"},
                {"app://buyer_show", "买家秀"}, {"app://web_celebrity", "网红"}};
        for (String[] tab : tabs) {
            AppLink link = new AppLink();
            link.setLink_url(tab[0]);
            link.setTitle_key(tab[1]);
            links.add(link);
        }
        AppConfigGroup group = new AppConfigGroup();
        group.setCode("home_event_categories_" + ConfigManager.appConfigVersionCode);
        group.getLinks().addAll(links);
        List<AppConfigGroup> groups = new ArrayList<>();
        groups.add(group);
        added = new AppConfig();
        added.setCode("menu_configuration_" + ConfigManager.appConfigVersionCode);
        added.setGroups(groups);
        ConfigManager.getInstance().getAppConfigs().add(added);
    }

    public static void clear() {
        ConfigManager.getInstance().getAppConfigs().remove(added);
    }
}
