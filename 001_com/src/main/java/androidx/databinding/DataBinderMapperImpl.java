package androidx.databinding;

public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
<<<<<<< HEAD
    addMapper(new com.gallavan.app.DataBinderMapperImpl());
=======
    addMapper(new com.wg.module_core.DataBinderMapperImpl());
>>>>>>> p1b
  }
}
