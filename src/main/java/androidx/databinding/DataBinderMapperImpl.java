package androidx.databinding;

/**
 * The mapper DataBindingUtil loads by this name, which the data-binding compiler would generate:
 * it hands each layout to the app's own mappers.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new com.fenvolia.autoappshub.DataBinderMapperImpl());
    }
}
