/*
 * Copies the "p" string extra from a PriceProtectionHelperActivity's intent into its param field
 * when inject is called with that activity.
 */
package com.gallavan.price.protection.ui;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class PriceProtectionHelperActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    // Any other target type makes this cast throw ClassCastException.
    PriceProtectionHelperActivity substitute = (PriceProtectionHelperActivity)target;
    substitute.param = substitute.getIntent().getStringExtra("p");
  }
}
