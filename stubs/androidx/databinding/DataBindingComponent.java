// Stand-in for the androidx data-binding runtime, written for this project (the runtime is not served here).
package androidx.databinding;

/** Holder of binding adapters; this app declares none, so it is empty. */
public interface DataBindingComponent {
}
