/*
 * Stores a flag that hides a guide by writing true under a fixed key through the KeyValueService
 * subclass GuideService, whose store name comes from spName; needShow reads that key back and
 * negates it.
 */
package com.gallavan.app.guide.model;

import com.gallavan.core.util.KeyValueService;

public class GuideManager {
    
    /**
     * Every call creates a fresh manager, so instances share no fields.
     */
    public static GuideManager shared() {
        return new GuideManager();
    }
    
    private GuideService guideService;
    
    public GuideManager() {
        this.guideService = new GuideService();
    }

    public void hide() {
        if (null == guideService) {return ; }
        guideService.needHide();
    }
    
    private class GuideService extends KeyValueService {
        
        private static final String NEED_HIDE = "_need_hide";
        
        private GuideService() {
            
        }

        @Override
        protected String spName() {
            return "_gwd_guide";
        }

        public boolean needShow() {
            return !decodeBoolean(NEED_HIDE);
        }

        public void needHide() {
            encode(NEED_HIDE, true);
        }
    }
}
