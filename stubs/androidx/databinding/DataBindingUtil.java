// Stand-in for the androidx data-binding runtime, written for this project (the runtime is not served here).
package androidx.databinding;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

/** Binds an inflated data-binding layout to its generated binding class. */
public class DataBindingUtil {
    /** The app's mapper followed by the mappers it depends on, each once. */
    private static final List<DataBinderMapper> mappers = new ArrayList<>();

    static {
        // Only the app's mapper and whatever its collectDependencies returns are registered here;
        // the androidx runtime builds its mapper from a class generated at build time.
        addMapper(new com.rennerix.ecommerce.dalimo.DataBinderMapperImpl());
    }

    private static void addMapper(DataBinderMapper mapper) {
        for (DataBinderMapper known : mappers) {
            if (known.getClass() == mapper.getClass()) {
                return;
            }
        }
        mappers.add(mapper);
        for (DataBinderMapper dependency : mapper.collectDependencies()) {
            addMapper(dependency);
        }
    }

    /** Returns the binding already made for root, or makes one from the layout named by root's tag. */
    @SuppressWarnings("unchecked")
    public static <T extends ViewDataBinding> T bind(View root) {
        Object tag = root.getTag();
        if (tag instanceof ViewDataBinding) {
            return (T) tag;
        }
        if (!(tag instanceof String)) {
            throw new IllegalArgumentException("View is not a binding layout");
        }
        int layoutId = 0;
        for (DataBinderMapper mapper : mappers) {
            if (layoutId == 0) {
                layoutId = mapper.getLayoutId((String) tag);
            }
        }
        if (layoutId == 0) {
            throw new IllegalArgumentException("View is not a binding layout. Tag: " + tag);
        }
        for (DataBinderMapper mapper : mappers) {
            ViewDataBinding binding = mapper.getDataBinder(null, root, layoutId);
            if (binding != null) {
                return (T) binding;
            }
        }
        return null;
    }
}
