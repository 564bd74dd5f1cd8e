/*
 * Fills GWDLimitedTimeBuyActivity's injected field: inject copies the launching intent's "tab"
 * string extra into tab, which stays null when the extra is absent.
 */
package com.gallavan.app.home.ui;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class GWDLimitedTimeBuyActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    GWDLimitedTimeBuyActivity substitute = (GWDLimitedTimeBuyActivity)target;
    substitute.tab = substitute.getIntent().getStringExtra("tab");
  }
}
