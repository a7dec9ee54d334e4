package androidx.databinding;

// Written by hand where the data-binding compiler would generate it: the app declares no binding adapters of its own
public interface DataBindingComponent {
}
