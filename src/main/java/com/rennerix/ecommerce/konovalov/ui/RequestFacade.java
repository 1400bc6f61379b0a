package com.rennerix.ecommerce.konovalov.ui;

import androidx.annotation.NonNull;

import com.rennerix.ecommerce.dalimo.ConsigneeNavigationDirections;
import com.rennerix.ecommerce.konovalov.model.primitives.Category;
import com.rennerix.ecommerce.konovalov.model.primitives.Consignee;

/**
 * Thin static wrappers that build navigation actions, so callers do not touch the generated
 * directions class directly.
 */
public class RequestFacade {

  /**
   * Создание запроса для генерирования экшена для перехода к списку категорий
   *
   * @param category рут категория
   * @param consignee точка заказа
   * @param list     стек категорий используемый рутом
   * @return action
   */

  public static ConsigneeNavigationDirections.ActionGlobalToCategoryListFragment toCategoryListFragment(Category category,
                                                                      Consignee consignee, Category[] list) {
    return ConsigneeNavigationDirections.toCategoryListFragment(category, consignee, list);
  }

  /**
   * Both arguments are marked non-null and are passed to the action unchanged.
   */
  public static ConsigneeNavigationDirections.ActionGlobalToGoodsList toGoodsList(@NonNull String query, @NonNull Category[] categories) {
    return ConsigneeNavigationDirections.toGoodsList(query, categories);
  }
}
