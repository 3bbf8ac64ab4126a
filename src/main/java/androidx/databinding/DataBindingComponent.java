package androidx.databinding;

/**
 * The data binding compiler generates this interface in every app (with one getter per binding
 * adapter class that has instance methods); databinding-runtime only refers to it. With no such
 * adapters it is empty. Hand-written here because there is no data binding compiler.
 */
public interface DataBindingComponent {
}
