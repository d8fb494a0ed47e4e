/*
 * Holds three fixed tool entries, each with address, name, icon and title, kept as separate fields
 * rather than a list.
 */
package com.norrerix.business.http.response;

/**
 * 出行指南：公交、地铁、一卡通服务
 */
public class TravelGuideBean {
    /**
     * Each slot is filled on its own and stays null if its key is missing, so callers check every
     * slot before use.
     */
    private ToolsBean toolsOne;
    private ToolsBean toolsTwo;
    private ToolsBean toolsThree;

    public ToolsBean getToolsOne() {
        return toolsOne;
    }

    public ToolsBean getToolsTwo() {
        return toolsTwo;
    }

    public ToolsBean getToolsThree() {
        return toolsThree;
    }

    public static class ToolsBean {
        private String url;
        private String name;
        private String icon;
        private String title;

        public String getUrl() {
            return url;
        }

        public String getName() {
            return name;
        }

        public String getIcon() {
            return icon;
        }

        public String getTitle() {
            return title;
        }
    }
}
