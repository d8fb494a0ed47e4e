/*
 * Contract a looping banner adapter implements: set items, fetch one by position, report the real
 * count.
 */
package com.garroto.customview.banner.adapter;

import java.util.List;

/**
 * Description: 循环轮播适配器接口，子类adapter需要实现此接口
 */
public interface BaseCycleAdapterInterface<Item> {
    void setItems(List<Item> datas);

    Item getItemObject(int position);

    int getRealCount();
}
