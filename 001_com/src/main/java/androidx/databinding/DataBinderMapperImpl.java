/*
 * Gathers six modules' binding mappers into the single mapper DataBindingUtil creates in this
 * package; each module's mapper handles that module's own layouts.
 */
package androidx.databinding;

public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new com.wg.module_core.DataBinderMapperImpl());
    addMapper(new com.gallavan.app.detail.DataBinderMapperImpl());
    addMapper(new com.gallavan.app.DataBinderMapperImpl());
    addMapper(new com.gallavan.price.protection.DataBinderMapperImpl());
    addMapper(new com.gallavan.app.user.DataBinderMapperImpl());
    addMapper(new com.gallavan.history.DataBinderMapperImpl());
  }
}
