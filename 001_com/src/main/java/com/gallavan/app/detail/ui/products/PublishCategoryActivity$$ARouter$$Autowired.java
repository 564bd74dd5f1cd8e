/*
 * Copies the launching intent's "Params" string extra into the params field of the
 * PublishCategoryActivity passed to inject.
 */
package com.gallavan.app.detail.ui.products;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class PublishCategoryActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    // The cast throws ClassCastException if target is any other type.
    PublishCategoryActivity substitute = (PublishCategoryActivity)target;
    substitute.params = substitute.getIntent().getStringExtra("Params");
  }
}
