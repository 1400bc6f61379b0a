// Stand-in for the androidx data-binding runtime, written for this project (the runtime is not served here).
package androidx.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewGroup;

/** Base of the generated binding classes: finds the bound views and runs their bindings. */
public abstract class ViewDataBinding {
    private static final String BINDING_TAG_PREFIX = "binding_";

    /** Layouts included into a binding layout; none of this app's layouts include one. */
    protected static class IncludedLayouts {
    }

    /** No component, observed fields or root reference are needed by this app's bindings. */
    protected ViewDataBinding(Object bindingComponent, View root, int localFieldCount) {
    }

    /**
     * Collects the views of root's tree into slots: the root by its "layout..._N" tag, views tagged
     * "binding_N" into slot N, other views by their id through viewsWithIds. The first view found wins.
     */
    protected static Object[] mapBindings(DataBindingComponent bindingComponent, View root, int numBindings,
                                          IncludedLayouts includes, SparseIntArray viewsWithIds) {
        Object[] bindings = new Object[numBindings];
        mapBindings(root, bindings, viewsWithIds, true);
        return bindings;
    }

    private static void mapBindings(View view, Object[] bindings, SparseIntArray viewsWithIds, boolean isRoot) {
        if (view.getTag() instanceof ViewDataBinding) {
            return;
        }
        String tag = view.getTag() instanceof String ? (String) view.getTag() : null;
        int index = -1;
        if (isRoot && tag != null && tag.startsWith("layout")) {
            index = Integer.parseInt(tag.substring(tag.lastIndexOf('_') + 1));
        } else if (tag != null && tag.startsWith(BINDING_TAG_PREFIX)) {
            index = Integer.parseInt(tag.substring(BINDING_TAG_PREFIX.length()));
        } else if (view.getId() > 0 && viewsWithIds != null) {
            index = viewsWithIds.get(view.getId(), -1);
        }
        if (index >= 0 && bindings[index] == null) {
            bindings[index] = view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                mapBindings(group.getChildAt(i), bindings, viewsWithIds, false);
            }
        }
    }

    /** Marks root as bound by this binding, so a later DataBindingUtil.bind(root) returns it. */
    protected void setRootTag(View view) {
        // The binding is stored in the view's plain tag, replacing the layout tag. The androidx
        // runtime keeps it under the separate keyed tag R.id.dataBinding and leaves the plain tag
        // to the generated code.
        view.setTag(this);
    }

    /** Runs the pending bindings at once. */
    protected void requestRebind() {
        // The bindings run at once on the calling thread, and only when some are pending. The
        // androidx runtime instead schedules the rebind to run on the next frame.
        if (hasPendingBindings()) {
            executeBindings();
        }
    }

    protected abstract void executeBindings();

    public abstract boolean hasPendingBindings();

    /** Tells the observers of this binding that property fieldId changed; none are ever added here. */
    public void notifyPropertyChanged(int fieldId) {
    }
}
