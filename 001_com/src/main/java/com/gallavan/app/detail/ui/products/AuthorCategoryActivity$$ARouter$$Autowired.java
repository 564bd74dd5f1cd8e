/*
 * Fills the target AuthorCategoryActivity's params field from the "Params" string extra of its
 * launching intent; the target is cast, so it must be that activity, and a missing extra leaves
 * params null.
 */
package com.gallavan.app.detail.ui.products;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class AuthorCategoryActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    AuthorCategoryActivity substitute = (AuthorCategoryActivity)target;
    substitute.params = substitute.getIntent().getStringExtra("Params");
  }
}
