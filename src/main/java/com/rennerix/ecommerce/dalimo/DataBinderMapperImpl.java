/*
 * Maps layout resource ids and view tags to data binding classes. A layout id is first translated
 * through layoutIds into a local constant, and the root view's tag then picks the binding class,
 * so the large and default variants of fragment_goods_info get different bindings. getLayoutId
 * does the reverse lookup from a tag to a layout id, and collectDependencies adds the base
 * adapters mapper so its layouts are resolved as well.
 */
package com.rennerix.ecommerce.dalimo;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.rennerix.ecommerce.dalimo.databinding.ItemWithDateBinding;
import com.rennerix.ecommerce.dalimo.databinding.ProductDetailBottomBinding;
import com.rennerix.ecommerce.dalimo.databinding.ProductDetailTopBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  private static final int LAYOUT_FRAGMENTGOODSINFO = 1;
  private static final int LAYOUT_PATTERNITEM = 2;
  /**
   * Keyed by R.layout id; an id not put here reads back as 0.
   */
  private static final SparseIntArray layoutIds = new SparseIntArray(2);

  static {
    layoutIds.put(R.layout.fragment_goods_info, LAYOUT_FRAGMENTGOODSINFO);
    layoutIds.put(R.layout.pattern_item, LAYOUT_PATTERNITEM);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
    // SparseIntArray.get returns 0 for an unknown id, so the > 0 test skips layouts this mapper
    // does not handle and falls through to return null.
    int localizedLayoutId = layoutIds.get(layoutId);
    if(localizedLayoutId > 0) {
      // The tag names the layout folder variant the view came from; a view with no tag cannot be
      // matched, so this throws rather than returning null.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_FRAGMENTGOODSINFO: {
          // For example, a view inflated from the layout-large variant carries this tag and gets
          // ProductDetailTopBinding, while the default folder gives ProductDetailBottomBinding.
          if ("layout-large/fragment_goods_info_0".equals(tag)) {
            return new ProductDetailTopBinding(bindingComponent, view);
          }
          if ("layout/fragment_goods_info_0".equals(tag)) {
            return new ProductDetailBottomBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_goods_info is invalid. Received: " + tag);
        }
        case  LAYOUT_PATTERNITEM: {
          if ("layout/pattern_item_0".equals(tag)) {
            return new ItemWithDateBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for pattern_item is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
    if(views == null || views.length == 0) {
      return null;
    }
    // The multi-view overload only checks the first view's tag and returns null in every case.
    int localizedLayoutId = layoutIds.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    // A null or unknown tag yields 0.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * Nested holder, so the tag map is built only when getLayoutId first touches it.
   */
  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(3);

    static {
      sKeys.put("layout-large/fragment_goods_info_0", R.layout.fragment_goods_info);
      sKeys.put("layout/fragment_goods_info_0", R.layout.fragment_goods_info);
      sKeys.put("layout/pattern_item_0", R.layout.pattern_item);
    }
  }
}
