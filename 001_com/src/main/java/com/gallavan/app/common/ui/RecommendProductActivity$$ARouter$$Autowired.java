/*
 * Copies the launching Intent's "tab" string extra into a RecommendProductActivity's tab field, as
 * an ARouter ISyringe; it also looks up ARouter's SerializationService and keeps it in a field.
 */
package com.gallavan.app.common.ui;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class RecommendProductActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    RecommendProductActivity substitute = (RecommendProductActivity)target;
    substitute.tab = substitute.getIntent().getStringExtra("tab");
  }
}
