package androidx.databinding;

// Written by hand where the data-binding compiler would generate it: DataBindingUtil's entry to the app's bindings
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new com.tormetor.birthdaymoviemaker.DataBinderMapperImpl());
    }
}
