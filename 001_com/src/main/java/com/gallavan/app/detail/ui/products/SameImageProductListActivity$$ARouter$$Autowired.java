/*
 * ARouter injector for the same-image product list. inject casts its target to that activity,
 * which fails for any other type, and copies the launching intent's "Params" string extra into its
 * params field.
 */
package com.gallavan.app.detail.ui.products;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class SameImageProductListActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    SameImageProductListActivity substitute = (SameImageProductListActivity)target;
    substitute.params = substitute.getIntent().getStringExtra("Params");
  }
}
